/*
 * Sends one GET to the contatore.php counter in the background and only logs either the HTTP
 * status code or the IO error; the task's result is always null.
 */
package com.brilebex.tvfreeprofe;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class contatore extends AsyncTask<String, Integer, String> {

    @Override
    protected String doInBackground(String... params) {
        try {
            URL url = new URL("http://www.tvbackend.example/admin/ans/tvapppro/contatore.php");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // getResponseCode is what actually sends the request; the response body is never read.
            int responseCode = conn.getResponseCode();
            conn.disconnect();
            Log.d("contatore ", "" + responseCode);
        } catch (IOException e) {
            Log.d("ERRORE ", "" + e.toString());
        }
        return null;
    }
}
