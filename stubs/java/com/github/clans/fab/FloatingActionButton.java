/* Stand-in for the clans FloatingActionButton: an image button with a settable background colour. */
package com.github.clans.fab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context) { this(context, null); }
    public FloatingActionButton(Context context, AttributeSet attrs) { super(context, attrs); }
    /**
     * Tints the background here, whereas the library draws its own shadowed circle.
     */
    public void setColorNormal(int color) { setBackgroundTintList(ColorStateList.valueOf(color)); }
}
