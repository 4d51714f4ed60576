package com.brilebex.tvfreeprofe;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Sets up a repeating job that builds a new interstitial on the activity's UI thread and shows it
 * once loaded, with the ad unit id taken from resources. The first run is 45 minutes after the
 * call and later runs follow at the same interval. While an ad is on screen, MyStatic.setMuto(1)
 * is called, and setMuto(0) follows when it closes. The scheduler and its future are static and
 * shared by all callers: cancelInterstitial stops them, and loadInterstitial calls it before it
 * creates new ones. Each call also starts a new contatore task.
 */
public class AdmobInterstitial2 {
	
	public	static final String TAG = AdmobInterstitial2.class.getSimpleName();
	private static ScheduledFuture<?> loaderHandler;
	private static ScheduledExecutorService scheduler;

	
	 public static void loadInterstitial(final AppCompatActivity activity) {
		 
		 
		 contatore counter = new contatore();
		 counter.execute();
			
		Runnable loader = new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "Loading Admob interstitial...");
				// The scheduled job runs on the executor's own worker thread, so all ad work is
				// posted to the activity's UI thread instead.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
			        	final InterstitialAd interstitial = new InterstitialAd(activity);
						interstitial.setAdUnitId(activity.getString(R.string.ad_unit_id));
			        	
						AdRequest adRequest = new AdRequest.Builder()
							.build();
						interstitial.loadAd(adRequest);
			        	interstitial.setAdListener(new AdListener() {
			    			@Override
			    			public void onAdLoaded() {
			    				new MyStatic().setMuto(1);
			    				if (interstitial.isLoaded()) {
			    					interstitial.show();
			    				} 
			    			}
			    			
			    			@Override
			    			public void onAdClosed() {
			    				new MyStatic().setMuto(0);
			    			}
			    		});
						
					}
				});
			}
		};
		// Each call first stops the previous schedule, so only one scheduler is alive at a time.
		cancelInterstitial();
		scheduler = Executors.newScheduledThreadPool(1);
		// With a fixed delay, each run starts 45 minutes after the previous run returns. Since run
		// only posts to the UI thread and returns at once, runs fall at about 45, 90, 135 minutes
		// and so on after the call.
		loaderHandler = scheduler.scheduleWithFixedDelay(loader, 45, 45, TimeUnit.MINUTES);
	}

	/**
	 * Can be called before any load, because the null checks skip fields that were never set.
	 * cancel(true) interrupts a run in progress, and shutdown stops the executor from taking new
	 * tasks.
	 */
	public static void cancelInterstitial() {
		if(loaderHandler != null)
			loaderHandler.cancel(true);
		if(scheduler != null)
			scheduler.shutdown();
	}
}
