/* Stand-in for UIL's ImageLoadingListener. */
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public interface c {
    void a(String uri);
    void a(com.a.a.b.a.b failReason);
    void a(View view, Bitmap bitmap);
}
