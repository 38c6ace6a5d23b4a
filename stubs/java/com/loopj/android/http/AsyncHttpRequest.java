/* Stand-in for async-http's AsyncHttpRequest: a GET over HttpURLConnection. */
package com.loopj.android.http;

import cz.msebera.android.httpclient.client.c.HttpUriRequest;
import java.io.*;
import java.net.HttpURLConnection;

public class AsyncHttpRequest implements Runnable {
    private final HttpUriRequest request;
    private final ResponseHandlerInterface handler;

    /**
     * Client and context are ignored, and the request runs once over HttpURLConnection, whereas
     * async-http retries failures through its client.
     */
    public AsyncHttpRequest(cz.msebera.android.httpclient.impl.client.k client, cz.msebera.android.httpclient.i.e context, HttpUriRequest request, ResponseHandlerInterface handler) {
        this.request = request;
        this.handler = handler;
    }

    public void run() {
        int status;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            HttpURLConnection c = (HttpURLConnection) request.e().toURL().openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(20000);
            status = c.getResponseCode();
            InputStream in = status / 100 == 2 ? c.getInputStream() : c.getErrorStream();
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            c.disconnect();
        } catch (IOException | RuntimeException e) {
            handler.sendFailure(e);
            return;
        }
        handler.sendResponse(status, body.toByteArray());
    }
}
