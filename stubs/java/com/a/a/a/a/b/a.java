/* Stand-in for UIL's FileNameGenerator. */
package com.a.a.a.a.b;

public interface a {
    String a(String uri);
}
