/*
 * Reports to the backend, in the background, that a notification was read, sending the app and
 * notification values given to the constructor as query parameters. Only the HTTP status or the
 * error is logged; nothing is returned and onPostExecute does nothing.
 */
package com.brilebex.tvfreeprofe;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class lettura extends AsyncTask<String, Integer, String> {

    private String app = "0";
    private String noti="0";

    public lettura(String app,String noti) {
        this.app=app;
        this.noti=noti;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            // Both values are concatenated into the query exactly as given.
            URL url = new URL("http://www.tvbackend.example/admin/ans/tvapppro/lettura_notifiche.php?app="+app+"&not="+noti);
            conn = (HttpURLConnection) url.openConnection();
            // getResponseCode() is what sends the request and waits for the reply; an IOException
            // from connecting or reading is logged instead of thrown.
            int responseCode=conn.getResponseCode();
            Log.d("ok ",""+responseCode);
        } catch (IOException e) {
            Log.d("ERRORE ",""+e.toString());
        } finally {
            // The connection is released whenever it was opened; if openConnection itself failed,
            // conn is still null and nothing is done.
            if (conn != null) conn.disconnect();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Richiamato prima dell'avvio del metodo sopra
    }

    protected void onProgressUpdate() {
    }

    @Override
    protected void onPostExecute(String result) {      // result è il valore restituito da doInBackground
             }
}
