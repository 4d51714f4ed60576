/*
 * Sends one code to a remote endpoint off the main thread and reports the outcome in a dialog.
 * doInBackground appends params[0] as the query value, reads the whole reply into responso and
 * returns it. onPostExecute then runs on the UI thread, logs the reply and calls Dialogo with the
 * success text only when the reply is exactly "ok". Any network failure leaves responso null,
 * which leads to the error dialog.
 */
package com.brilebex.tvfreeprofe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class GetDevice extends AsyncTask<String, Integer, String> {
    private String responso = null;
    /**
     * The Activity that the result dialogs are built on and shown in.
     */
    private Activity mContext;

    public GetDevice(Activity context) {
        this.mContext = context;
    }

    /**
     * Shows a non-cancelable alert whose only button dismisses it, so the user has to acknowledge
     * the message.
     */
    public void Dialogo(String messaggio) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("Acquisto IN-APP")
                .setMessage(messaggio).setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.info);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Resizes the window after show() so the dialog wraps its content.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected String doInBackground(String... params) {

        try {
            URL url = new URL("http://www.tvservice.example/admin/ans/tvapppro/insert.php?c=" + params[0]);
            BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
            String strTemp = null;
            StringBuilder data = new StringBuilder(100);
            // readLine drops line terminators, so a reply of "ok" followed by a newline still
            // becomes "ok".
            while ((strTemp = br.readLine()) != null) {
                data.append(strTemp);
            }
            responso = data.toString();
            br.close();
        } catch (MalformedURLException e) {

        } catch (IOException e) {
        }

        return responso;
    }

    protected void onProgressUpdate() {

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(String result) {
        Log.e("RESPONSO ACQUISTO", String.valueOf(result));
        // The null check comes first because a failed request returns null.
        if (result != null && result.equals("ok")) {
            Dialogo("Il tuo acquisto si è concluso con successo.\nPer un anno non vedrai più la pubblicità su questo dispositivo.\nGrazie per il supporto");
        } else {
            Dialogo("Si è verificato un errore nel tuo acquisto\nContattaci per ulteriori informazioni.");
        }

        super.onPostExecute(result);
    }

}
