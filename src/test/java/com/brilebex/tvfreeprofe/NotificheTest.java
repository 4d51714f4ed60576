/*
 * Robolectric tests of notifications and of ads in the list screens. They cover the notification
 * list and detail screen, the job that posts a notification only when the server's count grows,
 * the boot receiver and alarm service that check for new channels, and how attivapub and the paid
 * state choose the interstitial. Backend.chiamate gives per-path call counts, which the tests use
 * to wait for requests, and the data files are rewritten between steps.
 */
package com.brilebex.tvfreeprofe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import tvservice.Backend;

public class NotificheTest extends Prova {
    /**
     * Detail text with a leading timestamp and HTML tags, checked after Html.fromHtml turns it
     * into plain lines.
     */
    static final String TESTO = "01-12-2026 18:30:05<br><br>Sono arrivati <b>tre</b> canali";
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager notifiche = app.getSystemService(NotificationManager.class);

    /**
     * Fills the four extras that MainActivity3 reads, with notification id 12 and the given link.
     */
    private static Intent notifica(Intent intent, String link) {
        return intent.putExtra("titolo", "Nuovi canali").putExtra("testo", TESTO).putExtra("link", link).putExtra("id_notifica", "12");
    }

    @Test
    public void elencoERigaApreIlDettaglio() throws Exception {
        // The Notifica extra makes MainActivity open the Messages fragment directly.
        MainActivity main = main(new Intent().putExtra("menuFragment", "Notifica"));
        RecyclerView lista = main.findViewById(R.id.recyclerView);
        aspetta(() -> lista.getChildCount() == 2);
        // The second row must start with its timestamp, a newline and its title.
        assertTrue(((TextView) lista.getChildAt(1).findViewById(R.id.title)).getText().toString().startsWith("20-11-2026 09:05:00\nBenvenuto"));
        lista.getChildAt(0).performClick();
        // Clicking the first row must start MainActivity3 with the same four extras that notifica
        // builds.
        Intent atteso = notifica(new Intent(), "http://www.tvservice.example/admin/ans/tvapppro/commenti.htm");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), intent.getComponent().getClassName());
        for (String chiave : atteso.getExtras().keySet()) assertEquals(atteso.getStringExtra(chiave), intent.getStringExtra(chiave));
    }

    @Test
    public void dettaglioLinkELettura() throws Exception {
        // Call count taken before the screen opens, so that the wait below detects the single
        // lettura request.
        int lette = Backend.chiamate("lettura_notifiche.php");
        MainActivity3 dettaglio = Robolectric.buildActivity(MainActivity3.class, notifica(new Intent(), "http://link.example/")).setup().get();
        assertEquals("Nuovi canali", dettaglio.getTitle());
        // fromHtml turns each <br> into a newline and drops the <b> tags.
        assertTrue(((TextView) dettaglio.findViewById(R.id.testo)).getText().toString().endsWith("\n\nSono arrivati tre canali"));
        dettaglio.findViewById(R.id.link).performClick();
        assertEquals("http://link.example/", shadowOf(dettaglio).getNextStartedActivity().getDataString());
        aspetta(() -> Backend.chiamate("lettura_notifiche.php") == lette + 1);

        // The "-" link must hide the button.
        MainActivity3 senzaLink = Robolectric.buildActivity(MainActivity3.class, notifica(new Intent(), "-")).setup().get();
        assertEquals(View.GONE, senzaLink.findViewById(R.id.link).getVisibility());
    }

    @Test
    public void notificaSoloSeCrescono() throws Exception {
        MyJobService job = Robolectric.setupService(MyJobService.class);
        // First run: the server lists 2 notifications, so one notification is posted on channel
        // 4565 and totalenotifiche becomes 2.
        job.onStartJob(null);
        aspetta(() -> shadowOf(notifiche).size() == 1);
        assertNotNull(notifiche.getNotificationChannel("4565"));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("totalenotifiche", -1));

        // Second run with the same list: after its request the job posts nothing and is marked
        // finished.
        notifiche.cancelAll();
        int prima = Backend.chiamate("notifiche.php");
        job.onStartJob(null);
        aspetta(() -> Backend.chiamate("notifiche.php") > prima);
        finisci();
        assertEquals(0, shadowOf(notifiche).size());
        assertTrue(shadowOf(job).getIsJobFinished());

        String elenco = new String(Files.readAllBytes(dati.resolve("notifiche.php")), "UTF-8");
        // Adding id 13 at the start of the array raises the count to 3, so the next run posts one
        // notification whose intent carries id 13.
        scrivi("notifiche.php", elenco.replaceFirst("\\[", "[{\"id_notifica\": 13, \"titolo\": \"Altra\", \"testo\": \"Nuova\", \"link\": \"-\", \"data\": \"2026-12-02 10:00:00\"},"));
        job.onStartJob(null);
        aspetta(() -> shadowOf(notifiche).size() == 1);
        assertEquals("13", shadowOf(shadowOf(notifiche).getAllNotifications().get(0).contentIntent).getSavedIntent().getStringExtra("id_notifica"));

        // With no active network, onStartJob must return false, meaning no work is left running.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(job.onStartJob(null)); // nothing left running
    }

    @Test
    public void pulsanteDellaNotificaApreIlDettaglio() throws Exception {
        // The "right" action of the notification button must open MainActivity3 with the original
        // testo.
        Robolectric.setupService(NotificationIntentService.class).onHandleIntent(notifica(new Intent("right"), "-"));
        shadowOf(app.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), intent.getComponent().getClassName());
        assertEquals(TESTO, intent.getStringExtra("testo"));
    }

    @Test
    public void nuoviCanaliDopoIlRiavvio() throws Exception {
        // After boot, the receiver must start MyAlarmService.
        new BootBroadcast().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MyAlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A stored total of 2 against the server's 3 must post "Nuovi canali inseriti" and
        // schedule the next alarm between 3 and 4 hours ahead.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("totalecanali", 2).commit();
        Robolectric.setupService(MyAlarmService.class).onHandleIntent(new Intent());
        Notification notifica = shadowOf(notifiche).getAllNotifications().get(0);
        assertEquals("Nuovi canali inseriti", notifica.extras.getString(Notification.EXTRA_TEXT));
        long tra = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(tra > 3 * 60 * 60 * 1000 && tra <= 4 * 60 * 60 * 1000);
    }

    @Test
    public void interstizialeNegliElenchiEScadenza() throws Exception {
        // attivapub 2 with valuta("sc") must load the second ad unit and show the expiry toast.
        scrivi("attivapub.txt", "2");
        valuta("sc");
        AdmobInterstitial3.interstitial = null;
        main(new Intent(), R.id.action_notifiche);
        aspetta(() -> AdmobInterstitial3.interstitial != null);
        assertEquals("ca-app-pub-0000000000000000/2222222222", AdmobInterstitial3.interstitial.getAdUnitId());
        assertEquals("La rimozione annuale delle pubblicità è scaduta.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void primoControlloEAvvisiSpenti() throws Exception {
        // The first check only stores the total, 3. With perf_show2 false, a later rise posts
        // nothing.
        MyAlarmService servizio = Robolectric.setupService(MyAlarmService.class);
        servizio.onHandleIntent(new Intent());
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("totalecanali", -1));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("totalecanali", 2).putBoolean("perf_show2", false).commit();
        servizio.onHandleIntent(new Intent());
        assertEquals(0, shadowOf(notifiche).size());
    }

    @Test
    public void pubblicitaSecondoAttivapub() throws Exception {
        // attivapub 0 must use the app's own ad_unit_id; values 3 and 4 are checked through the
        // GetData2 and GetData log tags.
        scrivi("attivapub.txt", "0");
        AdmobInterstitial3.interstitial = null;
        main(new Intent(), R.id.action_notifiche);
        aspetta(() -> AdmobInterstitial3.interstitial != null);
        assertEquals(app.getString(R.string.ad_unit_id), AdmobInterstitial3.interstitial.getAdUnitId());
        for (String attivapub : new String[]{"3", "4"}) {
            scrivi("attivapub.txt", attivapub);
            main(new Intent(), R.id.action_canali);
            String tag = attivapub.equals("3") ? "GetData2" : "GetData";
            aspetta(() -> !ShadowLog.getLogsForTag(tag).isEmpty());
        }
    }

    @Test
    public void pagatoNessunaPubblicitaNegliElenchi() throws Exception {
        // In the paid state, after the adsopra.txt request no interstitial is loaded, even though
        // attivapub says 2.
        scrivi("attivapub.txt", "2");
        valuta("si");
        AdmobInterstitial3.interstitial = null;
        int prima = Backend.chiamate("adsopra.txt");
        main(new Intent(), R.id.action_notifiche);
        aspetta(() -> Backend.chiamate("adsopra.txt") > prima);
        finisci();
        assertNull(AdmobInterstitial3.interstitial);
    }

    @Test
    public void notificheNonRaggiungibili() throws Exception {
        // Deleting notifiche.php makes the list request fail, so the error toast appears.
        java.nio.file.Files.delete(dati.resolve("notifiche.php"));
        main(new Intent(), R.id.action_notifiche);
        aspetta(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Impossibile caricare le notifiche"));
    }
}
