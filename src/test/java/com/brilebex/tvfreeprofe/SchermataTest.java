/*
 * Tests MainActivity's screens against the local backend: home links and job scheduling, settings
 * choices and orientation, the comments page with and without a network, the update dialog, timer
 * threads of timed ads, and the purchase flow. Each test opens the screen through main(), then
 * uses finisci() or aspetta() before checking dialogs, toasts, fragments or backend call counts.
 * The purchase test replaces BillingClient with the NegozioDiProva shadow.
 */
package com.brilebex.tvfreeprofe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.webkit.WebView;
import com.android.billingclient.api.BillingClient;
import java.util.Arrays;
import java.util.Set;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import tvservice.Backend;

public class SchermataTest extends Prova {

    @Test
    public void homeApreCanaliMailEPianificaIlControllo() throws Exception {
        // Granted before main() creates the activity, so setup already runs with the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_BOOT_COMPLETED);
        MainActivity main = main(new Intent());
        JobScheduler js = main.getSystemService(JobScheduler.class);
        // By the time setup returns, job id 1 must be pending for MyJobService.
        assertEquals(MyJobService.class.getName(), js.getPendingJob(1).getService().getClassName());

        main.findViewById(R.id.txtlink).performClick();
        // getNextStartedActivity also consumes the recorded intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        main.findViewById(R.id.bt1).performClick();
        // The fragment transaction only runs once the looper is idled.
        shadowOf(main.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("User Account"));
        assertEquals("Canali", main.getSupportActionBar().getTitle());
    }

    @Test
    public void impostazioniVistaEsclusivaESoloOrizzontale() throws Exception {
        MainActivity main = main(new Intent(), R.id.action_impostazioni);
        assertEquals("Impostazioni", main.getSupportActionBar().getTitle());
        PreferenceScreen schermo = ((PreferenceFragment) main.getFragmentManager().findFragmentById(R.id.frame_container)).getPreferenceScreen();
        // Position 1 of the screen's list is clicked twice; perf_show0 staying checked and
        // perf_show1 unchecked shows a second click does not toggle it back.
        schermo.onItemClick(null, null, 1, 0); // griglia
        schermo.onItemClick(null, null, 1, 0); // di nuovo: resta scelta
        assertFalse(((CheckBoxPreference) schermo.findPreference("perf_show1")).isChecked());
        assertTrue(((CheckBoxPreference) schermo.findPreference("perf_show0")).isChecked());
        schermo.onItemClick(null, null, 2, 0);
        // Position 2 forces landscape and empties the support fragment container.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        shadowOf(main).clickMenuItem(R.id.action_home);
        shadowOf(main.getMainLooper()).idle();
        // After Home, the framework fragment manager no longer holds the settings fragment.
        assertNull(main.getFragmentManager().findFragmentById(R.id.frame_container));
    }

    @Test
    public void commentiConESenzaRete() throws Exception {
        MainActivity main = main(new Intent(), R.id.action_commenti);
        WebView web = main.findViewById(R.id.webview2);
        assertEquals("http://www.webtv-portal.example/admin/ans/tvapppro/commenti.htm", shadowOf(web).getLastLoadedUrl());

        // With no active network, the next click on Commenti must show the no-access toast.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(main).clickMenuItem(R.id.action_commenti);
        shadowOf(main.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Non è possibile accedere"));
    }

    @Test
    public void aggiornamentoOltreLaVersione33() throws Exception {
        // The non-numeric "x" with an empty attivapub.txt must produce no dialog; " 34", with its
        // leading space, must then produce the update dialog, which arrives only after the network
        // reply, hence aspetta().
        scrivi("versione.txt", "x");
        scrivi("attivapub.txt", "");
        main(new Intent());
        finisci();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        scrivi("versione.txt", " 34");
        main(new Intent());
        aspetta(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Aggiornamento necessario", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void interstizialeATempoConAttivapub1() throws Exception {
        // Two activities are opened, so contatore.php must be called exactly twice more than
        // before.
        int prima = Backend.chiamate("contatore.php");
        Set<Thread> fili = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> primo = Robolectric.buildActivity(MainActivity.class).setup();
        main(new Intent());
        finisci();
        assertEquals(prima + 2, Backend.chiamate("contatore.php"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // versione.txt 33: no update
        primo.destroy(); // no timer thread of either screen is left
        // Waits until no thread started since the snapshot at 231 has DelayedWorkQueue, the work
        // queue of a scheduled executor, in its stack.
        aspetta(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !fili.contains(t) && Arrays.toString(t.getStackTrace()).contains("DelayedWorkQueue")));
    }

    /** Only in this test: once pagato is set, the store answers paid; before, the stand-in answers. */
    @Implements(BillingClient.class)
    public static class NegozioDiProva {
        /**
         * Static, so it is set explicitly at the start of the test that uses it.
         */
        static boolean pagato;
        /**
         * Robolectric injects the BillingClient instance this shadow belongs to.
         */
        @RealObject BillingClient reale;

        @Implementation
        protected void launchBillingFlow(Activity activity, String sku) {
            // When paid, the listener is called at once with OK; otherwise @Direct runs the
            // unshadowed method, which posts USER_CANCELED to the main looper.
            if (pagato) reflector(Negozio.class, reale).getListener().onPurchasesUpdated(BillingClient.OK, sku);
            else reflector(Negozio.class, reale).launchBillingFlow(activity, sku);
        }
    }

    @ForType(BillingClient.class)
    interface Negozio {
        @Accessor("listener")
        BillingClient.PurchasesUpdatedListener getListener();

        @Direct
        void launchBillingFlow(Activity activity, String sku);
    }

    @Test
    @Config(shadows = NegozioDiProva.class, instrumentedPackages = "com.android.billingclient")
    public void acquistoSoloSePagato() throws Exception {
        NegozioDiProva.pagato = false;
        int prima = Backend.chiamate("insert.php");
        MainActivity main = main(new Intent(), R.id.action_supporto);
        finisci();
        // An unpaid purchase must not reach insert.php.
        assertEquals(prima, Backend.chiamate("insert.php"));

        NegozioDiProva.pagato = true;
        shadowOf(main).clickMenuItem(R.id.action_supporto);
        aspetta(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Once paid, the app must show a dialog whose message begins with the error text.
        assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Si è verificato un errore"));
    }
}
