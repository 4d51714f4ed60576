/*
 * Hosts the main screen: a single container, frame_container, shows either a support-library list
 * fragment or the framework AboutUs_Fragment. The first screen comes from the menuFragment extra,
 * and later screens come from the options menu. The two kinds of fragment live in different
 * fragment managers, so mostra and the settings branch each first remove whatever the other
 * manager left in the container. On creation it also starts checkversion and checkvalue2. The
 * support item launches an in-app purchase, and a successful purchase hands the device id to
 * GetDevice.
 */
package com.brilebex.tvfreeprofe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.android.billingclient.api.BillingClient;
import com.brilebex.tvfreeprofe.fragments.AboutUs_Fragment;
import com.brilebex.tvfreeprofe.fragments.CommentiFragment;
import com.brilebex.tvfreeprofe.fragments.Home_Fragment;
import com.brilebex.tvfreeprofe.fragments.Messages_Fragment;
import com.brilebex.tvfreeprofe.fragments.UserAccount_Fragment;

public class MainActivity extends AppCompatActivity {

    /**
     * Product id that acquista passes to launchBillingFlow for the ad-removal purchase.
     */
    public static final String RIMOZIONE_PUBBLICITA = "rimozione_pubblicita";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // la notifica (prima di Android O) apre direttamente le notifiche
        if ("Notifica".equals(getIntent().getStringExtra("menuFragment"))) {
            mostra(new Messages_Fragment(), "Messages");
        } else {
            mostra(new Home_Fragment(), "Home");
        }

        new checkversion(this, this).execute();
        new checkvalue2(this).execute();
    }

    @Override
    protected void onDestroy() {
        AdmobInterstitial2.cancelInterstitial();
        super.onDestroy();
    }

    public void setActionBarTitle() {
        getSupportActionBar().setTitle("Home");
    }

    public void setActionBarTitle3() {
        getSupportActionBar().setTitle("Impostazioni");
    }

    public void setActionBarTitle4() {
        getSupportActionBar().setTitle("Canali");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true, which ends the event here; unknown ids fall through to
        // the superclass.
        switch (item.getItemId()) {
            // Channels and favourites share one fragment; only the boolean passed to canali
            // differs, and it becomes the PREFERITI argument.
            case R.id.action_canali:
                canali(false);
                return true;
            case R.id.action_preferiti:
                canali(true);
                return true;
            case R.id.action_supporto:
                acquista();
                return true;
            case R.id.action_home:
                mostra(new Home_Fragment(), "Home");
                return true;
            case R.id.action_notifiche:
                mostra(new Messages_Fragment(), "Messages");
                return true;
            case R.id.action_commenti:
                mostra(new CommentiFragment(), "Commenti");
                return true;
            case R.id.action_impostazioni:
                // AboutUs_Fragment è un PreferenceFragment: passa dal FragmentManager di sistema
                Fragment corrente = getSupportFragmentManager().findFragmentById(R.id.frame_container);
                // Without this removal the support fragment's view would stay in frame_container
                // under the settings screen, because the framework manager does not know about it.
                if (corrente != null) {
                    getSupportFragmentManager().beginTransaction().remove(corrente).commit();
                }
                getFragmentManager().beginTransaction().replace(R.id.frame_container, new AboutUs_Fragment()).commit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the channel list fragment: preferiti true makes UserAccount_Fragment show only saved
     * favourites, and false shows the full server list.
     */
    private void canali(boolean preferiti) {
        setActionBarTitle4();
        Bundle args = new Bundle();
        args.putBoolean(UserAccount_Fragment.PREFERITI, preferiti);
        Fragment fragment = new UserAccount_Fragment();
        fragment.setArguments(args);
        mostra(fragment, "User Account");
    }

    /**
     * Puts a support fragment into frame_container under the given tag. It first removes any
     * framework fragment (the settings screen) left there, mirroring the settings branch in
     * reverse. Both commits are asynchronous, so the swap takes effect on a later main-loop pass.
     */
    private void mostra(Fragment fragment, String tag) {
        android.app.Fragment impostazioni = getFragmentManager().findFragmentById(R.id.frame_container);
        if (impostazioni != null) {
            getFragmentManager().beginTransaction().remove(impostazioni).commit();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, tag).commit();
    }

    /**
     * Acquisto IN-APP della rimozione della pubblicità: a pagamento concluso il dispositivo viene
     * registrato da GetDevice.
     */
    private void acquista() {
        new BillingClient(new BillingClient.PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, String sku) {
                // Only BillingClient.OK registers the device; any other response code does
                // nothing.
                if (responseCode == BillingClient.OK) {
                    // The id sent is checkvalue's PseudoUniqueID, the same value
                    // Pubblicita_Fragment sends to GetValido.
                    new GetDevice(MainActivity.this).execute(new checkvalue(MainActivity.this).PseudoUniqueID());
                }
            }
        }).launchBillingFlow(this, RIMOZIONE_PUBBLICITA);
    }
}
