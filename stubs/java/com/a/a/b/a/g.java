/* Stand-in for UIL's QueueProcessingType: a = FIFO. */
package com.a.a.b.a;

/**
 * An int constant here, whereas UIL's QueueProcessingType is an enum of FIFO and LIFO.
 */
public class g {
    public static final int a = 0;
}
