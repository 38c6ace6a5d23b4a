/* Stand-in for UIL's DefaultConfigurationFactory: default executors and disk cache. */
package com.a.a.b;

import android.content.Context;
import java.io.File;
import java.util.concurrent.*;

public class DefaultConfigurationFactory {
    public static Executor createExecutor(int poolSize, int priority, int processingType) {
        final int p = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
        return Executors.newFixedThreadPool(poolSize, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setDaemon(true);
                t.setPriority(p);
                return t;
            }
        });
    }

    public static com.a.a.a.a.a.b createDiskCache(Context context, com.a.a.a.a.b.a nameGenerator, long size, int count) {
        return new com.a.a.a.a.a.b(new File(context.getCacheDir(), "uil-images"), nameGenerator);
    }
}
