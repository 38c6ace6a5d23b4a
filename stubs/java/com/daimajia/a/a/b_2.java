/* Stand-in for AndroidViewAnimations' Techniques: the available animations. */
package com.daimajia.a.a;

public enum b_2 {
    FadeIn
}
