/* Stand-in for async-http's ResponseHandlerInterface: receives a request's answer. */
package com.loopj.android.http;

import java.net.URI;
import java.util.Map;

public interface ResponseHandlerInterface {
    boolean a(); // synchronous: answers on the request's thread
    boolean b();
    void a(URI uri);
    void a(Map<String, String> headers);
    void sendResponse(int status, byte[] body); // error body if not 2xx
    void sendFailure(Throwable error);
}
