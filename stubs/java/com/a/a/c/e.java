/* Stand-in for UIL's storage permission check. */
package com.a.a.c;

import android.content.Context;

public class e {
    public static boolean a(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }
}
