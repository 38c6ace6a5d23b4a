/* Stand-in for UIL's BaseImageDownloader: opens http(s) and file:// uris. */
package com.a.a.b.d;

import android.content.Context;
import android.net.Uri;
import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;

public class a {
    public a(Context context) {
    }

    // The stream's available() is the number of bytes still to come.
    public InputStream a(String uri, Object extra) throws IOException {
        if (uri.startsWith("file://")) {
            return new FileInputStream(Uri.parse(uri).getPath());
        }
        HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(20000);
        int code = c.getResponseCode();
        if (code / 100 != 2) {
            c.disconnect();
            throw new IOException("HTTP " + code);
        }
        final int length = c.getContentLength();
        return new FilterInputStream(c.getInputStream()) {
            int done;

            public int available() throws IOException {
                return length < 0 ? super.available() : length - done;
            }

            public int read(byte[] buf, int off, int len) throws IOException {
                int n = super.read(buf, off, len);
                done += Math.max(n, 0);
                return n;
            }
        };
    }
}
