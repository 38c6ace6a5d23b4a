package summer.icons.theme.ddt.fragment;

/**
 * The launcher list chosen by apply_simple = 1; it applies the pack the same way.
 */
public class LauncherAltFragment extends LauncherFragment {
}
