/* Stand-in for UIL's ImageLoadingProgressListener. */
package com.a.a.b.f;

public interface b {
    void a(int current, int total);
}
