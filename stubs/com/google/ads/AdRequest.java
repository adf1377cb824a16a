// Stand-in for the banner ad SDK: an ad request. It keeps nothing, as no ad is ever fetched.
package com.google.ads;

import java.util.Set;

public class AdRequest {

    /** Test mode on or off; nothing to do without a network. */
    public void setTesting(boolean testing) {
    }

    /** The keywords of the request; nothing to do without a network. */
    public void setKeywords(Set<String> keywords) {
    }
}
