/* Stand-in for UIL's UnlimitedDiskCache: one file per uri in a folder. */
package com.a.a.a.a.a;

import java.io.File;

public class b {
    private final File dir;
    private final com.a.a.a.a.b.a names;

    public b(File dir) {
        this(dir, new com.a.a.a.a.b.c());
    }

    public b(File dir, com.a.a.a.a.b.a nameGenerator) {
        this.dir = dir;
        names = nameGenerator;
    }

    public File a(String uri) {
        return new File(dir, names.a(uri));
    }

    public void clear() {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete(); // files, and empty folders
        }
    }
}
