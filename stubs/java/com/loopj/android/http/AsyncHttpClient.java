/* Stand-in for async-http's AsyncHttpClient: holds the pool requests run on. */
package com.loopj.android.http;

import cz.msebera.android.httpclient.i.e;
import cz.msebera.android.httpclient.impl.client.k;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncHttpClient {
    public k httpClient = new k();
    public e httpContext = new e();
    public boolean isUrlEncodingEnabled = true;
    public ExecutorService threadPool = Executors.newCachedThreadPool();

    public static String a(boolean encode, String url) {
        return encode ? url.replace(" ", "%20") : url;
    }
}
