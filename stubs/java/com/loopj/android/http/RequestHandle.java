/* Stand-in for async-http's RequestHandle: keeps the request. */
package com.loopj.android.http;

/**
 * No cancel or status methods here, unlike async-http's RequestHandle.
 */
public class RequestHandle {
    private final AsyncHttpRequest request;

    public RequestHandle(AsyncHttpRequest request) {
        this.request = request;
    }
}
