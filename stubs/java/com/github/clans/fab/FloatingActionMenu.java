/* Stand-in for the clans FloatingActionMenu: holds its action buttons, laid out vertically. */
package com.github.clans.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * All buttons stay shown, with no toggle button to open or close them.
 */
public class FloatingActionMenu extends LinearLayout {
    public FloatingActionMenu(Context context) { this(context, null); }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
