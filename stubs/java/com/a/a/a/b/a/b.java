/* Stand-in for UIL's LruMemoryCache: drops least recently used bitmaps over a byte limit. */
package com.a.a.a.b.a;

import android.graphics.Bitmap;
import android.util.LruCache;

public class b extends LruCache<String, Bitmap> implements com.a.a.a.b.c {
    public b(int maxBytes) {
        super(maxBytes);
    }

    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
