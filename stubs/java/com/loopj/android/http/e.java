/* Stand-in for async-http's HttpGet: a GET with no headers. */
package com.loopj.android.http;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class e implements cz.msebera.android.httpclient.client.c.HttpUriRequest {
    private final String url;

    public e(String url) {
        this.url = url;
    }

    public URI e() {
        return URI.create(url);
    }

    public Map<String, String> j() {
        return new HashMap<>();
    }
}
