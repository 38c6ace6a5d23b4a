/*
 * The list starts out empty, so readers never see null. IconLoadTask swaps in a new list rather
 * than adding to this one.
 */
package summer.icons.theme.ddt.core.icon;

import java.util.ArrayList;

import summer.icons.theme.ddt.fragment.adapters.IconItem;

/**
 * The pack's icons, filled by IconLoadTask.
 */
public class IconRepository {
    public static ArrayList<IconItem> icons = new ArrayList<>();
}
