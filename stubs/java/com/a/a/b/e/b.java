/* Stand-in for UIL's ImageViewAware: the ImageView a load goes into. */
package com.a.a.b.e;

import android.widget.ImageView;

public class b {
    /**
     * Held strongly here, whereas UIL's ImageViewAware keeps only a weak reference to the view.
     */
    private final ImageView view;

    public b(ImageView view) {
        this.view = view;
    }

    public ImageView getImageView() {
        return view;
    }
}
