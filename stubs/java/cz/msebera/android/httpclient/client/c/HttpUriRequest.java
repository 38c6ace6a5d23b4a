/* Stand-in for cz.msebera httpclient's HttpUriRequest: a uri and its request headers. */
package cz.msebera.android.httpclient.client.c;

import java.net.URI;
import java.util.Map;

public interface HttpUriRequest {
    URI e();
    Map<String, String> j();
}
