/*
 * Shows one wallpaper full screen and lets the user save it, apply it through a crop screen, or
 * leave. onCreate loads the image through ImageLoader, with a progress dialog shown only when no
 * file exists for the URL. When the bitmap arrives, the screen size and density pick a target
 * size, and scaleAndCrop produces scaledBitmap. ApplyWallpaperTask later writes that bitmap and
 * passes the target size to CropImageActivity. On Android M and later, saving and applying first
 * need write access to external storage, requested with codes 2 and 3 that
 * onRequestPermissionsResult sends back to the matching action. Both actions write name.png under
 * wallpaperDir, so whichever runs last leaves its bytes there.
 */
package summer.icons.theme.ddt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a.a.b.ImageLoader;
import com.a.a.b.f.c;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.crashlytics.android.Crashlytics;
import com.daimajia.a.a.b_2;
import com.daimajia.a.a.c_2;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import summer.icons.theme.ddt.core.wallpaper.ConnectivityUtil;
import summer.icons.theme.ddt.core.wallpaper.WallpaperItem2;
import summer.icons.theme.ddt.core.wallpaper.WallpaperScale;
import summer.icons.theme.ddt.core.wallpaper.WallpaperSizePrefs;
import summer.icons.theme.ddt.core.wallpaper.crop.CropImageActivity;
import summer.icons.theme.ddt.core.wallpaper.crop.CropIntentBuilder;
import summer.icons.theme.ddt.util.DeviceScreenUtils;
import summer.icons.theme.ddt.util.DimenUtils;
import summer.icons.theme.ddt.util.ThemeUtil;

import uk.co.senab.photoview.PhotoView;

public class WallpaperFullActivity extends AppCompatActivity {
    /**
     * Set in onCreate and read by the loader callbacks and the download dialog's cancel action.
     */
    public static PhotoView wallpaperView;
    /**
     * Holds what ApplyWallpaperTask writes: sourceBitmap itself for the largest size buckets,
     * otherwise a scaleAndCrop result. It stays null until the image has arrived.
     */
    Bitmap scaledBitmap;
    Bitmap sourceBitmap;
    FloatingActionMenu fabMenu;
    /**
     * targetWidth and targetHeight hold the size of the device bucket. ApplyWallpaperTask copies
     * them into WallpaperSizePrefs, and the crop screen uses them as its aspect ratio and its
     * maximum size.
     */
    int targetWidth;
    int targetHeight;
    MaterialDialog loadingDialog;
    /**
     * True only while loadingDialog is showing a download. The failure and bitmap callbacks check
     * it before dismissing, so they never touch a dialog that was not built.
     */
    Boolean downloading = false;
    /**
     * Read from the "wallpaper_activity_data" intent extra. Its name gives the file names and its
     * url is what gets loaded and saved.
     */
    private WallpaperItem2 wallpaper;
    private File wallpaperDir;
    // Saving may download the image, so it runs off the main thread.
    final Runnable saveTask = new Runnable() {
        @Override
        public final void run() {
            saveWallpaper();
        }
    };

    /**
     * Opens this app's details page in system settings. A null activity does nothing, which
     * matters because the snackbar actions pass MainActivity.activeActivity, a field this class
     * does not set.
     */
    public static void openAppSettings(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            // The settings screen opens in its own task and is left out of history and recents.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.startActivity(intent);
        }
    }

    /**
     * Scales the bitmap so it reaches at least the target width and, where needed, the target
     * height, then crops any extra height evenly from top and bottom. For example, a 1000x2000
     * source with a 1080x1920 target grows 8%, to 1080x2160, and then loses 120 rows at the top
     * and 120 at the bottom, giving 1080x1920.
     */
    static Bitmap scaleAndCrop(Bitmap bitmap, int dstWidth, int dstHeight) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // Grow both sides by the percentage needed to reach the target width,
        // and further if the height still falls short of the target height.
        float growth = (float) (dstWidth - srcWidth) / srcWidth * 100.0f;
        float scaledHeight = srcHeight * growth / 100.0f + srcHeight;
        float scaledWidth = dstWidth;
        // If growing to the target width leaves the height short, the growth is raised until the
        // height matches. For example, a 1000x800 source with a 1080x1920 target first reaches 864
        // high. The growth then becomes 132 + 8 = 140%, giving 2400x1920.
        if (scaledHeight < dstHeight) {
            float heightGrowth = (dstHeight - scaledHeight) / srcHeight * 100.0f + growth;
            scaledHeight = srcHeight + srcHeight * heightGrowth / 100.0f;
            scaledWidth = heightGrowth * srcWidth / 100.0f + srcWidth;
        }
        // The float sizes are truncated toward zero, so the output can be a pixel smaller than the
        // exact scaled value.
        int outHeight = (int) scaledHeight;
        int outWidth = (int) scaledWidth;
        int scaleMode = WallpaperScale.ScaleMode.FIT;
        Rect src;
        if (scaleMode == WallpaperScale.ScaleMode.CROP) {
            float dRatio = (float) outWidth / outHeight;
            if ((float) srcWidth / srcHeight > dRatio) {
                int adjustedWidth = (int) (srcHeight * dRatio);
                int offset = (srcWidth - adjustedWidth) / 2;
                src = new Rect(offset, 0, adjustedWidth + offset, srcHeight);
            } else {
                int adjustedHeight = (int) (srcWidth / dRatio);
                int offset = (srcHeight - adjustedHeight) / 2;
                src = new Rect(0, offset, srcWidth, adjustedHeight + offset);
            }
        } else {
            // With scaleMode set to FIT, the whole source bitmap is drawn into dst.
            src = new Rect(0, 0, srcWidth, srcHeight);
        }
        Rect dst = new Rect(0, 0, outWidth, outHeight);
        Bitmap output = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Filtering applies when the bitmap is resized.
        canvas.drawBitmap(bitmap, src, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        // Only extra height is cropped. A result wider than dstWidth but not taller than dstHeight
        // is returned at its full width, as in the 2400x1920 case above.
        if (output.getHeight() > dstHeight) {
            int cropX = (output.getWidth() - dstWidth) / 2;
            int cropY = (output.getHeight() - dstHeight) / 2;
            output = Bitmap.createBitmap(output, cropX, cropY, dstWidth, dstHeight);
        }
        return output;

    }

    /**
     * Runs on a background thread through saveTask. It copies the wallpaper's bytes unchanged into
     * wallpaperDir as name.png, replacing any earlier file of that name.
     */
    public final void saveWallpaper() {
        if (!this.wallpaperDir.exists()) {
            this.wallpaperDir.mkdirs();
        }
        File file = new File(this.wallpaperDir, this.wallpaper.name + ".png");
        if (file.exists()) {
            file.delete();
        }
        try {
            // If ImageLoader.getInstance().e().a gives an existing file for the URL, that file is
            // read. Otherwise a stream is opened through com.a.a.b.d.a for the same URL.
            File cachedFile = ImageLoader.getInstance().e().a(this.wallpaper.url);
            InputStream fileInputStream = (cachedFile == null || !cachedFile.exists()) ? null : new FileInputStream(cachedFile);
            if (fileInputStream == null) {
                fileInputStream = new com.a.a.b.d.a(this).a(this.wallpaper.url, null);
            }
            // When no stream can be opened, nothing is written and no snackbar appears, but the
            // media broadcast below is still sent.
            if (fileInputStream != null) {
                try {
                    OutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // com.a.a.c.b.a is handed both streams, and the snackbar shows the saved
                        // file's full path.
                        com.a.a.c.b.a(fileInputStream, fileOutputStream);
                        Snackbar.make(getWindow().findViewById(android.R.id.content), getString(R.string.wallpaper_toast_saved) + file.toString(), Snackbar.LENGTH_LONG).show();
                    } finally {
                        // The output stream is closed first, then the input stream. Each finally
                        // block runs even if the copy or the snackbar throws.
                        fileOutputStream.close();
                    }
                } finally {
                    fileInputStream.close();
                }
            }
        } catch (IOException | NullPointerException e) {
            Snackbar.make(getWindow().findViewById(android.R.id.content), getString(R.string.wallpaper_error), Snackbar.LENGTH_SHORT).show();
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // The broadcast covers the whole wallpaper directory. It uses MEDIA_MOUNTED up to API 18
        // and MEDIA_SCANNER_SCAN_FILE from KitKat on, and it is sent whether or not the save
        // succeeded.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + this.wallpaperDir.toString())));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + this.wallpaperDir.toString())));
        }
    }

    /**
     * Code 2 comes from the save button and, once granted, runs saveTask off the main thread. Code
     * 3 comes from the apply button and starts ApplyWallpaperTask. In both cases a denial shows a
     * snackbar whose action opens this app's settings page. Any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial, the same as a result other than PERMISSION_GRANTED.
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.snackbar_storage_denied), Snackbar.LENGTH_LONG).setActionTextColor(getResources().getColor(R.color.white)).setAction(getString(R.string.snackbar_permission_button), new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        WallpaperFullActivity.openAppSettings(MainActivity.activeActivity);
                    }
                }).show();
            } else {
                AsyncTask.execute(saveTask);
            }
        }
        if (requestCode == 3) {
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.snackbar_storage_denied), Snackbar.LENGTH_LONG).setActionTextColor(getResources().getColor(R.color.white)).setAction(getString(R.string.snackbar_permission_button), new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        WallpaperFullActivity.openAppSettings(MainActivity.activeActivity);
                    }
                }).show();
            } else {
                new ApplyWallpaperTask().execute(new Void[0]);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The folder is external storage plus three string resources joined with "/". For example,
        // resources "A", "B" and "C" give <external storage>/A/B/C.
        this.wallpaperDir = new File(Environment.getExternalStorageDirectory(), super.getResources().getString(R.string.main_external_storage_folder) + "/" + super.getResources().getString(R.string.theme_external_storage_folder) + "/" + super.getResources().getString(R.string.wallpaper_external_storage_folder));
        setContentView(R.layout.activity_wallpaper_full);
        fabMenu = (FloatingActionMenu) findViewById(R.id.fab_main);
        final FloatingActionButton applyFab = (FloatingActionButton) findViewById(R.id.fab_apply);
        applyFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final WallpaperFullActivity activity = WallpaperFullActivity.this;
                // Below Android M no runtime check is made, and applying starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The result of android.support.v4.app.a.a is compared with
                    // PERMISSION_GRANTED. Only a granted result skips the request path.
                    if (android.support.v4.app.a.a((Context) activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        if (android.support.v4.app.a.a(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            // The rationale stays until the user acts on it. The request uses code 3 so the result resumes
                            // applying.
                            Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.snackbar_storage_permission_msg), Snackbar.LENGTH_INDEFINITE).setActionTextColor(activity.getResources().getColor(R.color.white)).setAction(activity.getString(R.string.snackbar_allow_button), new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    android.support.v4.app.a.a(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
                                }
                            }).show();
                        } else {
                            // The request is sent directly with code 3, so its result comes back
                            // to onRequestPermissionsResult and starts applying.
                            android.support.v4.app.a.a(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
                        }
                    } else {
                        new ApplyWallpaperTask().execute(new Void[0]);
                    }
                } else {
                    new ApplyWallpaperTask().execute(new Void[0]);
                }
            }
        });
        // Mirrors the apply button, but uses request code 2 and runs saveTask instead of
        // ApplyWallpaperTask.
        final FloatingActionButton saveFab = (FloatingActionButton) findViewById(R.id.fab_save);
        saveFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final WallpaperFullActivity activity = WallpaperFullActivity.this;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    AsyncTask.execute(activity.saveTask);
                }
                else{
                    if (android.support.v4.app.a.a((Context) activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {

                        if (android.support.v4.app.a.a(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.snackbar_storage_permission_msg), Snackbar.LENGTH_INDEFINITE).setActionTextColor(activity.getResources().getColor(R.color.white)).setAction(activity.getString(R.string.snackbar_allow_button), new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    android.support.v4.app.a.a(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                                }
                            }).show();
                        } else {
                            android.support.v4.app.a.a(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        }
                    }
                    else {
                        AsyncTask.execute(activity.saveTask);
                    }
                }

            }
        });
        // The back button simply finishes the activity.
        final FloatingActionButton backFab = (FloatingActionButton) findViewById(R.id.fab_back);
        backFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                WallpaperFullActivity.this.finish();
            }
        });
        wallpaperView = (PhotoView) findViewById(R.id.wp_image);
        // CENTER_CROP fills the view and cuts the image's edges. This affects only how it is
        // shown, not the bitmap that is saved or applied.
        wallpaperView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.wallpaper = (WallpaperItem2) getIntent().getSerializableExtra("wallpaper_activity_data");
        assert this.wallpaper != null;
        // With no connection, a dialog offers only an OK button. Pressing it sends a "No
        // Connection" analytics event and finishes the activity.
        if (!ConnectivityUtil.isConnected(this)) {
            new MaterialDialog.Builder(this).a(getString(R.string.noconnection)).b(getString(R.string.noconnection_msg)).b(R.string.okay).a(new MaterialDialog.ButtonCallback() {
                @Override
                public final void a(MaterialDialog dialog) {
                    Analytics.getInstance().getTracker(Analytics.TrackerName.APP).a(new com.google.android.gms.analytics.f.a("Event", "open").a("No Connection").a());
                    dialog.dismiss();
                    WallpaperFullActivity.this.finish();
                }
            }).e(getDialogTheme()).e().show();
            // Returning here skips the load, so sourceBitmap and scaledBitmap stay null for the
            // rest of this activity's life.
            return;
        }
        final ImageLoader imageLoader = ImageLoader.getInstance();
        // Three callbacks drive the download UI: one given the URI, one given a failure reason,
        // and one given the finished view and bitmap.
        c loadingListener = new c() {
            @Override
            public final void a(String imageUri) {
                // The download dialog is built only when ImageLoader.getInstance().e().a gives no
                // existing file for the URI. Otherwise the image shows with no dialog.
                File cachedFile = ImageLoader.getInstance().e().a(imageUri);
                File file = (cachedFile != null && cachedFile.exists()) ? cachedFile : null;
                if (file == null) {
                    WallpaperFullActivity.this.downloading = true;
                    // The dialog's cancel action dismisses it, passes wallpaperView to
                    // imageLoader.a, and finishes the activity.
                    WallpaperFullActivity.this.loadingDialog = new MaterialDialog.Builder(WallpaperFullActivity.this).a(R.string.wallpaper_dialog_downloading).c(R.string.cancel).d(R.layout.dialog_loading_full).a(new MaterialDialog.ButtonCallback() {
                        @Override
                        public final void b(MaterialDialog dialog) {
                            super.b(dialog);
                            dialog.dismiss();
                            imageLoader.a(WallpaperFullActivity.wallpaperView);
                            WallpaperFullActivity.this.finish();
                        }
                    }).d().e(WallpaperFullActivity.this.getDialogTheme()).e();
                    ((ProgressBar)WallpaperFullActivity.this.loadingDialog.f().findViewById(R.id.progressHorizontal)).setProgress(0);
                    WallpaperFullActivity.this.loadingDialog.show();
                }
            }

            @Override
            public final void a(com.a.a.b.a.b failReason) {
                // The dialog is dismissed only if one was shown for a download. The error snackbar
                // appears either way.
                if (WallpaperFullActivity.this.downloading) {
                    WallpaperFullActivity.this.loadingDialog.dismiss();
                    WallpaperFullActivity.this.downloading = false;
                }
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.wallpaper_error), Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public final void a(View view, Bitmap bitmap) {
                if (WallpaperFullActivity.this.downloading) {
                    WallpaperFullActivity.this.loadingDialog.dismiss();
                    WallpaperFullActivity.this.downloading = false;
                }
                // android.support.v7.d.b.a is handed the bitmap and a callback. When that
                // callback's palette yields a swatch, its colour value tints all three buttons. A
                // null swatch leaves their colours unchanged.
                android.support.v7.d.b.a(bitmap, new android.support.v7.d.b.c() {
                    @Override
                    public final void a(android.support.v7.d.b palette) {
                        android.support.v7.d.b.d swatch = palette.a();
                        if (swatch != null) {
                            applyFab.setColorNormal(swatch.a);
                            backFab.setColorNormal(swatch.a);
                            saveFab.setColorNormal(swatch.a);
                        }
                    }
                });
                WallpaperFullActivity activity = WallpaperFullActivity.this;
                // Four width and height pairs come from integer resources: max, large, medium and
                // small.
                int maxWidth = activity.getResources().getInteger(R.integer.wall_max_width);
                int maxHeight = activity.getResources().getInteger(R.integer.wall_max_height);
                int largeWidth = activity.getResources().getInteger(R.integer.wall_large_width);
                int largeHeight = activity.getResources().getInteger(R.integer.wall_large_height);
                int mediumWidth = activity.getResources().getInteger(R.integer.wall_medium_width);
                int mediumHeight = activity.getResources().getInteger(R.integer.wall_medium_height);
                int smallWidth = activity.getResources().getInteger(R.integer.wall_small_width);
                int smallHeight = activity.getResources().getInteger(R.integer.wall_small_height);
                activity.sourceBitmap = bitmap;
                // The bucket is chosen by matching screen size and density strings without regard
                // to case, and the first matching branch wins. Small or normal at hdpi or mdpi use
                // small; normal xhdpi and large or xlarge hdpi use medium; normal xxhdpi and large
                // or xlarge at xhdpi or xxhdpi use large. Everything else, including any size or
                // density string not listed, uses the max size and the unscaled source.
                if (DeviceScreenUtils.getScreenSize(activity).equalsIgnoreCase("small") && (DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("hdpi") || DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("mdpi"))) {
                    activity.targetHeight = smallHeight;
                    activity.targetWidth = smallWidth;
                    activity.scaledBitmap = scaleAndCrop(activity.sourceBitmap, smallWidth, smallHeight);
                } else if (DeviceScreenUtils.getScreenSize(activity).equalsIgnoreCase("normal") && (DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("hdpi") || DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("mdpi"))) {
                    activity.targetHeight = smallHeight;
                    activity.targetWidth = smallWidth;
                    activity.scaledBitmap = scaleAndCrop(activity.sourceBitmap, smallWidth, smallHeight);
                } else if (DeviceScreenUtils.getScreenSize(activity).equalsIgnoreCase("normal") && DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("xhdpi")) {
                    activity.targetHeight = mediumHeight;
                    activity.targetWidth = mediumWidth;
                    activity.scaledBitmap = scaleAndCrop(activity.sourceBitmap, mediumWidth, mediumHeight);
                } else if (DeviceScreenUtils.getScreenSize(activity).equalsIgnoreCase("normal") && DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("xxhdpi")) {
                    activity.targetHeight = largeHeight;
                    activity.targetWidth = largeWidth;
                    activity.scaledBitmap = scaleAndCrop(activity.sourceBitmap, largeWidth, largeHeight);
                } else if (DeviceScreenUtils.getScreenSize(activity).equalsIgnoreCase("normal") && DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("xxxhdpi")) {
                    activity.targetHeight = maxHeight;
                    activity.targetWidth = maxWidth;
                    // At the max size the source bitmap is used unscaled, even if its size differs
                    // from maxWidth by maxHeight.
                    activity.scaledBitmap = activity.sourceBitmap;
                } else if (DeviceScreenUtils.getScreenSize(activity).equalsIgnoreCase("large") && DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("hdpi")) {
                    activity.targetHeight = mediumHeight;
                    activity.targetWidth = mediumWidth;
                    activity.scaledBitmap = scaleAndCrop(activity.sourceBitmap, mediumWidth, mediumHeight);
                } else if (DeviceScreenUtils.getScreenSize(activity).equalsIgnoreCase("large") && (DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("xxhdpi") || DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("xhdpi"))) {
                    activity.targetHeight = largeHeight;
                    activity.targetWidth = largeWidth;
                    activity.scaledBitmap = scaleAndCrop(activity.sourceBitmap, largeWidth, largeHeight);
                } else if (DeviceScreenUtils.getScreenSize(activity).equalsIgnoreCase("large") && (DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("xxxhdpi") || DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("xxhdpi"))) {
                    activity.targetHeight = maxHeight;
                    activity.targetWidth = maxWidth;
                    activity.scaledBitmap = activity.sourceBitmap;
                } else if (DeviceScreenUtils.getScreenSize(activity).equalsIgnoreCase("xlarge") && DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("hdpi")) {
                    activity.targetHeight = mediumHeight;
                    activity.targetWidth = mediumWidth;
                    activity.scaledBitmap = scaleAndCrop(activity.sourceBitmap, mediumWidth, mediumHeight);
                } else if (DeviceScreenUtils.getScreenSize(activity).equalsIgnoreCase("xlarge") && (DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("xxhdpi") || DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("xhdpi"))) {
                    activity.targetHeight = largeHeight;
                    activity.targetWidth = largeWidth;
                    activity.scaledBitmap = scaleAndCrop(activity.sourceBitmap, largeWidth, largeHeight);
                } else if (DeviceScreenUtils.getScreenSize(activity).equalsIgnoreCase("xlarge") && (DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("xxxhdpi") || DeviceScreenUtils.getDensity(activity).equalsIgnoreCase("xxhdpi"))) {
                    activity.targetHeight = maxHeight;
                    activity.targetWidth = maxWidth;
                    activity.scaledBitmap = activity.sourceBitmap;
                } else {
                    activity.targetHeight = maxHeight;
                    activity.targetWidth = maxWidth;
                    activity.scaledBitmap = activity.sourceBitmap;
                }
                // c_2.a is handed b_2.FadeIn, its c field is set to 500, and it is applied to
                // wallpaperView.
                c_2.a animation = c_2.a(b_2.FadeIn);
                animation.c = 500L;
                animation.a(WallpaperFullActivity.wallpaperView);
            }
        };
        // Updates the download dialog only while downloading is true. current and total are used
        // as byte counts.
        com.a.a.b.f.b progressListener = new com.a.a.b.f.b() {
            @Override
            public final void a(int current, int total) {
                if (WallpaperFullActivity.this.downloading) {
                    View dialogView = WallpaperFullActivity.this.loadingDialog.f();
                    TextView currentText = (TextView) dialogView.findViewById(R.id.current);
                    TextView totalText = (TextView) dialogView.findViewById(R.id.total);
                    TextView slashText = (TextView) dialogView.findViewById(R.id.slash);
                    ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.progressHorizontal);
                    currentText.setVisibility(View.VISIBLE);
                    totalText.setVisibility(View.VISIBLE);
                    slashText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    // For example, current 250000 of total 1000000 gives Math.round(25.0) = 25 on
                    // the bar.
                    progressBar.setProgress(Math.round(100.0f * current / total));
                    // The byte text is dark when the selected theme is 0 and light otherwise,
                    // matching the dialog theme from getDialogTheme.
                    if (ThemeUtil.getSelectedTheme(WallpaperFullActivity.this) == 0) {
                        currentText.setTextColor(WallpaperFullActivity.this.getResources().getColor(R.color.mat_text_dark));
                        totalText.setTextColor(WallpaperFullActivity.this.getResources().getColor(R.color.mat_text_dark));
                    } else {
                        currentText.setTextColor(WallpaperFullActivity.this.getResources().getColor(R.color.mat_text_light));
                        totalText.setTextColor(WallpaperFullActivity.this.getResources().getColor(R.color.mat_text_light));
                    }
                    // Integer division by 1000 truncates, so 999 bytes shows as "0 KB" and 250000
                    // as "250 KB".
                    int currentKb = current / 1000;
                    int totalKb = total / 1000;
                    currentText.setText(Integer.toString(currentKb) + " KB");
                    totalText.setText(Integer.toString(totalKb) + " KB");
                    ProgressBar spinner = (ProgressBar) dialogView.findViewById(R.id.wall_progressSpinner);
                    // The spinner is hidden once more than 5 bytes have arrived, and the bar then
                    // takes over. Being invisible, the spinner keeps its space in the layout.
                    if (current > 5) {
                        spinner.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
        // The view is wrapped in com.a.a.b.e.b. The null argument is passed where no further
        // options are set, and both listeners above are attached to this one load.
        imageLoader.a(this.wallpaper.url, new com.a.a.b.e.b(wallpaperView), null, loadingListener, progressListener);
    }

    /**
     * Returns Theme.a when the selected theme is 0 and Theme.b otherwise. Every dialog in this
     * activity uses it.
     */
    private int getDialogTheme() {
        if (ThemeUtil.getSelectedTheme(this) == 0) {
            return Theme.a;
        }
        return Theme.b;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Records a "UX"/"open" analytics event labelled "wallpaperfull" each time the activity
        // starts, including returns from the background.
        Analytics.getInstance().getTracker(Analytics.TrackerName.APP).a(new com.google.android.gms.analytics.f.a("UX", "open").a("wallpaperfull").a());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.fabMenu.getLayoutParams();
        // Any other orientation leaves the menu's bottom margin unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The margin is given in dp and converted to pixels: 24 dp in landscape and 64 dp in
            // portrait. It changes the params object the menu already holds.
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, DimenUtils.dpToPx(this, 24));
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, DimenUtils.dpToPx(this, 64));
        }
    }

    /**
     * Writes scaledBitmap to name.png, opens CropImageActivity on it, and finishes this activity.
     * It must run after the bitmap has arrived: if it runs earlier, the null scaledBitmap is
     * caught, an error snackbar shows, and the task ends with an empty list.
     */
    final class ApplyWallpaperTask extends AsyncTask {
        MaterialDialog progressDialog;

        @Override
        protected final void onPreExecute() {
            // The cancel button only dismisses this dialog. The background work keeps running, and
            // onPostExecute still opens the crop screen.
            this.progressDialog = new MaterialDialog.Builder(WallpaperFullActivity.this).a(R.string.wallpaper_dialog_apply).d(WallpaperFullActivity.this.getString(R.string.cancel)).d(R.layout.dialog_loading).a(new MaterialDialog.ButtonCallback() {
                @Override
                public final void b(MaterialDialog dialog) {
                    super.b(dialog);
                    ApplyWallpaperTask.this.progressDialog.dismiss();
                }
            }).d().e(WallpaperFullActivity.this.getDialogTheme()).e();
            this.progressDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // On success the list holds two entries: index 0 is the written image URI and index 1
            // is the crop output URI. On any caught error it stays empty.
            ArrayList<Uri> uris = new ArrayList<>();
            try {
                if (!WallpaperFullActivity.this.wallpaperDir.exists()) {
                    WallpaperFullActivity.this.wallpaperDir.mkdirs();
                }
                File file = new File(WallpaperFullActivity.this.wallpaperDir, WallpaperFullActivity.this.wallpaper.name + ".png");
                File cropFile = new File(WallpaperFullActivity.this.wallpaperDir, WallpaperFullActivity.this.wallpaper.name + "_crop.png");
                // The old crop file is deleted only when name.png exists. A leftover name_crop.png
                // with no name.png stays in place.
                if (file.exists()) {
                    file.delete();
                    cropFile.delete();
                }
                OutputStream fileOutputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                WallpaperFullActivity.this.scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                Uri imageUri = Uri.parse("file://" + file.toString());
                Uri cropUri = Uri.parse("file://" + cropFile.toString());
                uris.add(0, imageUri);
                uris.add(1, cropUri);
                // The target size goes into static fields rather than the returned list.
                // onPostExecute reads it back from there for the crop extras.
                WallpaperSizePrefs.height = WallpaperFullActivity.this.targetHeight;
                WallpaperSizePrefs.width = WallpaperFullActivity.this.targetWidth;
            } catch (IOException | NullPointerException e) {
                Snackbar.make(WallpaperFullActivity.this.findViewById(android.R.id.content), WallpaperFullActivity.this.getString(R.string.wallpaper_error), Snackbar.LENGTH_SHORT).show();
                e.printStackTrace();
                Crashlytics.getInstance().core.logException(e);
            }
            return uris;
        }

        @Override
        protected final void onPostExecute(Object obj) {
            // The dialog is dismissed first, so it closes even when the task failed.
            List list = (List) obj;
            this.progressDialog.dismiss();
            // An empty list means writing failed, and doInBackground has shown the error.
            if (list.isEmpty()) {
                return;
            }
            Uri imageUri = (Uri) list.get(0);
            Uri cropUri = (Uri) list.get(1);
            // The crop screen writes to cropUri. Its aspect and maximum extras are set to the
            // target size, so a 1080x1920 target allows only that ratio, at most 1080x1920.
            CropIntentBuilder cropIntentBuilder = new CropIntentBuilder(imageUri);
            cropIntentBuilder.intent.putExtra("output", cropUri);
            cropIntentBuilder.intent.putExtra("aspect_x", WallpaperSizePrefs.width);
            cropIntentBuilder.intent.putExtra("aspect_y", WallpaperSizePrefs.height);
            cropIntentBuilder.intent.putExtra("max_x", WallpaperSizePrefs.width);
            cropIntentBuilder.intent.putExtra("max_y", WallpaperSizePrefs.height);
            Activity activity = WallpaperFullActivity.this;
            cropIntentBuilder.intent.setClass(activity, CropImageActivity.class);
            // The activity is started with request code 6709, and this activity finishes right
            // after. The crop screen then carries on with only the two URIs and the size extras.
            activity.startActivityForResult(cropIntentBuilder.intent, 6709);
            WallpaperFullActivity.this.finish();
        }
    }
}
