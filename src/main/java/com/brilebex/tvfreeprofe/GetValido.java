/*
 * Checks on a background thread whether the code in params[0] still exempts this device from ads,
 * and fetches two server-side settings: a mode flag and a string passed on to the fragments.
 * onPostExecute runs on the UI thread. Depending on the flag, it asks the "User Account" and
 * "Messages" fragments to show ads in one of three ways or starts a GetData task, but only when
 * the validity reply is null, "no" or "sc". The three fields written in doInBackground carry the
 * results over to onPostExecute.
 */
package com.brilebex.tvfreeprofe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.brilebex.ads.GetData;
import com.brilebex.tvfreeprofe.fragments.Messages_Fragment;
import com.brilebex.tvfreeprofe.fragments.UserAccount_Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class GetValido extends AsyncTask<String, Integer, String> {
    private String responso = null;
    /**
     * Mode flag. It stays "1" if its download fails, and "1" matches no branch in onPostExecute,
     * so no ads are requested in that case.
     */
    private String attivapub = "1";
    /**
     * Passed to pubblicita2 in mode "2"; it keeps this initial value when its download fails.
     */
    private String inter = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private Context mContext;
    private MainActivity mActivity;

    public GetValido(Context context) {
        this.mContext = context;
        // The context must be a MainActivity, otherwise this cast throws ClassCastException when
        // the task is created.
        this.mActivity = (MainActivity) context;
    }

    /**
     * Shows a non-cancelable alert with one button that only dismisses it.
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
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected String doInBackground(String... params) {

        // Each of the three downloads has its own try block, so a failure in one leaves only its
        // own field unchanged and the others still run.
        try {
            URL url = new URL("http://www.tvservice.example/admin/ans/tvapppro/valuta.php?c=" + params[0]);
            BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
            String strTemp = null;
            StringBuilder data = new StringBuilder(100);
            while ((strTemp = br.readLine()) != null) {
                // Lines are joined without separators, so a flag file holding 0 with a trailing
                // newline still compares equal to "0".
                data.append(strTemp);
            }
            responso = data.toString();
            br.close();
        } catch (MalformedURLException e) {

        } catch (IOException e) {
        }

        try {
            URL url = new URL("http://www.tvservice.example/admin/ans/tvapppro/attivapub.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
            String strTemp = null;
            StringBuilder data = new StringBuilder(100);
            while ((strTemp = br.readLine()) != null) {
                data.append(strTemp);
            }
            attivapub = data.toString();
            br.close();
        } catch (MalformedURLException e) {

        } catch (IOException e) {
        }

        try {
            URL url2 = new URL("http://www.tvservice.example/admin/ans/tvapppro/adsopra.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(url2.openStream()));
            String strTemp = null;
            StringBuilder data = new StringBuilder(100);
            while ((strTemp = br.readLine()) != null) {
                data.append(strTemp);
            }
            inter = data.toString();
            br.close();
        } catch (MalformedURLException e2) {

        } catch (IOException e2) {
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

        // Mode "0": calls pubblicita() on each of the two fragments that is currently added.
        if (attivapub.equals("0")) {

            Log.e("RESPONSO VALIDITA", String.valueOf(result));


            FragmentManager fm = ((android.support.v4.app.FragmentActivity) mActivity).getSupportFragmentManager();

            // GET FRAGMENT FROM FRAGMENT MANAGER
            UserAccount_Fragment frag = (UserAccount_Fragment) fm.findFragmentByTag("User Account");
            // findFragmentByTag returns null when that fragment is not added, so each fragment is
            // handled on its own.
            if (frag != null && frag instanceof UserAccount_Fragment) {

                // A null reply counts as "show ads", so a failed validity request never hides
                // them; any other reply leaves them off.
                if (result == null || result.equals("no") || result.equals("sc")) {
                    frag.pubblicita();
                }
            }

            Messages_Fragment frag2 = (Messages_Fragment) fm.findFragmentByTag("Messages");
            if (frag2 != null && frag2 instanceof Messages_Fragment) {

                if (result == null || result.equals("no") || result.equals("sc")) {
                    frag2.pubblicita();
                }
            }

            // A reply of "sc" both shows ads and tells the user that the yearly ad removal has
            // expired.
            if ("sc".equals(result)) {

                Toast.makeText(mContext, "La rimozione annuale delle pubblicità è scaduta.", Toast.LENGTH_LONG).show();
            }
        }

        // Mode "2": same checks as mode "0", but the fragments receive the downloaded string.
        if (attivapub.equals("2")) {
            FragmentManager fm = ((android.support.v4.app.FragmentActivity) mActivity).getSupportFragmentManager();

            // GET FRAGMENT FROM FRAGMENT MANAGER
            UserAccount_Fragment frag = (UserAccount_Fragment) fm.findFragmentByTag("User Account");
            if (frag != null && frag instanceof UserAccount_Fragment) {

                if (result == null || result.equals("no") || result.equals("sc")) {
                    frag.pubblicita2(inter);
                }
            }

            Messages_Fragment frag2 = (Messages_Fragment) fm.findFragmentByTag("Messages");
            if (frag2 != null && frag2 instanceof Messages_Fragment) {

                if (result == null || result.equals("no") || result.equals("sc")) {
                    frag2.pubblicita2(inter);
                }
            }

            if ("sc".equals(result)) {
                Toast.makeText(mContext, "La rimozione annuale delle pubblicità è scaduta.", Toast.LENGTH_LONG).show();
            }
        }

        // Mode "3": same checks, calling pubblicita3() instead.
        if (attivapub.equals("3")) {
            FragmentManager fm = ((android.support.v4.app.FragmentActivity) mActivity).getSupportFragmentManager();

            UserAccount_Fragment frag = (UserAccount_Fragment) fm.findFragmentByTag("User Account");
            if (frag != null && frag instanceof UserAccount_Fragment) {

                if (result == null || result.equals("no") || result.equals("sc")) {
                    frag.pubblicita3();

                }
            }

            Messages_Fragment frag2 = (Messages_Fragment) fm.findFragmentByTag("Messages");
            if (frag2 != null && frag2 instanceof Messages_Fragment) {

                if (result == null || result.equals("no") || result.equals("sc")) {
                    frag2.pubblicita3();
                }
            }
            if ("sc".equals(result)) {
                Toast.makeText(mContext, "La rimozione annuale delle pubblicità è scaduta.", Toast.LENGTH_LONG).show();
            }
        }

        // Mode "4" does not touch the fragments; it starts a GetData task with the activity and
        // its package name.
        if (attivapub.equals("4")) {
            if (result == null || result.equals("no") || result.equals("sc")) {
                new GetData(mActivity, mActivity.getPackageName()).execute();
            }
            if ("sc".equals(result)) {
            Toast.makeText(mContext, "La rimozione annuale delle pubblicità è scaduta.", Toast.LENGTH_LONG).show();
        }
        }
        super.onPostExecute(result);
    }

}
