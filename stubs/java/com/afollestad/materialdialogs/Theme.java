/* Stand-in for material-dialogs' Theme: the light and dark dialog themes. */
package com.afollestad.materialdialogs;

/**
 * Plain int constants here, whereas material-dialogs' Theme is an enum.
 */
public class Theme {
    public static final int a = 0;
    public static final int b = 1;
}
