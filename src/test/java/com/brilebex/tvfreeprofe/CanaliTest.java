/*
 * Robolectric tests of the channel screens: the grid layout and the unreachable list, adding and
 * removing favourites with the heart icon, a row opening the player, the fallback from a failed
 * stream to the cleaned-up web page, and rejection of a duplicate favourite. The server answers
 * come from files under dati, and deleting one makes its request fail.
 */
package com.brilebex.tvfreeprofe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CanaliTest extends Prova {
    /**
     * Alternative page URL carried by the rows; appending "x" gives an address whose load fails.
     */
    static final String PAGINA = "http://www.tvservice.example/admin/ans/tvapppro/canale.htm";

    /**
     * Idles the main looper to run pending fragment transactions, then waits for the RecyclerView
     * to have an adapter and exactly righe child rows. With righe 0 it waits for an empty list.
     */
    private static RecyclerView lista(MainActivity main, int righe) throws Exception {
        shadowOf(main.getMainLooper()).idle();
        RecyclerView lista = main.findViewById(R.id.recyclerView);
        aspetta(() -> lista.getAdapter() != null && lista.getChildCount() == righe);
        return lista;
    }

    @Test
    public void canaliAGriglia() throws Exception {
        // perf_show0 must be set before the fragment is created, because onCreateView reads it
        // only once.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("perf_show0", true).commit();
        RecyclerView lista = lista(main(new Intent(), R.id.action_canali), 3);
        assertEquals("Canale Uno", ((TextView) lista.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertTrue(lista.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void canaliNonRaggiungibili() throws Exception {
        // Deleting canali.inc makes the channel request fail, which takes the toast path.
        java.nio.file.Files.delete(dati.resolve("canali.inc"));
        main(new Intent(), R.id.action_canali);
        aspetta(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Impossibile caricare i canali"));
    }

    @Test
    public void cuoreAggiungeERimuovePreferito() throws Exception {
        // Starts on the favourites list, which is still empty, then switches to all channels.
        MainActivity main = main(new Intent(), R.id.action_preferiti);
        lista(main, 0);
        shadowOf(main).clickMenuItem(R.id.action_canali);
        // Row 1 is the second of the three channels; clicking its heart fills it (tag "pieno") and
        // saves the channel.
        ImageView cuore = lista(main, 3).getChildAt(1).findViewById(R.id.heartImage);
        cuore.performClick();
        assertEquals("pieno", cuore.getTag());
        assertEquals("Aggiunto a Preferiti", ShadowToast.getTextOfLatestToast());

        shadowOf(main).clickMenuItem(R.id.action_preferiti);
        // The favourites list now holds only that channel. Clicking its heart again removes it and
        // leaves the stored list empty.
        RecyclerView preferiti = lista(main, 1);
        assertEquals("Canale Due", ((TextView) preferiti.getChildAt(0).findViewById(R.id.title)).getText().toString());
        preferiti.getChildAt(0).findViewById(R.id.heartImage).performClick();
        assertEquals("Rimosso da Preferiti", ShadowToast.getTextOfLatestToast());
        assertTrue(new SharedPreferences2().getFavorites(main).isEmpty());
    }

    @Test
    public void rigaApreIlPlayer() throws Exception {
        MainActivity main = main(new Intent(), R.id.action_canali);
        lista(main, 3).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), intent.getComponent().getClassName());
        // The title travels with its HTML tags; MainActivity2 strips them only for display.
        assertEquals("Canale <b>Uno</b>", intent.getStringExtra("titolo"));
        assertEquals("http://www.tvservice.example/admin/ans/tvapppro/uno.m3u8", intent.getStringExtra("url"));
        assertEquals(PAGINA, intent.getStringExtra("alternative"));
    }

    @Test
    public void riproduzioneFallitaApreLaPagina() throws Exception {
        Intent intent = new Intent().putExtra("titolo", "Canale <b>Uno</b>").putExtra("url", "http://x/uno.m3u8").putExtra("alternative", PAGINA);
        MainActivity2 player = Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
        assertEquals("Canale Uno", player.getTitle().toString());
        // The VideoView is the only child of the content frame, because MainActivity2 sets it
        // directly as the content view.
        VideoView video = (VideoView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // Calls the error listener by hand, as if the stream had failed.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        Intent pagina = shadowOf(player).getNextStartedActivity();
        assertEquals(MainActivity4.class.getName(), pagina.getComponent().getClassName());
        assertEquals(PAGINA, pagina.getStringExtra("alternative"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void paginaRipulitaEFallimento() throws Exception {
        MainActivity4 pagina = Robolectric.buildActivity(MainActivity4.class, new Intent().putExtra("alternative", PAGINA)).setup().get();
        // Waits for the first loadDataWithBaseURL on the WebView, then inspects the processed
        // HTML.
        aspetta(() -> shadowOf(pagina.webView).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(pagina.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<video"));
        // Each listed marker must be gone from the processed page, while the video element stays.
        for (String via : new String[]{"entry-title", "footer-inner", "header-navigation", "qcCmpUi\"", "<aside", "<button", "<h4"}) {
            assertFalse(via, html.contains(via));
        }
        // a link followed inside the page is stripped too
        WebViewClient client = shadowOf(pagina.webView).getWebViewClient();
        // Following a link does not load synchronously: right after the call the base URL is still
        // PAGINA, and the processed page for ?altra arrives later.
        client.shouldOverrideUrlLoading(pagina.webView, PAGINA + "?altra");
        assertEquals(PAGINA, shadowOf(pagina.webView).getLastLoadDataWithBaseURL().baseUrl); // fetched off the main thread
        aspetta(() -> shadowOf(pagina.webView).getLastLoadDataWithBaseURL().baseUrl.endsWith("?altra"));
        // The page loaded through the link must also lack the atstbx marker.
        assertFalse(shadowOf(pagina.webView).getLastLoadDataWithBaseURL().data.contains("atstbx"));

        // A bad address must end with a toast, and with both the WebView and the progress bar
        // hidden.
        MainActivity4 fallita = Robolectric.buildActivity(MainActivity4.class, new Intent().putExtra("alternative", PAGINA + "x")).setup().get();
        aspetta(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.INVISIBLE, fallita.webView.getVisibility());
        assertEquals(View.INVISIBLE, fallita.progressbar.getVisibility());
    }

    @Test
    public void preferitoGiaPresente() throws Exception {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        SharedPreferences2 preferenze = new SharedPreferences2();
        // Two favourites with id 2 but different titles: equals compares only ids, so the second
        // one is rejected with a toast and a single entry remains.
        preferenze.addFavorite(RuntimeEnvironment.getApplication(), gson.fromJson("{\"id\": 2, \"title\": \"Due\"}", RetroPhoto.class));
        preferenze.addFavorite(RuntimeEnvironment.getApplication(), gson.fromJson("{\"id\": 2, \"title\": \"Canale Due\"}", RetroPhoto.class));
        assertEquals("Canale già presente nei preferiti", ShadowToast.getTextOfLatestToast());
        assertEquals(1, preferenze.getFavorites(RuntimeEnvironment.getApplication()).size());
    }
}
