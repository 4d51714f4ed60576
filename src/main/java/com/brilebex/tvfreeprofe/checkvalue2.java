/*
 * Fetches an ad switch from the backend in the background; when its trimmed value parses to 1, it
 * asks AdmobInterstitial2 to load an interstitial for the given activity, and any other result
 * does nothing.
 */
package com.brilebex.tvfreeprofe;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class checkvalue2 extends AsyncTask<String, Integer, String> {

    /**
     * Stays "0" when the request fails, so the result passed to onPostExecute is never null.
     */
    private String attivapub ="0";
    private AppCompatActivity mContext;



    public checkvalue2(AppCompatActivity contex) {
        mContext=contex;
    }

    @Override
    protected String doInBackground(String... params) {
        URL oracle;
        try {
            oracle = new URL("http://www.tvbackend.example/admin/ans/tvapppro/attivapub.txt");
            BufferedReader in = new BufferedReader(new InputStreamReader(oracle.openStream()));
            StringBuilder jsonText = new StringBuilder(100);
            String line = null;
            while ((line = in.readLine()) != null) {
                jsonText.append(line);
            }
            attivapub =jsonText.toString();

            in.close();
        } catch (MalformedURLException e) {} catch (IOException e) {}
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
       int valueta;
        try {
            // Trimming lets "1 " or " 1" count as 1; a failed download returns "0", and a
            // non-numeric body falls back to 0, so both leave ads off.
            valueta=Integer.parseInt(result.trim());
        } catch (NumberFormatException e) {
            valueta=0; // valore non numerico: come se il file mancasse
        }
        if(valueta==1) {
            AdmobInterstitial2.loadInterstitial(mContext);
        }
    }
}
