/*
 * Shows a remote comments page in a WebView when the device reports a connected network; otherwise
 * it shows a short toast and leaves the WebView empty. It hides three action bar items each time
 * the options menu is prepared.
 */
package com.brilebex.tvfreeprofe.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.brilebex.tvfreeprofe.R;

public class CommentiFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.commenti_fragment, container, false);

        WebView webView = rootView.findViewById(R.id.webview2);

        // The network check runs only once, when the view is created, so a connection lost or
        // gained later is not noticed here.
        if (isNetworkAvailable()) {
            webView.loadUrl("http://www.webtv-portal.example/admin/ans/tvapppro/commenti.htm");
        } else {
            Toast.makeText(getActivity(), "Non è possibile accedere a questa sezione senza una connessione a internet.", Toast.LENGTH_SHORT).show();
        }

        setHasOptionsMenu(true);
        return rootView;
    }


    /**
     * Nasconde le icone ACTION_SUPPORTO, ACTION_PREFERITI e ACTION_CANALI
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_supporto);
        if (item != null) item.setVisible(false);

        MenuItem item1 = menu.findItem(R.id.action_preferiti);
        if (item1 != null) item1.setVisible(false);

        MenuItem item2 = menu.findItem(R.id.action_canali);
        if (item2 != null) item2.setVisible(false);

    }


    /**
     * Returns false when there is no active network at all (the manager returns null) or when the
     * active network is not connected yet, for example while it is still connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
