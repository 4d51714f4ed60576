package com.brilebex.tvfreeprofe;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

@SuppressLint("NewApi")

public class MyJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.d("SERVICE","is running");
        if (isNetworkAvailable()){
        new checknotifica(this) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                jobFinished(params, false);
            }
        }.execute();
        return true;
         }
        return false;
    }
    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
    public boolean isNetworkAvailable() {
        //se esiste una connessione attiva e predefinita, controlla lo stato generale della rete ritornando "true"
        // se la rete è disponibile per il trasferimento dati; "false" altrimenti.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

}
