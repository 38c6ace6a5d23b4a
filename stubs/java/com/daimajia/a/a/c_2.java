/* Stand-in for AndroidViewAnimations' YoYo: plays an animation (fade in) on a view. */
package com.daimajia.a.a;

import android.view.View;

public class c_2 {
    /**
     * The technique is ignored, so every animation is a fade in.
     */
    public static a a(b_2 technique) { return new a(); }

    public static class a {
        public long c = 1000;

        public void a(View target) {
            target.setAlpha(0f);
            target.animate().alpha(1f).setDuration(c).start();
        }
    }
}
