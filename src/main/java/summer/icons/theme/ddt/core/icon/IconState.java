/*
 * Process-wide flags. IconsFragment reads viewed to choose between handing an icon back and only
 * showing it.
 */
package summer.icons.theme.ddt.core.icon;

public class IconState {
    /**
     * Set once the icon grid was opened for a launcher's pick request.
     */
    public static boolean viewed;
    public static boolean pickRequested;
}
