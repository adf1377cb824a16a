/*
 * Loads banner ads and serves as the single shared provider for two ad-hosting interfaces. showAd
 * fills an AdView that already sits in the activity's layout, while attachAd and attachSecondaryAd
 * each build a new banner inside a given LinearLayout. Every path ends in applyAdRequest, so all
 * requests carry the same keyword set.
 */
package com.melverio.game.cityjumper.common;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.melverio.api.promptclient.more.MoreAdProvider;
import com.melverio.api.scoreclient.ScoreAdProvider;
import com.melverio.game.cityjumper.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Set;

public class AdBanner implements MoreAdProvider, ScoreAdProvider {
	
	
    /**
     * Shared by every request; the static block fills it before instance is created, so the
     * singleton never sees an empty set.
     */
    public static final Set adKeywords = new HashSet();
    public static final AdBanner instance;

	static {
        adKeywords.add("sport");
        instance = new AdBanner();

    }
	
	public static void showAd(Activity activity){
		AdView adView = (AdView) activity.findViewById(R.id.ad_area);
		applyAdRequest(adView);

	}
	
	/**
	 * Testing is switched off, so live ads are requested; each call builds a fresh request.
	 */
	private static void applyAdRequest(AdView adView) {
		AdRequest request = new AdRequest();
		request.setTesting(false);
		request.setKeywords(adKeywords);
		adView.loadAd(request);
	}
	
	/**
	 * The banner is added to the layout before its request is made, with the layout centring it
	 * horizontally.
	 */
	private void addAdView(Activity activity, LinearLayout linearlayout) {
		AdView adview = new AdView(activity, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearlayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearlayout.addView(adview, layoutparams);
        applyAdRequest(adview);
	}

	@Override
	public void attachAd(Activity activity, LinearLayout linearlayout) {
		addAdView(activity, linearlayout);
	}

	/**
	 * Identical to attachAd, so both slots get the same kind of banner.
	 */
	@Override
	public void attachSecondaryAd(Activity activity, LinearLayout linearlayout) {
		addAdView(activity, linearlayout);
	}
}
