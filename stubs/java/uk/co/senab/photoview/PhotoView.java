/* Stand-in for PhotoView: a plain ImageView (no zooming). */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) { this(context, null); }
    public PhotoView(Context context, AttributeSet attrs) { super(context, attrs); }
}
