/* Stand-in for Universal Image Loader's (UIL) ImageLoader: loads images into ImageViews, with caches. */
package com.a.a.b;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import com.a.a.b.a.b.Kind;
import java.io.*;
import java.util.*;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private ImageLoaderConfiguration.Builder c;
    private final Handler main = new Handler(Looper.getMainLooper());
    // view -> token of the request it waits for
    private final Map<ImageView, Object> pending = Collections.synchronizedMap(new WeakHashMap<>());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public boolean isInited() {
        return c != null;
    }

    public synchronized void init(ImageLoaderConfiguration configuration) {
        c = c == null ? configuration.b : c;
    }

    public void d() {
        c.memoryCache.evictAll();
    }

    public void f() {
        c.diskCache.clear();
    }

    public com.a.a.a.a.a.b e() {
        return c.diskCache;
    }

    public void a(ImageView view) {
        pending.remove(view);
    }

    private static void show(ImageView v, int res, boolean reset) {
        if (res != 0) {
            v.setImageResource(res);
        } else if (reset) {
            v.setImageDrawable(null);
        }
    }

    private static void done(ImageView v, Bitmap bm, com.a.a.b.f.c listener) {
        v.setImageBitmap(bm);
        if (listener != null) {
            listener.a(v, bm);
        }
    }

    public void a(final String uri, com.a.a.b.e.b target, DisplayImageOptions options, final com.a.a.b.f.c listener, final com.a.a.b.f.b progress) {
        final ImageView v = target.getImageView();
        final DisplayImageOptions o = options == null ? c.defaultDisplayImageOptions : options;
        pending.remove(v);
        if (uri == null || uri.isEmpty()) {
            show(v, o.b, o.g);
            return;
        }
        if (listener != null) {
            listener.a(uri);
        }
        Bitmap cached = c.memoryCache.get(uri);
        if (cached != null) {
            done(v, cached, listener);
            return;
        }
        show(v, o.a, o.g);
        final Object token = new Object();
        pending.put(v, token);
        final File file = c.diskCache.a(uri);
        (file.exists() ? c.taskExecutorForCachedImages : c.taskExecutor).execute(new Runnable() {
            public void run() {
                Bitmap bm = null;
                Kind kind = Kind.DECODING_ERROR;
                try {
                    if (!file.exists()) {
                        InputStream in = c.downloader.a(uri, null);
                        if (o.i) {
                            download(in, file, progress);
                        } else {
                            bm = c.decoder.decode(in, o.k);
                        }
                        in.close();
                    }
                    if (bm == null && file.exists()) {
                        bm = c.decoder.decode(file, o.k);
                    }
                } catch (Throwable e) {
                    kind = e instanceof IOException ? Kind.IO_ERROR : Kind.UNKNOWN;
                }
                if (bm != null && o.h) {
                    c.memoryCache.put(uri, bm);
                }
                final Bitmap result = bm;
                final com.a.a.b.a.b fail = new com.a.a.b.a.b(kind);
                main.post(new Runnable() {
                    public void run() {
                        if (!pending.remove(v, token)) {
                            return;
                        }
                        if (result != null) {
                            done(v, result, listener);
                            return;
                        }
                        show(v, o.c, false);
                        if (listener != null) {
                            listener.a(fail);
                        }
                    }
                });
            }
        });
    }

    // Through a temp file of this load's own, so a broken download is never cached and two loads of one url both end.
    private void download(InputStream in, File file, final com.a.a.b.f.b progress) throws IOException {
        final int total = in.available();
        file.getParentFile().mkdirs();
        File tmp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buf = new byte[32768];
            int done = 0;
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                final int current = done += n;
                if (progress != null) {
                    main.post(new Runnable() {
                        public void run() {
                            progress.a(current, total);
                        }
                    });
                }
            }
        } finally {
            out.close();
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("Cannot write " + file);
        }
    }
}
