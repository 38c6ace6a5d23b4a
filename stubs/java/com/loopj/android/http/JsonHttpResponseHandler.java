/* Stand-in for async-http's JsonHttpResponseHandler: a() is true (synchronous) when made without a Looper. */
package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;
import java.net.URI;
import java.util.Map;
import org.json.JSONObject;

public class JsonHttpResponseHandler implements ResponseHandlerInterface {
    private final Handler handler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());

    public boolean a() {
        return handler == null;
    }

    public boolean b() {
        return false;
    }

    public void a(URI uri) {
    }

    public void a(Map<String, String> headers) {
    }

    public void a(JSONObject response) {
    }

    public void a(Throwable error) {
    }

    public void a(int status) {
    }

    public void sendResponse(int status, byte[] body) {
        Object answer = status;
        if (status / 100 == 2) {
            try {
                // Only a JSON object parses, so an array goes to the error path, whereas
                // async-http delivers arrays to their own callback.
                answer = new JSONObject(new String(body, "UTF-8"));
            } catch (Exception e) {
                answer = e;
            }
        }
        deliver(answer);
    }

    public void sendFailure(Throwable error) {
        deliver(error);
    }

    private void deliver(final Object answer) {
        Runnable r = new Runnable() {
            public void run() {
                if (answer instanceof JSONObject) {
                    a((JSONObject) answer);
                } else if (answer instanceof Throwable) {
                    a((Throwable) answer);
                } else {
                    a((int) (Integer) answer);
                }
            }
        };
        if (handler == null) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
