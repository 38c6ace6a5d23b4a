/* Stand-in for UIL's ImageScaleType. */
package com.a.a.b.a;

/**
 * A single constant here, whereas UIL's ImageScaleType has six.
 */
public enum d {
    a
}
