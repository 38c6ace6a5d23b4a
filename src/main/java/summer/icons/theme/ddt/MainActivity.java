/*
 * Hosts the main screen: a toolbar, an app bar that may hold a tab strip, two floating buttons,
 * and a content frame whose fragment changes with drawer taps, incoming intents and the back key.
 * onCreate builds the drawer, commits the home fragment on a fresh start, and then passes the
 * launch intent to handleIntent, which maps custom, wallpaper, search and icon-pick actions to
 * sections. Section changes go through showFragment, which keeps one back-stack entry above home,
 * or replaceFragment, which swaps the fragment with no back stack; both hand the section title to
 * actionBar.a and update the floating buttons. selectedId, replaceMode and collapsed are shared by
 * the drawer handler, handleBackNavigation and showFragment, and several steps run later on
 * Handlers so app-bar and tab animations can finish first. The activity also answers icon-request
 * callbacks by showing a progress dialog and then offering the request zip to a mail app.
 */
package summer.icons.theme.ddt;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.crashlytics.android.Crashlytics;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.Arrays;

import summer.icons.theme.ddt.core.icon.IconRepository;
import summer.icons.theme.ddt.core.icon.IconSelector;
import summer.icons.theme.ddt.core.icon.IconState;
import summer.icons.theme.ddt.core.wallpaper.ConnectivityUtil;
import summer.icons.theme.ddt.core.wallpaper.WallpaperItem;
import summer.icons.theme.ddt.core.wallpaper.WallpaperRegistry;
import summer.icons.theme.ddt.core.wallpaper.WallpaperState;
import summer.icons.theme.ddt.dialog.IconDialog;
import summer.icons.theme.ddt.dialog.IconNotFoundDialog;
import summer.icons.theme.ddt.fragment.ContactFragment;
import summer.icons.theme.ddt.fragment.HomeFragment;
import summer.icons.theme.ddt.fragment.IconRequestFragment;
import summer.icons.theme.ddt.fragment.IconRequestFragment.OnRequestListener;
import summer.icons.theme.ddt.fragment.IconsFragment;
import summer.icons.theme.ddt.fragment.LauncherAltFragment;
import summer.icons.theme.ddt.fragment.LauncherFragment;
import summer.icons.theme.ddt.fragment.LoadingFragment;
import summer.icons.theme.ddt.fragment.RetryFragment;
import summer.icons.theme.ddt.fragment.WallpaperFragment;
import summer.icons.theme.ddt.fragment.adapters.IconItem;
import summer.icons.theme.ddt.util.AnimationUtil;
import summer.icons.theme.ddt.util.BillingPrefs;
import summer.icons.theme.ddt.util.ThemeUtil;
import summer.icons.theme.ddt.util.iab.DonateActivity;

/**
 * Main Activity class, extends AppCompatActivity and implements
 * OnRequestListener and Drawer.a
 *
 * @see AppCompatActivity
 * @see OnRequestListener
 * @see Drawer.a
 */
public class MainActivity extends AppCompatActivity
        implements Drawer.a, OnRequestListener {
    /**
     * Set to the newest instance in onCreate; showDrawableDiffDialog, showNoConnectionDialog and
     * the wallpaper connectivity checks use it as their context, and finishActivity uses it as its
     * target.
     */
    public static Activity activeActivity;

    /**
     * Set to the first item of WallpaperRegistry.wallpapers each time a wallpaper section opens.
     * onSaveInstanceState writes it under cacheKey, and onCreate reads it back on recreation,
     * where it becomes null if nothing was written.
     */
    public static WallpaperItem currentWallpaper;
    /**
     * Attached to the app bar so that removing tabLayout is animated; before each removal its
     * CHANGE_DISAPPEARING start delay is set to 250 ms in showFragment or to 550 ms in
     * handleBackNavigation.
     */
    LayoutTransition layoutTransition;
    CoordinatorLayout coordinatorLayout;
    FloatingActionButton fabRequest;
    FloatingActionButton fabContact;
    public AppBarLayout appBar;
    public TabLayout tabLayout;
    private final String tag = MainActivity.class.getSimpleName();
    public Toolbar toolbar;
    public ActionBar actionBar;
    /**
     * Obtained when the activity is constructed; onCreate, handleBackNavigation and the
     * icon-request callbacks use this field, while showFragment and replaceFragment call
     * super.getFragmentManager() directly.
     */
    public FragmentManager fragmentManager = getFragmentManager();
    private ProgressBar progressSpinner;
    public ArrayList<WallpaperItem> wallpapers;

    /**
     * Bundle key for the serialized currentWallpaper.
     */
    private final String cacheKey = "list_cache";
    /**
     * handler runs the 3000 ms waits in handleIntent; delayHandler runs the shorter app-bar,
     * back-stack and commit delays, so the two kinds of posts never share a queue object.
     */
    private Handler handler = new Handler();
    private Handler delayHandler = new Handler();


    /**
     * Drawer Variables
     */
    public Long selectedId = 100L;
    /**
     * replaceMode is set when the drawer leaves the icons section (id 400), so the next
     * showFragment removes the tab strip and delays its commit. collapsed tracks whether the app
     * bar is scrolled up and decides whether a section change re-expands it. selectedId starts at
     * 100, the home item.
     */
    Boolean replaceMode = false, collapsed = false;
    public Drawer drawer;
    private AccountHeader drawerResult;
    /**
     * Keys for the selected drawer id and the title text, written in onSaveInstanceState and read
     * in onRestoreInstanceState.
     */
    private String stateSelectedKey = "state_selected";
    private String stateSelectedTitleKey = "state_selected_title";

    /**
     * The order matters: views and the app-bar listener are set up before the drawer is built, the
     * drawer is built before the home fragment is committed, and handleIntent runs last so an
     * action intent opens its section on top of home.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_frame);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = d().a();
        if (actionBar != null) {
            actionBar.e();
            actionBar.a(true);
        }

        // On API 19 and below the navigation bar is made translucent by OR-ing
        // FLAG_TRANSLUCENT_NAVIGATION into the existing window flags, so flags that are already
        // set stay in place.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            winParams.flags |= bits;
            window.setAttributes(winParams);
            com.b.a.a tintManager = new com.b.a.a(this);
            tintManager.a();
            tintManager.b();
        }

        progressSpinner = (ProgressBar) findViewById(R.id.base_progressSpinner);
        fabRequest = (FloatingActionButton) findViewById(R.id.fab_request);
        fabContact = (FloatingActionButton) findViewById(R.id.fab_contact);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout,
                                        int verticalOffset) {
                // verticalOffset is 0 when the bar is fully shown and negative once it is
                // scrolled, so any upward scroll sets collapsed; for example, -40 gives true and 0
                // gives false.
                collapsed = verticalOffset < 0;
            }
        });
        layoutTransition = new LayoutTransition();
        appBar.setLayoutTransition(layoutTransition);

        //keep track of this activity
        activeActivity = this;

        // Create the nav drawer
        ProfileDrawerItem header = new ProfileDrawerItem().a(this.getString(R.string.app_name)).m();
        // The header gets one profile whose name is the app_name string, and it receives
        // savedInstanceState just as the drawer builder below does.
        drawerResult = new AccountHeaderBuilder()
                .a(this)
                .a()
                .b()
                .c()
                .a(savedInstanceState)
                .a(header)
                .e()
                .d()
                .f();

        // Theme 0 picks the light icon colour and any other theme value picks the dark one; the
        // initial assignment is overwritten in both branches.
        int drawerIconColor = R.color.icon_drawer_light;
        if(ThemeUtil.getSelectedTheme(this) == 0) {
            drawerIconColor = R.color.icon_drawer_light;
        } else {
            drawerIconColor = R.color.icon_drawer_dark;
        }
        // The item ids form two bands: 100 to 500 for content sections and 600 to 604 for actions
        // and the social page. The selection handler a(View, IDrawerItem) branches on these exact
        // numbers and on the 500 limit, so changing an id here means changing it there too. This
        // activity is passed to the builder as its Drawer.a implementation.
        drawer = new DrawerBuilder()
                .a((Activity) this)
                .a(toolbar)
                .b()
                .a()
                .a(drawerResult)
                .a(new PrimaryDrawerItem().b(R.string.drawer_home).a(R.drawable.app_ic_drawer_home).c(drawerIconColor).j().a(100L).d(true) //home
                        , new PrimaryDrawerItem().b(R.string.drawer_launcher).a(R.drawable.app_ic_drawer_apply).c(drawerIconColor).j().a(200L).d(true) //apply launcher
                        , new PrimaryDrawerItem().b(R.string.drawer_wallpaper).a(R.drawable.app_ic_drawer_wallpaper).c(drawerIconColor).j().a(300L).d(true) //get wallpapers
                        , new PrimaryDrawerItem().b(R.string.drawer_icons).a(R.drawable.app_ic_drawer_icons).c(drawerIconColor).j().a(400L).d(true) //view icons
                        , new PrimaryDrawerItem().b(R.string.drawer_request).a(R.drawable.app_ic_drawer_request).c(drawerIconColor).j().a(500L).d(true) //request icons
                        , new DividerDrawerItem()
                        , new SecondaryDrawerItem().b(R.string.drawer_donate).a(R.drawable.app_ic_drawer_donate).c(drawerIconColor).j().a(600L).d(false) //donate
                        , new SecondaryDrawerItem().b(R.string.drawer_rate).a(R.drawable.app_ic_drawer_rate).c(drawerIconColor).j().a(601L).d(false) //rate on playstore
                        , new SecondaryDrawerItem().b(R.string.drawer_share).a(R.drawable.app_ic_drawer_share).c(drawerIconColor).j().a(602L).d(false) //share playstore
                        , new SecondaryDrawerItem().b(R.string.drawer_social).a(R.drawable.app_ic_drawer_social).c(drawerIconColor).j().a(603L).d(true) //social buttons
                        , new SecondaryDrawerItem().b(R.string.drawer_settings).a(R.drawable.app_ic_drawer_settings).c(drawerIconColor).j().a(604L).d(false) //settings
                )
                .a(new Drawer.c() {
                })
                .a((Drawer.a) this)
                .a(savedInstanceState)
                .g()
                .h();

        // Runs only on a fresh start. A stored licensed flag is reset to false here, so unless
        // something sets it again, the next fresh start launches LicenseActivity; without the
        // flag, LicenseActivity is launched now, on top of this activity.
        if (savedInstanceState == null) {
            if(BillingPrefs.isLicensed(this)) {
                BillingPrefs.setLicensed(this, false);
            } else {
                Intent intent = new Intent(this, LicenseActivity.class);
                startActivity(intent);
            }
                // HomeFragment is committed with replace and no back-stack entry under the tag
                // "home", so it stays beneath every section that showFragment adds later; the home
                // title and button state are applied to match.
                fragmentManager.beginTransaction().replace(R.id.content_frame, new HomeFragment(), "home").commit();
                actionBar.a(getString(R.string.drawer_home));
                updateFabVisibility(getString(R.string.drawer_home));
        } else {
            // On recreation, get returns null when onSaveInstanceState skipped the key because no
            // wallpaper had been chosen.
            currentWallpaper = (WallpaperItem) savedInstanceState.get(cacheKey);
        }

        final Intent intent = getIntent();
        // An int extra named LICENSED equal to 1 shows the licensed toast; a missing extra
        // defaults to 0 and shows nothing.
        final int licensed = intent.getIntExtra("LICENSED", 0);
        if (licensed == 1) {
            Toast.makeText(this, getString(R.string.licensed),
                    Toast.LENGTH_LONG).show();
        }

        // Runs on every creation, including recreation, with the intent that started this
        // instance.
        handleIntent(getIntent());

        // The icon_debug integer resource set to 1 turns on the drawable/icon_pack comparison
        // dialogs.
        if (this.getResources().getInteger(R.integer.icon_debug) == 1) {
            showDrawableDiffDialog();
        }
    }

    /**
     * This method is for debugging purpose only.
     *
     */
    private void showDrawableDiffDialog() {
        // Builds the names in IconRepository.icons that are not in the icon_pack array. With icons
        // [a, b, c] and pack [b, d], the first dialog lists [a, c], and its button builds the
        // reverse difference, so the second dialog lists [d].
        String[] pack = getResources().getStringArray(R.array.icon_pack);
        ArrayList<IconItem> drawables = IconRepository.icons;
        final ArrayList<String> mPack = new ArrayList<String>(
                Arrays.asList(pack));
        final ArrayList<String> mDraw = new ArrayList<String>();
        for (int i = 0; i< drawables.size(); i++ ) {
            mDraw.add(drawables.get(i).name);
        }
        for (String str : mPack) {
            // List.remove drops only the first match, so a name that appears twice in the icons
            // and once in the pack still shows up once.
            mDraw.remove(str);
        }
        new MaterialDialog.Builder(activeActivity)
                .a("In drawable, not icon_pack").a(mDraw)
                .b(R.string.okay).a(new MaterialDialog.ButtonCallback() {

            // The button callback recomputes both lists from the resources and then removes the
            // other way round before showing the second dialog.
            @Override
            public void a(MaterialDialog materialdialogs) {
                String[] pack = getResources().getStringArray(R.array.icon_pack);
                ArrayList<IconItem> drawables = IconRepository.icons;
                final ArrayList<String> mPack = new ArrayList<String>(
                        Arrays.asList(pack));
                final ArrayList<String> mDraw = new ArrayList<String>();
                for (int i = 0; i< drawables.size(); i++ ) {
                    mDraw.add(drawables.get(i).name);
                }
                for (String str : mDraw) {
                    mPack.remove(str);
                }
                new MaterialDialog.Builder(activeActivity)
                        .a("In icon_pack, not drawable").a(mPack)
                        .b(R.string.okay).a(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void a(MaterialDialog materialdialogs) {
                        materialdialogs.dismiss();
                    }
                }).e(getDialogTheme()).e().show();
            }
        }).e(getDialogTheme()).e().show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends this class's simple name under the "&cd" key on the APP tracker each time the
        // activity starts.
        Analytics.getInstance().getTracker(Analytics.TrackerName.APP)
                .send("&cd", tag);
    }

    @Override
    protected void onResume() {
        // A billing error flag set elsewhere is shown once as a snackbar and then cleared, so
        // later resumes stay silent until the flag is set again.
        if(BillingPrefs.hasBillingError(this)) {
            Snackbar snackbar = Snackbar.make(this.getWindow().getDecorView().findViewById(android.R.id.content), this.getString(R.string.in_app_bill_error), Snackbar.LENGTH_LONG);
            snackbar.show();
            BillingPrefs.setBillingError(this, false);
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written only when a wallpaper has been chosen; onCreate reads the key back without a
        // check and gets null when it is absent.
        if(currentWallpaper != null) {
            outState.putSerializable(cacheKey, currentWallpaper);
        }

        // add the values which need to be saved from the drawer to the bundle
        outState = drawer.a(outState);

        // add the selected drawer item id and the current title to the bundle
        outState.putLong(stateSelectedKey, selectedId);
        // String.valueOf turns the CharSequence from actionBar.a() into the string that
        // onRestoreInstanceState later passes back to actionBar.a and to updateFabVisibility.
        outState.putString(stateSelectedTitleKey, String.valueOf(actionBar.a()));

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // When the key is missing, "Home" is used both for actionBar.a and for the button update;
        // the drawer id falls back to 100 in the same way.
        actionBar.a(savedInstanceState.getString(stateSelectedTitleKey, "Home"));
        updateFabVisibility(savedInstanceState.getString(stateSelectedTitleKey, "Home"));
        // restore the selected drawer item id
        selectedId = savedInstanceState.getLong(stateSelectedKey, 100);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the returning shared-element transition is postponed when this
            // activity is re-entered.
            postponeEnterTransition();
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    // handle the drawer item selection
    @Override
    public final boolean a(View v, IDrawerItem drawerItem) {
        // show the selected content
        boolean consumed = false;
        // Re-tapping the current item only calls drawer.c() and returns true when that id is below
        // 500; for example, selectedId 300 tapping 300 does this, while selectedId 500 tapping 500
        // falls through and shows the request fragment again. Both sides of & are evaluated.
        if (selectedId == drawerItem.c() & selectedId < 500) {
            drawer.c();
            consumed = true;
        } else {
            // Leaving the icons section flags replaceMode so showFragment removes the tab strip
            // first; for example, selectedId 400 tapping 300 sets replaceMode and then opens
            // wallpapers on the delayed path.
            if (selectedId == 400) {
                replaceMode = true;
            }
            // selectedId is updated before the branch, including for ids 600, 601, 602 and 604,
            // which open other screens rather than a section.
            selectedId = drawerItem.c();
            // find out which submenu id is selected
            if (drawerItem.c() == 100) {
                // Home reuses the back logic with the current title text, which pops the section
                // and resets selectedId to 100; the returned flag is ignored here.
                handleBackNavigation(actionBar.a().toString());
            } else if (drawerItem.c() == 200) {
                // The apply_simple integer resource set to 1 selects the alternative launcher
                // list.
                if(this.getResources().getInteger(R.integer.apply_simple) == 1) {
                    showFragment(new LauncherAltFragment(), "launcher_alt", getString(R.string.drawer_launcher));
                } else {
                    showFragment(new LauncherFragment(), "launcher", getString(R.string.drawer_launcher));
                }
            } else if (drawerItem.c() == 300) {
                    // There are three outcomes: the no-connection dialog, the retry screen while
                    // WallpaperRegistry.wallpapers is still null, or the wallpaper fragment. The
                    // wallpaper fragment gets the images of the first wallpaper item under
                    // "WallpaperFrag_data", and that item also becomes currentWallpaper.
                    if (!ConnectivityUtil.isConnected(activeActivity)) {
                        showNoConnectionDialog();
                    } else if (WallpaperRegistry.wallpapers == null) {
                        showFragment(new RetryFragment(), "retry", getString(R.string.retry));
                    } else {
                        Fragment mWallpaperFragment = new WallpaperFragment();
                        Bundle wallbundle = new Bundle();
                        wallpapers = WallpaperRegistry.wallpapers;
                        currentWallpaper = wallpapers.get(0);
                        wallbundle.putSerializable("WallpaperFrag_data", currentWallpaper.images);
                        mWallpaperFragment.setArguments(wallbundle);
                        showFragment(mWallpaperFragment, "wallpaper", getString(R.string.drawer_wallpaper));
                    }
            } else if (drawerItem.c() == 400) {
                showFragment(new IconsFragment(), "iconsfrag", getString(R.string.drawer_icons));
            } else if (drawerItem.c() == 500) {
                showFragment(new IconRequestFragment(), "icon_request", getString(R.string.drawer_request));
            } else if (drawerItem.c() == 600) {
                Intent donateIntent = new Intent(this, DonateActivity.class);
                startActivity(donateIntent);
            } else if (drawerItem.c() == 601) {
                // Opens the store page built from this app's package name; if no activity can
                // handle the view intent, a short snackbar with the playstore string is shown
                // instead.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW).setData(Uri
                        .parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.playstore),
                            Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            } else if (drawerItem.c() == 602) {
                // Shares plain text containing the app name and a store link for this package,
                // through a chooser so the user picks the target app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, 
						"Check out " + this.getString(R.string.app_name)
								+ " on Google Play Store https://play.google.com/store/apps/details?id="
								+ this.getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Share to..."));

            } else if (drawerItem.c() == 603) {
                showFragment(new ContactFragment(), "contact", getString(R.string.drawer_social));
            } else if (drawerItem.c() == 604) {
                // A scene transition is used only when AnimationUtil.supportsTransitions() returns true.
                // Otherwise a plain start.
                if (AnimationUtil.supportsTransitions()) {
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(this);
                    Intent settingsIntent = new Intent(this, SettingsActivity.class);
                    startActivity(settingsIntent, options.toBundle());
                } else {
                    Intent settingsIntent = new Intent(this, SettingsActivity.class);
                    startActivity(settingsIntent);
                }
            }
        }
        // Only the re-tap case returns true; every other branch returns false.
        return consumed;
    }

    /**
     * Runs back handling for the back key and for the Home drawer item, keyed by the title text
     * compared case-insensitively with the request, social and icons titles. It returns true only
     * when the text matches none of those and the back stack is empty, which tells onBackPressed
     * to fall through to the system; every other path pops the section itself and returns false.
     */
    private Boolean handleBackNavigation(String invoker) {
        boolean consumed = false;

        if (invoker.equalsIgnoreCase(getString(R.string.drawer_request))) {
            // Hides the request button and clears its layout behaviour, then waits 250 ms before
            // popping so the hide plays first. Home is restored by resetting selectedId, passing
            // 100 to drawer.a and handing over the home title; if the bar is scrolled up, it
            // re-expands with animation 200 ms later, about 450 ms after back.
            fabRequest.hide();
            ((CoordinatorLayout.LayoutParams) fabRequest.getLayoutParams()).setBehavior(null);

            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentManager.popBackStack();

                    selectedId = 100L;
                    drawer.a(100L, false);
                    actionBar.a(getString(R.string.drawer_home));
                    if (collapsed) {
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                appBar.setExpanded(true, true);
                            }
                        }, 200);
                    }
                }
            }, 250);
        } else if (invoker.equalsIgnoreCase(getString(R.string.drawer_social))) {
            // Same timing as the request case, but only the contact button is hidden and its
            // behaviour is left as it is.
            fabContact.hide();

            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentManager.popBackStack();

                    selectedId = 100L;
                    drawer.a(100L, false);
                    actionBar.a(getString(R.string.drawer_home));
                    if (collapsed) {
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                appBar.setExpanded(true, true);
                            }
                        }, 200);
                    }
                }
            }, 250);
        } else if (invoker.equalsIgnoreCase(getString(R.string.drawer_icons))) {
            // Icons pop at once, with no wait. The tab strip is removed with a 550 ms disappearing
            // start delay, the app bar re-expands without animation after 200 ms if it was
            // collapsed, and replaceMode is cleared so the next showFragment takes the plain path.
            fragmentManager.popBackStack();

            selectedId = 100L;
            drawer.a(100L, false);
            actionBar.a(getString(R.string.drawer_home));
            layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 550);
            appBar.removeView(tabLayout);
            if (collapsed) {
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appBar.setExpanded(true, false);
                    }
                }, 200);
            }
            replaceMode = false;
        } else {
            // Any other section pops at once and restores home; with nothing on the back stack, as
            // on the home screen itself, back is left to the caller.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();

                selectedId = 100L;
                drawer.a(100L, false);
                actionBar.a(getString(R.string.drawer_home));
                if (collapsed) {
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appBar.setExpanded(true, true);
                        }
                    }, 200);
                }
            } else {
                consumed = true;
            }
        }
        return consumed;
    }

    @Override
    public void onBackPressed() {
        // When drawer.d() is true only drawer.c() is called; otherwise super.onBackPressed runs
        // only when handleBackNavigation returns true, for example on home with an empty back
        // stack.
        if (drawer.d()) {
            drawer.c();
        } else if (handleBackNavigation(actionBar.a().toString()))
            super.onBackPressed();
    }

    /**
     * Custom method to show the provided fragment
     */
    public final void showFragment(Fragment fragment, String tag, String title) {
        // Has two paths chosen by replaceMode. Both add the fragment over the content frame with a
        // back-stack entry named by its tag, so the home fragment stays underneath.
        final FragmentManager manager = super.getFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        // The same slide animators serve the enter, exit, pop-enter and pop-exit animations.
        transaction.setCustomAnimations(
                R.animator.fragment_slide_left_enter,
                R.animator.fragment_slide_left_exit,
                R.animator.fragment_slide_left_enter,
                R.animator.fragment_slide_left_exit);

        if (!replaceMode) {
            if (collapsed){
                appBar.setExpanded(true, true);
            }
            // The pop is queued before the add is committed, so the back stack keeps at most one
            // section over home. For example, wallpaper then icons pops the wallpaper entry and
            // adds icons, and back from icons returns to home.
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
            }
            transaction.add(R.id.content_frame, fragment, tag);
            transaction.addToBackStack(tag);
            try {
                // A failed commit is logged to Crashlytics, and the button state and the title
                // passed to actionBar.a are still updated immediately afterwards.
                transaction.commit();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

            updateFabVisibility(title);
            actionBar.a(title);
        } else {
            if (collapsed){
                appBar.setExpanded(true, true);
            }
            // Used when leaving icons: the tab strip is removed now with a 250 ms disappearing
            // start delay, while the pop and the commit are both posted 750 ms later on
            // delayHandler. They run in posting order, so the pop runs first.
            layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 250);
            appBar.removeView(tabLayout);
            if (manager.getBackStackEntryCount() > 0) {
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        manager.popBackStack();
                    }
                }, 750);

            }
            transaction.add(R.id.content_frame, fragment, tag);
            transaction.addToBackStack(tag);
            try {
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // commitAllowingStateLoss lets the delayed commit run even if the activity
                        // state was saved during the 750 ms wait; the button update and the title
                        // update wait with it.
                        transaction.commitAllowingStateLoss();
                        updateFabVisibility(title);
                        actionBar.a(title);
                    }
                }, 750);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            // Cleared right away rather than in the Runnable, so another call during the wait
            // takes the plain path.
            replaceMode = false;
        }
    }

    /**
     * Swaps the content frame's fragment with no animation and no back-stack entry; handleIntent
     * uses it for its loading, retry, wallpaper and icon screens. commitAllowingStateLoss lets it
     * run from delayed Runnables, any exception from the commit is discarded, and the title and
     * button updates run regardless.
     */
    public final void replaceFragment(Fragment fragment, String tag, String title) {
        final FragmentManager manager = super.getFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.content_frame, fragment, tag);
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
        actionBar.a(title);
        updateFabVisibility(title);
    }

    /**
     * Custom method to update FAB visibility
     */
    private void updateFabVisibility(String fragmentName) {
        // Traced by title: the request title hides only the contact button; the social title
        // clears the request button's behaviour and hides it; home and every other title clear
        // that behaviour and hide both buttons. No path here shows a button.
        if (!fragmentName.equals(getString(R.string.drawer_home))) {
            if (fragmentName.equals(getString(R.string.drawer_request))) {
                fabContact.hide();
                return;

            } else if (fragmentName.equals(getString(R.string.drawer_social))) {
                ((CoordinatorLayout.LayoutParams) fabRequest.getLayoutParams()).setBehavior(null);
                fabRequest.hide();
                return;
            }
        }
        ((CoordinatorLayout.LayoutParams) fabRequest.getLayoutParams()).setBehavior(null);
        fabRequest.hide();
        fabContact.hide();
    }

    /**
     * Custom method to show No Connection dialog
     */
    private void showNoConnectionDialog() {
        // Uses activeActivity as context; the only button dismisses the dialog.
        new MaterialDialog.Builder(activeActivity)
                .a(getString(R.string.noconnection)).b(getString(R.string.noconnection_msg))
                .b(R.string.okay).a(new MaterialDialog.ButtonCallback() {

            @Override
            public void a(MaterialDialog materialdialogs) {
                materialdialogs.dismiss();
            }
        }).e(getDialogTheme()).e().show();
    }

    /**
     * Custom method to get the respective theme resource for MaterialDialog.
     */
    private int getDialogTheme() {
        // Theme 0 gives Theme.a and any other value gives Theme.b, the same test that picks the
        // drawer icon colour.
        return (ThemeUtil.getSelectedTheme(this) == 0) ?
                Theme.a : Theme.b;
    }

    @Override
    protected void onNewIntent(Intent intent) {
		// Intents delivered to an existing instance go through the same dispatch as the launch
		// intent.
		handleIntent(intent);
	}

    /**
     * Dispatches on the intent action in three independent steps. First, an else-if chain covers
     * the custom section actions and ACTION_VIEW. Then WallpaperState is reset and the
     * SET_WALLPAPER action is handled. Finally, the icon-pick actions are handled, so one intent
     * can pass through more than one step only if its action matches in each.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if ("summer.icons.theme.ddt.VIEW_LAUNCHERS".equals(action)) {
            // Mirrors drawer item 200, including the choice driven by apply_simple.
            if (this.getResources().getInteger(R.integer.apply_simple) == 1) {
                showFragment(new LauncherAltFragment(), "launcher_alt",
                        getString(R.string.drawer_launcher));
            } else {
                showFragment(new LauncherFragment(), "launcher",
                        getString(R.string.drawer_launcher));
            }
        } else if ("summer.icons.theme.ddt.VIEW_WALLPAPERS".equals(action)) {
                // Mirrors drawer item 300: no connection, wallpapers not yet loaded, or the
                // wallpaper fragment built from the first item.
                if (!ConnectivityUtil.isConnected(activeActivity)) {
                    showNoConnectionDialog();
                } else if (WallpaperRegistry.wallpapers == null) {
                    showFragment(new RetryFragment(), "retry", getString(R.string.retry));
                } else {
                    Fragment mWallpaperFragment = new WallpaperFragment();
                    Bundle wallbundle = new Bundle();
                    wallpapers = WallpaperRegistry.wallpapers;
                    currentWallpaper = wallpapers.get(0);
                    wallbundle.putSerializable("WallpaperFrag_data", currentWallpaper.images);
                    mWallpaperFragment.setArguments(wallbundle);
                    showFragment(mWallpaperFragment, "wallpaper", getString(R.string.drawer_wallpaper));
                }
        } else if ("summer.icons.theme.ddt.VIEW_ICONS".equals(action)) {
                showFragment(new IconsFragment(), "iconsfrag", getString(R.string.drawer_icons));
        } else if ("summer.icons.theme.ddt.REQUEST".equals(action)) {
                showFragment(new IconRequestFragment(), "icon_request",
                        getString(R.string.drawer_request));
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // Handles a search suggestion: the row's suggest_icon_1 column is read as an int
            // resource id and suggest_text_1 as the component text. When IconState.viewed is set,
            // the id goes to IconSelector.select; otherwise IconNotFoundDialog is shown.
            Uri data = intent.getData();
            Cursor cursor = managedQuery(data, null, null, null, null);
            if (IconState.viewed) {
                if (cursor != null) {
                    cursor.moveToFirst();
                    Integer idRes = cursor.getInt(cursor.getColumnIndexOrThrow("suggest_icon_1"));
                    IconSelector.select(this, idRes);
                }
            } else {
                // Any exception, such as a null cursor or a missing column, ends in the
                // icon_dialog_not_found snackbar instead of the dialog.
                try {
                    cursor.moveToFirst();
                    Integer idRes = cursor.getInt(cursor.getColumnIndexOrThrow("suggest_icon_1"));
                    String componentName = cursor.getString(cursor.getColumnIndex("suggest_text_1"));
                    // Every non-zero theme value counts as dark, matching getDialogTheme.
                    boolean isDark = ThemeUtil.getSelectedTheme(this) != 0;
                    IconNotFoundDialog iconFrag = IconNotFoundDialog.newInstance(isDark, componentName, idRes);
                    iconFrag.show(getFragmentManager(), "icon_dialog");
                } catch (Exception e) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.icon_dialog_not_found),
                            Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }
        }

        // Reset on every intent; it becomes true again only when the SET_WALLPAPER path below
        // finds the wallpaper list.
        WallpaperState.active = false;
        if (action != null && action
                .equalsIgnoreCase("android.intent.action.SET_WALLPAPER")) {
            if (!ConnectivityUtil.isConnected(this)) {
                showNoConnectionDialog();
            } else {
                // Shows the loading screen, then checks WallpaperRegistry once after 3000 ms. If
                // the list is still null, the spinner is hidden and the retry screen replaces
                // loading; otherwise the first item's images go to the wallpaper fragment.
                replaceFragment(new LoadingFragment(), "loading", "Loading");

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (WallpaperRegistry.wallpapers == null) {
                            progressSpinner.setVisibility(View.INVISIBLE);
                            replaceFragment(new RetryFragment(), "retry",
                                getString(R.string.retry));
                        } else {
                            WallpaperState.active = true;
                            Fragment mWallpaperFragment = new WallpaperFragment();
                            Bundle wallbundle = new Bundle();
                            wallpapers = WallpaperRegistry.wallpapers;
                            currentWallpaper = wallpapers.get(0);
                            wallbundle.putSerializable("WallpaperFrag_data", currentWallpaper.images);
                            mWallpaperFragment.setArguments(wallbundle);
                            replaceFragment(mWallpaperFragment, "wallpaper",
                                getString(R.string.drawer_wallpaper));

                        }
                    }
                }, 3000);
            }
        }
        // The four pick and theme action strings are compared case-insensitively, and a null
        // action skips this step.
        if (action != null
                && (action
                .equalsIgnoreCase("android.intent.action.GET_CONTENT")
                || action
                .equalsIgnoreCase("android.intent.action.PICK")
                || action
                .equalsIgnoreCase("org.adw.launcher.icons.ACTION_PICK_ICON") || action
                .equalsIgnoreCase("com.novalauncher.THEME"))) {
            // When IconState.pickRequested is set, the loading screen shows for 3000 ms before the
            // icons; otherwise the icons appear at once. IconState.viewed is set only once the
            // icons fragment has been placed, so in the delayed case it stays unchanged during the
            // wait.
            if (IconState.pickRequested) {
                replaceFragment(new LoadingFragment(), "loading", "Loading");
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        replaceFragment(new IconsFragment(), "iconsfrag",
                                getString(R.string.drawer_icons));
                        IconState.viewed = true;
                    }
                }, 3000);
            } else {
                replaceFragment(new IconsFragment(), "iconsfrag", getString(R.string.drawer_icons));
                IconState.viewed = true;
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The home button is routed to drawer.b() and counts as handled; every other item goes to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawer.b();
                handled = true;
                break;
            default:
                break;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public final void onRequestStarted() {
        // Shows the progress IconDialog under the tag DIALOG_ICON, which onRequestReady looks up
        // later.
        IconDialog dialog = new IconDialog();
        dialog.show(fragmentManager, "DIALOG_ICON");
        // DialogFragment.show commits a fragment transaction, so getDialog() can still be null
        // here; the touch-outside setting is applied only when the dialog already exists.
        if (dialog.getDialog() != null) {
            dialog.getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public final void onRequestReady(StringBuilder mailMessage) {
        // The lookup uses the same tag as onRequestStarted; if nothing is found, the mail intent
        // is still built.
        IconDialog dialog = (IconDialog) fragmentManager.findFragmentByTag("DIALOG_ICON");
        if (dialog != null) {
            dialog.dialog.dismiss();
        }

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The attachment path is zipDirectory plus "/", Build.DEVICE, "-", Build.VERSION.RELEASE
        // and ".zip"; for example, device x with release y gives zipDirectory/x-y.zip.
        Uri uri = Uri.parse("file://" + IconRequestFragment.zipDirectory + "/"
                + Build.DEVICE + "-" + Build.VERSION.RELEASE +".zip");
        final String[] recipients = new String[]{getString(R.string.app_email)};
        emailIntent.setType("application/zip");
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Icon Request for " + getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, mailMessage.toString());
        // FLAG_ACTIVITY_NEW_TASK starts the chosen mail app in its own task.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // With no activity to handle the chooser, the failure is logged to Crashlytics and a
            // long snackbar is shown.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (final ActivityNotFoundException ex) {
            Crashlytics.logException(ex);

            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.system_no_email_client),
                    Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    /**
     * Finishes the tracked activity instance.
     */
    public static void finishActivity() {
        // Finishes whichever instance ran onCreate last, so it needs at least one MainActivity to
        // have been created in this process.
        activeActivity.finish();
    }

}
