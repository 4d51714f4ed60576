package com.brilebex.tvfreeprofe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AvvioTest extends Prova {

    private Intent avvia() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        aspetta(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void interstizialePoiMain() throws Exception {
        scrivi("attivapubsplash.txt", "2");
        assertEquals(MainActivity.class.getName(), avvia().getComponent().getClassName());
        assertEquals("ca-app-pub-0000000000000000/1111111111", AdmobInterstitial.interstitial.getAdUnitId());
    }
}
