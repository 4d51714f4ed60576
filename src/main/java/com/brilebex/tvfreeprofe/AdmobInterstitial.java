package com.brilebex.tvfreeprofe;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads one interstitial ad for the given activity and shows it as soon as it has loaded. When the
 * ad fails to load, or when the user closes it after it was shown, the activity starts
 * MainActivity and finishes itself, so the calling screen works as a gate in front of
 * MainActivity. The ad lives in a shared static field that each call replaces.
 */
public class AdmobInterstitial {
    public static String TAG = AdmobInterstitial.class.getSimpleName();
    public static InterstitialAd interstitial;

    public static void loadInterstitial(final Activity activity, String ad_unit_id) {
        
        AdRequest adRequest = new AdRequest.Builder().build();

        // Each call overwrites the static field, and the listener below reads that field rather
        // than a local, so it acts on whichever ad was created last.
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(ad_unit_id);
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            	
                if (interstitial.isLoaded()) {
                    interstitial.show();
                } 
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            	
            	// A failed load also moves on to MainActivity, so the user is not left on this
            	// screen when no ad arrives.
            	activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            	
            }
            @Override
            public void onAdLeftApplication() {
                
            }
            @Override
            public void onAdClosed() {
            	
            	activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        });

    }
}
