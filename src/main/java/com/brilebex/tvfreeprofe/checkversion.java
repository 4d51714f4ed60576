/*
 * Compares the backend's published version number with the build number held in this class. If the
 * published one is higher, a non-cancelable dialog sends the user to a Play Store page and then
 * ends the process. Otherwise it looks for a second installed package with a related name and
 * offers to uninstall it. doInBackground downloads the version and store link into fields;
 * onPostExecute uses the Context to build dialogs and launch intents, and the Activity for the
 * package lookup and for finishing.
 */
package com.brilebex.tvfreeprofe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

class checkversion extends AsyncTask<String, Integer, String> {

    /**
     * Defaults to "1", below version, so a failed download never triggers the update dialog.
     */
    private String versione ="1";
    /**
     * Store link; it is set to "-" on failure, and onPostExecute then replaces it with the fixed
     * Play Store page.
     */
    private String link ="-";
    private Context mContext;
    private Activity mActivity;
    /**
     * This build's number; only a strictly greater published value, such as 34, forces an update.
     */
    private int version =33;

    public checkversion(Context contex, Activity activity) {
        mContext=contex;
        mActivity=activity;
    }

    /**
     * Scans getInstalledApplications(0) linearly for an exact package-name match and returns false
     * when none matches.
     */
    public boolean isPackageExisted(String targetPackage){
        boolean value = false;
        PackageManager pm = mActivity.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(targetPackage)) {
                value = true;
                break;
            }
        }
        return value;
    }

    @Override
    protected String doInBackground(String... params) {
        URL oracle;
        try {
            oracle = new URL("http://www.tvbackend.example/admin/ans/tvapppro/versione.txt");
            BufferedReader in = new BufferedReader(new InputStreamReader(oracle.openStream()));
            StringBuilder jsonText = new StringBuilder(100);
            String line = null;
            while ((line = in.readLine()) != null) {
                jsonText.append(line);
            }
            versione =jsonText.toString();

            in.close();
        } catch (MalformedURLException e) {} catch (IOException e) {}




        try {
            oracle = new URL("http://www.tvbackend.example/admin/ans/tvapppro/storelink.txt");
            BufferedReader in = new BufferedReader(new InputStreamReader(oracle.openStream()));
            StringBuilder jsonText = new StringBuilder(100);
            String line = null;
            while ((line = in.readLine()) != null) {
                jsonText.append(line);
            }
            link =jsonText.toString();

            in.close();
        } catch (MalformedURLException e) {link="-";} catch (IOException e) {link="-";}



        // Only the version is returned; link reaches onPostExecute through its field.
        return versione;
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
            // A non-numeric body falls back to 1, so like a failed download it takes the else
            // branch and runs the duplicate-package check instead.
            valueta=Integer.parseInt(result.trim());
        } catch (NumberFormatException e) {
            valueta=1; // valore non numerico: come se il file mancasse
        }
        if(valueta>version) {

            // Any link that does not start with the Play Store prefix, including the "-" default,
            // is swapped for this app's store page.
            if(!link.startsWith("https://play.google.com/")){
                link="https://play.google.com/store/apps/details?id=com.brilebex.tvfreeprofe";
            }
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(mContext);
            } else {
                builder = new AlertDialog.Builder(mContext);
            }
            // The dialog is not cancelable and has only a positive button, so the store link is
            // the only way out.
            builder.setTitle("Aggiornamento necessario")
                    .setMessage("Aggiorna all'ultima versione")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the store page, then finishes the activity and calls
                            // System.exit(0), which kills the whole process so the outdated build
                            // stops running.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(link)));

                            dialog.dismiss();
                            mActivity.finish();
                            System.exit(0);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }else {
           // Reached only when no update is needed; the target package name differs from this
           // app's by one trailing letter.
           if(isPackageExisted("com.brilebex.tvfreeproff")) {
               AlertDialog.Builder builder;
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                   builder = new AlertDialog.Builder(mContext);
               } else {
                   builder = new AlertDialog.Builder(mContext);
               }
               builder.setTitle("Rilevate 2 versioni TvFree")
                       .setMessage("Sono state rilevate 2 versioni di TvFree su questo dispositivo. Poichè non è più utilizzabile vuoi rimuovere la vecchia versione?")
                       .setCancelable(false)
                       .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {

                               Uri packageURL = Uri.parse("package:com.brilebex.tvfreeproff");
                               // ACTION_UNINSTALL_PACKAGE with a package: URI opens the system
                               // uninstall prompt for that package, where the user still has to
                               // confirm.
                               Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURL);
                               mContext.startActivity(uninstallIntent);

                               dialog.dismiss();
                           }
                       })
                       .setIcon(android.R.drawable.ic_dialog_alert);
               AlertDialog alertDialog = builder.create();
               alertDialog.show();
               alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

           }
        }
    }
}
