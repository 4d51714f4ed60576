package com.brilebex.tvfreeprofe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: SplashActivity under Robolectric (the app's host here) with the backend stand-in up;
 * the app goes on to MainActivity by itself, then the screen is printed.
 * Run: mvn -B test -Dtest=Avvio (-Ddati=another data folder)
 */
public class Avvio extends Prova {

    @Test
    public void avvia() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        aspetta(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashActivity -> " + intent.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        finisci(); // checkversion and checkvalue2 answer
        System.out.println("Barra: " + main.getSupportActionBar().getTitle());
        stampa(main.findViewById(R.id.frame_container), "  ");
    }

    private static void stampa(View view, String rientro) {
        String testo = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(rientro + view.getClass().getSimpleName() + testo);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                stampa(((ViewGroup) view).getChildAt(i), rientro + "  ");
            }
        }
    }
}
