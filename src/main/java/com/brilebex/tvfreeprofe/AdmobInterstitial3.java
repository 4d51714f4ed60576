package com.brilebex.tvfreeprofe;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads one interstitial ad into a shared static field and shows it as soon as it has loaded. No
 * listener reacts to a failed load or to closing, so the calling activity stays where it is in
 * every case.
 */
public class AdmobInterstitial3 {
    public static String TAG = AdmobInterstitial.class.getSimpleName();
    public static InterstitialAd interstitial;

    public static void loadInterstitial(final Activity activity, String ad_unit_id) {
        
        AdRequest adRequest = new AdRequest.Builder().build();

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
        });

    }
}
