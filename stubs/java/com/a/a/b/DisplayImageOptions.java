/* Stand-in for UIL's DisplayImageOptions: how one image is shown and cached. */
package com.a.a.b;

import android.graphics.BitmapFactory;

public class DisplayImageOptions {
    public int a, b, c; // drawables: loading, empty uri, failure; 0 = none
    public boolean g, h, i; // reset view first, memory cache, disk cache
    public com.a.a.b.a.d j;
    public BitmapFactory.Options k;

    public static class Builder extends DisplayImageOptions implements Cloneable {
        public Builder() {
            k = new BitmapFactory.Options();
        }

        public DisplayImageOptions build() {
            try {
                return (DisplayImageOptions) clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
