/* Stand-in for UIL's ImageLoaderConfiguration: executors, caches, downloader and decoder. */
package com.a.a.b;

import android.content.Context;
import java.util.concurrent.Executor;

public class ImageLoaderConfiguration {
    final Builder b;

    public ImageLoaderConfiguration(Builder builder, byte unused) {
        b = builder;
    }

    public static class Builder {
        public Context context;
        public Executor taskExecutor, taskExecutorForCachedImages;
        public boolean customExecutor, customExecutorForCachedImages, denyCacheImageMultipleSizesInMemory, writeLogs;
        public int threadPoolSize = 3, threadPriority = 3, tasksProcessingType, diskCacheFileCount, memoryCacheSize;
        public long diskCacheSize;
        public com.a.a.a.a.b.a diskCacheFileNameGenerator;
        public com.a.a.a.a.a.b diskCache;
        public com.a.a.a.b.c memoryCache;
        public DisplayImageOptions defaultDisplayImageOptions;
        public com.a.a.b.d.a downloader;
        public com.a.a.b.b.a decoder;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
