/* Stand-in for UIL's IoUtils: stream copy. */
package com.a.a.c;

import java.io.*;

public class b {
    public static void a(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[32768];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }
}
