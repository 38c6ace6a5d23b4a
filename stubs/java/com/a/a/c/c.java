/* Stand-in for UIL's logger L. */
package com.a.a.c;

public class c {
    public static void c(String message) {
        android.util.Log.w("ImageLoader", message);
    }
}
