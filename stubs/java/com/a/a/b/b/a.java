/* Stand-in for UIL's BaseImageDecoder: file or stream to Bitmap (null when it can't be decoded). */
package com.a.a.b.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.File;
import java.io.InputStream;

public class a {
    /**
     * The log flag is ignored here, whereas UIL's decoder logs decoding details when it is set.
     */
    public a(boolean log) {
    }

    public Bitmap decode(InputStream in, BitmapFactory.Options options) {
        return BitmapFactory.decodeStream(in, null, options);
    }

    public Bitmap decode(File file, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
