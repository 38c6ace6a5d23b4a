/*
 * Holds the one shared IconLoadTask reference for the process.
 */
package summer.icons.theme.ddt.core.icon;

public class IconLoader {
    public static IconLoadTask task;
}
