/* Stand-in for UIL's FailReason. */
package com.a.a.b.a;

/**
 * Fewer kinds and no cause here, whereas UIL's FailReason also has NETWORK_DENIED and
 * OUT_OF_MEMORY and carries a Throwable.
 */
public class b {
    public enum Kind { IO_ERROR, DECODING_ERROR, UNKNOWN }

    public final Kind a;

    public b(Kind kind) {
        a = kind;
    }
}
