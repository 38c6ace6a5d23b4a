/* Stand-in for cz.msebera httpclient's HTTP client: an empty holder. */
package cz.msebera.android.httpclient.impl.client;

public class k {
}
