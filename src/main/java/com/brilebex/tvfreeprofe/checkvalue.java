/*
 * Decides at launch, off the main thread, whether to show an interstitial before moving on to
 * MainActivity. doInBackground makes three independent requests in order and stores an ad mode, a
 * per-device reply keyed by PseudoUniqueID and an ad unit id in fields. A failed request leaves
 * its field at the initial value. onPostExecute reads those fields on the main thread and either
 * starts MainActivity and finishes the caller (also starting GetData2 in one mode), or hands the
 * caller to AdmobInterstitial.
 */
package com.brilebex.tvfreeprofe;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.brilebex.ads.GetData2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class checkvalue extends AsyncTask<String, Integer, String> {

    private String attivapub = "0";
    private String responso = null;
    /**
     * Ad unit id passed to AdmobInterstitial; it is replaced by the third download's body when
     * that request succeeds.
     */
    private String inter = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Has to be an Activity because onPostExecute starts activities from it and finishes it.
     */
    private Activity mContext;

    public checkvalue(Activity contex) {
        mContext = contex;
    }

    /**
     * Builds a device string from a leading 3 plus one digit per Build field, each digit being the
     * field's length modulo 10 (a 12-character BRAND contributes 2). The 13 fields give 14 digits
     * in all, and a hardware identifier is then appended.
     */
    public String PseudoUniqueID() {

        String m_szDevIDShort = "3" + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10); // 13 digits
        // On API 28 with READ_PHONE_STATE granted, Build.getSerial() is appended; above 28 with
        // the permission, the ANDROID_ID setting is used; in every other case Build.SERIAL is
        // appended when non-null.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    m_szDevIDShort += Build.getSerial();
                } else {
                    m_szDevIDShort += android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                }
            } else {
                if (Build.SERIAL != null)
                    m_szDevIDShort += Build.SERIAL;
            }
        } else {
            if (Build.SERIAL != null)
                m_szDevIDShort += Build.SERIAL;
        }

        return m_szDevIDShort;

    }

    @Override
    protected String doInBackground(String... params) {

        try {
            URL oracle = new URL("http://www.tvbackend.example/admin/ans/tvapppro/attivapubsplash.txt");
            BufferedReader in = new BufferedReader(new InputStreamReader(oracle.openStream()));
            StringBuilder jsonText = new StringBuilder(100);
            String line = null;
            while ((line = in.readLine()) != null) {
                jsonText.append(line);
            }
            attivapub = jsonText.toString();
            in.close();
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }

        try {
            // Sends the device string as parameter c; the reply body is kept in responso for
            // onPostExecute.
            URL oracle = new URL("http://www.tvbackend.example/admin/ans/tvapppro/valuta.php?c=" + PseudoUniqueID());
            BufferedReader in = new BufferedReader(new InputStreamReader(oracle.openStream()));
            StringBuilder jsonText = new StringBuilder(100);
            String line = null;
            while ((line = in.readLine()) != null) {
                jsonText.append(line);
            }
            responso = jsonText.toString();
            in.close();
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }

        try {
            URL oracle = new URL("http://www.tvbackend.example/admin/ans/tvapppro/adsoprasplash.txt");
            BufferedReader in = new BufferedReader(new InputStreamReader(oracle.openStream()));
            StringBuilder jsonText = new StringBuilder(100);
            String line = null;
            while ((line = in.readLine()) != null) {
                jsonText.append(line);
            }
            inter = jsonText.toString();
            in.close();
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }


        // Only the ad mode is returned; responso and inter reach onPostExecute through the fields.
        return attivapub;
    }

    @Override
    protected void onPreExecute() {
        // Richiamato prima dell'avvio del metodo sopra
    }

    protected void onProgressUpdate() {
    }

    @Override
    protected void onPostExecute(String result) {      // result è il valore restituito da doInBackground
        try {
            // Parsing only validates: a numeric body such as "2" leaves attivapub unchanged, while
            // a non-numeric one such as "2 " resets it to "0".
            Integer.parseInt(result);
        } catch (NumberFormatException e) {
            attivapub = "0"; // valore non numerico: come se il file mancasse
        }
        // The ad mode applies only when the device reply is missing, "no" or "sc"; any other reply
        // goes straight to MainActivity.
        if (responso == null || responso.equals("no") || responso.equals("sc")) {

            // Mode 4 skips the ad but also starts GetData2 with this package name. Mode 2 leaves
            // the activity open for AdmobInterstitial. Any other value, including "0" from a
            // failed fetch, moves on directly.
            if (attivapub.equals("4")) {
                mContext.startActivity(new Intent(mContext, MainActivity.class));
                GetData2 getData = new GetData2(mContext, mContext.getPackageName());
                getData.execute();
                mContext.finish();
            } else if (attivapub.equals("2")) {
                AdmobInterstitial.loadInterstitial(mContext, inter);
            } else {
                mContext.startActivity(new Intent(mContext, MainActivity.class));
                mContext.finish();
            }
        } else {
            mContext.startActivity(new Intent(mContext, MainActivity.class));
            mContext.finish();
        }
    }


}
