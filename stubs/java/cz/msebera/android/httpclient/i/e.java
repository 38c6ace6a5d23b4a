/* Stand-in for cz.msebera httpclient's HttpContext: an empty holder. */
package cz.msebera.android.httpclient.i;

public class e {
}
