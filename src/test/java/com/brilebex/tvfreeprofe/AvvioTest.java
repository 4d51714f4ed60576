/*
 * Robolectric tests of the start-up path. Each case writes an attivapubsplash.txt value, starts
 * SplashActivity, and checks which interstitial, if any, ends up in AdmobInterstitial. Every case
 * also requires the splash to finish and to start MainActivity.
 */
package com.brilebex.tvfreeprofe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AvvioTest extends Prova {

    /** Splash to MainActivity, the splash finished. */
    private void avvia(String attivapubsplash) throws Exception {
        scrivi("attivapubsplash.txt", attivapubsplash);
        // Cleared first so that an interstitial left by an earlier case cannot satisfy the null
        // checks.
        AdmobInterstitial.interstitial = null;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the splash has requested its next activity, then checks that the splash is
        // finishing and that the target is MainActivity.
        aspetta(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void interstizialePoiMain() throws Exception {
        // Value 2 must load the interstitial with the splash ad unit.
        avvia("2");
        assertEquals("ca-app-pub-0000000000000000/1111111111", AdmobInterstitial.interstitial.getAdUnitId());
    }

    @Test
    public void pubblicitaDellaCasa() throws Exception {
        // Value 4 takes the GetData2 route, seen through its log tag, and loads no AdMob
        // interstitial.
        avvia("4");
        aspetta(() -> !ShadowLog.getLogsForTag("GetData2").isEmpty());
        assertNull(AdmobInterstitial.interstitial);
    }

    @Test
    public void senzaPubblicitaVaAvanti() throws Exception {
        avvia("0");
        assertNull(AdmobInterstitial.interstitial);
        // A non-numeric value must still let the app continue, with no ad.
        avvia("nessuna"); // not a number
        assertNull(AdmobInterstitial.interstitial);
    }

    @Test
    public void pagatoSaltaLaPubblicita() throws Exception {
        // The paid state set by valuta("si") skips the ad even though attivapubsplash says 2.
        valuta("si");
        avvia("2");
        assertNull(AdmobInterstitial.interstitial);
    }
}
