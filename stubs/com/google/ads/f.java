// Stand-in for the banner ad SDK: the other name under which the app takes the banner size.
package com.google.ads;

public final class f {

    /** The banner size, as AdSize.a. */
    public static final AdSize a = AdSize.a;

    private f() {
    }
}
