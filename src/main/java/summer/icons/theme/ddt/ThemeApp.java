/*
 * Runs once at process start and prepares shared state for the rest of the app. It picks the night
 * mode, starts crash reporting and chooses a cache folder. It then requests the wallpaper
 * manifest, sends Muzei a next-artwork command, configures the shared image loader if it is not
 * yet initialised, and starts background icon loading. The static helpers all read appContext,
 * which is captured in onCreate, so they work only after onCreate has run. The remaining helpers
 * report and delete cache and wallpaper folders on disk by walking them recursively.
 */
package summer.icons.theme.ddt;

import helper.FileUtils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AppCompatDelegate;

import com.a.a.b.DefaultConfigurationFactory;
import com.a.a.b.DisplayImageOptions;
import com.a.a.b.ImageLoader;
import com.a.a.b.ImageLoaderConfiguration;
import com.a.a.b.a.d;
import com.a.a.c.d$1;
import com.a.a.c.e;
import com.crashlytics.android.Crashlytics;
import com.google.android.apps.muzei.api.MuzeiArtSource;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.c.HttpUriRequest;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import summer.icons.theme.ddt.core.icon.IconDatabase;
import summer.icons.theme.ddt.core.icon.IconLoadTask;
import summer.icons.theme.ddt.core.icon.IconLoader;
import summer.icons.theme.ddt.core.wallpaper.WallpaperParser;
import summer.icons.theme.ddt.core.wallpaper.WallpaperRegistry;
import summer.icons.theme.ddt.fragment.adapters.WallpaperItem;
import summer.icons.theme.ddt.muzei.ArtSource;
import summer.icons.theme.ddt.util.ThemeUtil;

public class ThemeApp extends Application {
    /**
     * Null until onCreate assigns it; every static helper below dereferences it.
     */
    private static Context appContext;
    /**
     * Fetched once in the static block; the isInited check in onCreate keeps its configuration
     * from being applied twice.
     */
    protected static ImageLoader imageLoader;
    /**
     * Chosen in onCreate and handed to the image loader as its disk cache folder.
     */
    private File cacheDir;
    private final String tag;

    static {
        imageLoader = ImageLoader.getInstance();
    }

    public ThemeApp() {
        this.tag = "ThemeApp";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The resource theme type overrides the user: 0 gives 1 (AppCompat always-light), 1 gives
        // 2 (always-dark). Any other value defers to ThemeUtil's stored mode, mapped the same way,
        // and anything else gives 0 (AppCompat's automatic mode).
        if (getResources().getInteger(R.integer.themetype) == 0) {
            setNightMode(1);
        } else if (getResources().getInteger(R.integer.themetype) == 1) {
            setNightMode(2);
        } else if (ThemeUtil.getThemeMode(this) == 0) {
            setNightMode(1);
        } else if (ThemeUtil.getThemeMode(this) == 1) {
            setNightMode(2);
        } else {
            setNightMode(0);
        }
        Fabric.with(this, new Crashlytics());
        // Own cache folder on external storage, falling back to the internal cache
        String cachePath = appContext.getResources().getString(R.string.main_external_storage_folder) + "/" + appContext.getResources().getString(R.string.theme_external_storage_folder) + "/" + appContext.getResources().getString(R.string.cache_external_storage_folder);
        File ownCacheDir = null;
        // The external folder is used only when storage reports "mounted" and the second check on
        // the context also passes; otherwise ownCacheDir stays null.
        if ("mounted".equals(Environment.getExternalStorageState()) && e.a(appContext)) {
            ownCacheDir = new File(Environment.getExternalStorageDirectory(), cachePath);
        }
        // Because && binds tighter than ||, this reads null || (!exists && !mkdirs). A null
        // folder, or a missing one that cannot be created, falls back to the internal cache dir.
        // An existing or newly created folder is kept.
        this.cacheDir = ownCacheDir == null || !ownCacheDir.exists() && !ownCacheDir.mkdirs() ? appContext.getCacheDir() : ownCacheDir;
        Analytics.init(this);
        // Must follow the appContext assignment, since the manifest URL is read from its
        // resources.
        loadWallpaperManifest();
        Intent i = new Intent(this, ArtSource.class);
        i.setAction("com.google.android.apps.muzei.api.action.HANDLE_COMMAND");
        i.putExtra("com.google.android.apps.muzei.api.extra.COMMAND_ID", MuzeiArtSource.BUILTIN_COMMAND_ID_NEXT_ARTWORK);
        // Sends Muzei's next-artwork command to ArtSource on every app start.
        startService(i);
        if (!imageLoader.isInited()) {
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            optionsBuilder.g = false;
            optionsBuilder.h = true;
            optionsBuilder.i = true;
            optionsBuilder.j = d.a;
            Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
            if (bitmapConfig == null) {
                throw new IllegalArgumentException("bitmapConfig can't be null");
            }
            optionsBuilder.k.inPreferredConfig = bitmapConfig;
            optionsBuilder.b = R.drawable.app_ic_wallpaper_placeholder;
            optionsBuilder.a = R.drawable.app_ic_wallpaper_placeholder;
            optionsBuilder.c = R.drawable.app_ic_wallpaper_placeholder;
            // Each step below logs a warning when it overlaps a value already set on the builder,
            // then assigns its own value anyway.
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
            if (!(builder.taskExecutor == null && builder.taskExecutorForCachedImages == null)) {
                com.a.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
            }
            // Three worker threads with thread priority 3.
            builder.threadPoolSize = 3;
            if (!(builder.taskExecutor == null && builder.taskExecutorForCachedImages == null)) {
                com.a.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
            }
            builder.threadPriority = 3;
            // Disk cache lives in the folder chosen above, so clearing that folder also clears
            // cached images.
            com.a.a.a.a.a.b diskCache = new com.a.a.a.a.a.b(this.cacheDir);
            if (builder.diskCacheSize > 0L || builder.diskCacheFileCount > 0) {
                com.a.a.c.c.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
            }
            if (builder.diskCacheFileNameGenerator != null) {
                com.a.a.c.c.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
            }
            builder.diskCache = diskCache;
            com.a.a.a.a.b.c fileNameGenerator = new com.a.a.a.a.b.c();
            if (builder.diskCache != null) {
                com.a.a.c.c.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
            }
            builder.diskCacheFileNameGenerator = fileNameGenerator;
            if (!(builder.taskExecutor == null && builder.taskExecutorForCachedImages == null)) {
                com.a.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
            }
            builder.tasksProcessingType = com.a.a.b.a.g.a;
            builder.writeLogs = true;
            builder.defaultDisplayImageOptions = optionsBuilder.build();
            // Builds default executors from the pool size, priority and processing type set above,
            // unless the builder already holds one, in which case it is marked custom.
            if (builder.taskExecutor == null) {
                builder.taskExecutor = DefaultConfigurationFactory.createExecutor(builder.threadPoolSize, builder.threadPriority, builder.tasksProcessingType);
            } else {
                builder.customExecutor = true;
            }
            if (builder.taskExecutorForCachedImages == null) {
                builder.taskExecutorForCachedImages = DefaultConfigurationFactory.createExecutor(builder.threadPoolSize, builder.threadPriority, builder.tasksProcessingType);
            } else {
                builder.customExecutorForCachedImages = true;
            }
            // Fallback for a builder without a disk cache, combining a default file name generator
            // with the size and count limits.
            if (builder.diskCache == null) {
                if (builder.diskCacheFileNameGenerator == null) {
                    builder.diskCacheFileNameGenerator = new com.a.a.a.a.b.b();
                }
                builder.diskCache = DefaultConfigurationFactory.createDiskCache(builder.context, builder.diskCacheFileNameGenerator, builder.diskCacheSize, builder.diskCacheFileCount);
            }
            if (builder.memoryCache == null) {
                int largeHeapFlag;
                int memoryCacheSize = builder.memoryCacheSize;
                // Zero means derive the size. For a 64 MB memory class, 64 * 1048576 / 8 gives
                // 8388608 bytes (8 MB); with large heap and a 256 MB class, the result is 32 MB.
                // The int product stays in range for classes below 2048 MB.
                if (memoryCacheSize == 0) {
                    // An eighth of the available heap, using the large heap when the app requests it
                    ActivityManager am = (ActivityManager) builder.context.getSystemService(Context.ACTIVITY_SERVICE);
                    memoryCacheSize = am.getMemoryClass();
                    largeHeapFlag = 0;
                    // HONEYCOMB (API 11) is the first release with the large-heap flag and
                    // getLargeMemoryClass, so older releases keep the normal memory class.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        largeHeapFlag = 1;
                    }
                    boolean largeHeap = false;
                    if (largeHeapFlag != 0) {
                        if ((FileUtils.getAppInfo(builder.context).flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                            largeHeapFlag = 1;
                        } else {
                            largeHeapFlag = 0;
                        }
                        if (largeHeapFlag != 0) {
                            largeHeap = true;
                        }
                    }
                    if (largeHeap) {
                        memoryCacheSize = am.getLargeMemoryClass();
                    }
                    memoryCacheSize = (memoryCacheSize * 1048576) / 8;
                }
                builder.memoryCache = new com.a.a.a.b.a.b(memoryCacheSize);
            }
            // When the builder denies multiple sizes per image, the memory cache is wrapped
            // together with a comparator.
            if (builder.denyCacheImageMultipleSizesInMemory) {
                builder.memoryCache = new com.a.a.a.b.a.a(builder.memoryCache, new d$1());
            }
            if (builder.downloader == null) {
                builder.downloader = new com.a.a.b.d.a(builder.context);
            }
            if (builder.decoder == null) {
                builder.decoder = new com.a.a.b.b.a(builder.writeLogs);
            }
            if (builder.defaultDisplayImageOptions == null) {
                builder.defaultDisplayImageOptions = new DisplayImageOptions.Builder().build();
            }
            imageLoader.init(new ImageLoaderConfiguration(builder, (byte) 0));
        }
        (IconLoader.task = new IconLoadTask()).context = appContext;
        IconLoader.task.execute(new Void[0]);
    }

    /**
     * Sets AppCompat's default night mode for the whole process.
     */
    public static void setNightMode(int nightMode) {
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    /**
     * Sends a GET for the manifest URL on the client's thread pool and returns at once.
     * WallpaperRegistry stays empty or stale until the JSON callback replaces it. The two other
     * callbacks do nothing, so nothing changes when the request fails.
     */
    public static void loadWallpaperManifest() {
        String url = appContext.getResources().getString(R.string.config_wallpaper_manifest_url_xxhdpi);
        AsyncHttpClient client = new AsyncHttpClient();
        ResponseHandlerInterface handler = new JsonHttpResponseHandler() {
            @Override
            public final void a(JSONObject response) {
                // Both lists are replaced rather than appended to, so repeated loads do not
                // duplicate entries. Each item takes the wallpaper's name and its first image URL,
                // and get(0) throws for a wallpaper with no images.
                WallpaperRegistry.wallpapers = WallpaperParser.parse(response);
                WallpaperRegistry.items = new ArrayList<>();
                for (int i = 0; i < WallpaperRegistry.wallpapers.size(); i++) {
                    WallpaperItem item = new WallpaperItem(WallpaperRegistry.wallpapers.get(i).name, WallpaperRegistry.wallpapers.get(i).images.get(0).url);
                    WallpaperRegistry.items.add(item);
                }
            }

            @Override
            public final void a(Throwable e) {
            }

            @Override
            public final void a(int code) {
            }
        };
        cz.msebera.android.httpclient.impl.client.k httpClient = client.httpClient;
        cz.msebera.android.httpclient.i.e httpContext = client.httpContext;
        HttpUriRequest request = new com.loopj.android.http.e(AsyncHttpClient.a(client.isUrlEncodingEnabled, url));
        if (handler.a() && !handler.b()) {
            throw new IllegalArgumentException("Synchronous ResponseHandler used in AsyncHttpClient. You should create your response handler in a looper thread or use SyncHttpClient instead.");
        }
        handler.a(request.e());
        handler.a(request.j());
        AsyncHttpRequest asyncRequest = new AsyncHttpRequest(httpClient, httpContext, request, handler);
        // Queued on the client's own pool; the RequestHandle below is not kept, so the request is
        // not cancelled from here.
        client.threadPool.submit(asyncRequest);
        new RequestHandle(asyncRequest);
    }

    /**
     * Both database helpers go through IconDatabase's instance for appContext and so need onCreate
     * to have run first.
     */
    public static SQLiteDatabase getIconDatabase() {
        return IconDatabase.getInstance(appContext).getReadableDatabase();
    }

    public static IconDatabase getIconDbHelper() {
        return IconDatabase.getInstance(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Sums FileUtils.getSize over the wallpaper folder's top-level entries. listFiles returns null
     * when the folder is missing or is not a directory, which gives 0.
     */
    public static long getWallpaperSize() {
        long wallpaperCacheSize = 0;
        File[] fileList = new File(Environment.getExternalStorageDirectory(), appContext.getResources().getString(R.string.main_external_storage_folder) + "/" + appContext.getResources().getString(R.string.theme_external_storage_folder) + "/" + appContext.getResources().getString(R.string.wallpaper_external_storage_folder)).listFiles();
        if (fileList != null) {
            for (File file : fileList) {
                wallpaperCacheSize += FileUtils.getSize(file);
            }
        }
        return wallpaperCacheSize;
    }

    /**
     * Removes the wallpaper folder itself along with its contents. Any exception is logged to
     * Crashlytics instead of reaching the caller.
     */
    public static void clearWallpaperCache() {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), appContext.getResources().getString(R.string.main_external_storage_folder) + "/" + appContext.getResources().getString(R.string.theme_external_storage_folder) + "/" + appContext.getResources().getString(R.string.wallpaper_external_storage_folder));
            if (file.isDirectory()) {
                deleteFile(file);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Deletes every entry of the app's data folder except "lib", using deleteTree. That removes
     * files but keeps the directories themselves, so folders remain in place, empty. The external
     * cache folder is then removed entirely with deleteFile. A null list, for example after an I/O
     * error, throws inside the try and is logged. The image loader is touched only if it has
     * already been initialised.
     */
    public static void clearAppCache(Context context) {
        try {
            File cacheDir = context.getCacheDir();
            File file = new File(cacheDir.getParent());
            if (file.exists()) {
                // Everything in the app's data folder except the native libraries
                for (String child : file.list()) {
                    if (!child.equals("lib")) {
                        deleteTree(new File(file, child));
                    }
                }
            }
            file = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.main_external_storage_folder) + "/" + context.getResources().getString(R.string.theme_external_storage_folder) + "/" + context.getResources().getString(R.string.cache_external_storage_folder));
            if (file.isDirectory()) {
                deleteFile(file);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().d();
            ImageLoader.getInstance().f();
        }
    }

    /**
     * Walks every child even after a failure and returns true only when every file under it was
     * deleted. Directories are never deleted, only emptied of files.
     */
    private static boolean deleteTree(File file) {
        int i = 0;
        boolean allGood = true;
        if (file.isDirectory()) {
            String[] children = file.list();
            int length = children.length;
            while (i < length) {
                // allGood flips to false at the first failed child and then stays false, because
                // the && needs both the child's result and the earlier state to be true.
                if (deleteTree(new File(file, children[i])) && allGood) {
                    allGood = true;
                } else {
                    allGood = false;
                }
                i++;
            }
        } else {
            allGood = file.delete();
        }
        return allGood;
    }

    /**
     * Sums the internal cache, the external cache folder, and every other entry of the app's data
     * folder. A missing external folder counts as 0.
     */
    public static long getTotalCacheSize() {
        long cacheSize = 0;
        File internalCacheDir = appContext.getCacheDir();
        File[] internalCacheFiles = internalCacheDir.listFiles();
        for (File file : internalCacheFiles) {
            cacheSize += FileUtils.getSize(file);
        }
        File externalCacheDir = new File(Environment.getExternalStorageDirectory(), appContext.getResources().getString(R.string.main_external_storage_folder) + "/" + appContext.getResources().getString(R.string.theme_external_storage_folder) + "/" + appContext.getResources().getString(R.string.cache_external_storage_folder));
        File[] externalCacheFiles = externalCacheDir.listFiles();
        if (externalCacheFiles != null) {
            for (File file : externalCacheFiles) {
                cacheSize += FileUtils.getSize(file);
            }
        }
        // The parent of the internal cache dir is the app's data folder, so its entries include
        // the cache dir itself.
        File appDataDir = new File(appContext.getCacheDir().getParent());
        File[] appFiles = appDataDir.listFiles();
        if (appFiles != null) {
            for (File file : appFiles) {
                // The internal cache, one of these entries, was counted above.
                if (!file.equals(internalCacheDir)) {
                    cacheSize += FileUtils.getSize(file);
                }
            }
        }
        return cacheSize;
    }

    /**
     * Depth-first: children go first, because File.delete fails on a non-empty directory. The walk
     * stops at the first failure and returns false, leaving the remaining entries in place.
     */
    private static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            for (String child : file.list()) {
                if (!deleteFile(new File(file, child))) {
                    return false;
                }
            }
        }
        return file.delete();
    }
}
