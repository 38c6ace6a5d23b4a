/* Stand-in for UIL's MemoryCache: uri -> Bitmap (members as in android.util.LruCache). */
package com.a.a.a.b;

import android.graphics.Bitmap;
import java.util.Map;

public interface c {
    Bitmap get(String key);
    Bitmap put(String key, Bitmap value);
    Bitmap remove(String key);
    void evictAll();
    Map<String, Bitmap> snapshot();
}
