// Stand-in for the maker's house ads shown inside the app: it shows nothing, it only logs the request.
package com.brilebex.ads;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

public class GetData extends AsyncTask<String, Integer, String> {
    private final String packageName;

    public GetData(Activity activity, String packageName) {
        this.packageName = packageName;
    }

    @Override
    protected String doInBackground(String... params) {
        return packageName;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(getClass().getSimpleName(), "annunci della casa per " + result);
    }
}
