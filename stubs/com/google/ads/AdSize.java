// Stand-in for the banner ad SDK: the banner size handed to AdView. Holds nothing.
package com.google.ads;

public final class AdSize {

    /** The banner size. */
    public static final AdSize BANNER = new AdSize();

    AdSize() {
    }
}
