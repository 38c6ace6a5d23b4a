/* Stand-in for SystemBarTint's tint manager: only used below API 20, so it does nothing. */
package com.b.a;

import android.app.Activity;

/**
 * Every method is empty, so no tint view is added, unlike SystemBarTintManager.
 */
public class a {
    public a(Activity activity) { }
    public void a() { }
    public void b() { }
}
