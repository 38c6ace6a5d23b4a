/* Stand-in for UIL's Md5FileNameGenerator: MD5 hex of the uri. */
package com.a.a.a.a.b;

import java.math.BigInteger;
import java.security.MessageDigest;

public class c implements a {
    public String a(String uri) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
