/* Stand-in for UIL's FuzzyKeyMemoryCache: on put, drops keys the comparator calls equal. */
package com.a.a.a.b.a;

import android.graphics.Bitmap;
import java.util.Comparator;
import java.util.Map;

public class a implements com.a.a.a.b.c {
    private final com.a.a.a.b.c cache;
    private final Comparator<String> comparator;

    public a(com.a.a.a.b.c cache, Comparator<String> comparator) {
        this.cache = cache;
        this.comparator = comparator;
    }

    public synchronized Bitmap put(String key, Bitmap value) {
        for (String k : cache.snapshot().keySet()) {
            if (comparator.compare(key, k) == 0) {
                cache.remove(k);
            }
        }
        return cache.put(key, value);
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public Bitmap remove(String key) {
        return cache.remove(key);
    }

    public void evictAll() {
        cache.evictAll();
    }

    public Map<String, Bitmap> snapshot() {
        return cache.snapshot();
    }
}
