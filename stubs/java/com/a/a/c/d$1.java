/* Stand-in for UIL's comparator of memory cache keys without their "_WxH" suffix. */
package com.a.a.c;

import java.util.Comparator;

public class d$1 implements Comparator<String> {
    public int compare(String a, String b) {
        return a.replaceAll("_[^_]*$", "").compareTo(b.replaceAll("_[^_]*$", ""));
    }
}
