/* Stand-in for UIL's HashCodeFileNameGenerator. */
package com.a.a.a.a.b;

public class b implements a {
    public String a(String uri) {
        return String.valueOf(uri.hashCode());
    }
}
