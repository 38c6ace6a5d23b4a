/*
 * Pairs a display name with a drawable resource id.
 */
package summer.icons.theme.ddt.fragment.adapters;

public class IconItem {
    public String name;
    public int drawableId;

    public IconItem(String name, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }
}
