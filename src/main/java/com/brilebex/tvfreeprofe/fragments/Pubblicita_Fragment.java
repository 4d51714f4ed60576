/*
 * Base class for the list fragments that show ads. controllaPubblicita sends the device id to
 * GetValido, and the three pubblicita methods offer the possible ad actions: an AdMob interstitial
 * with the default unit, an interstitial with a unit passed in, or a GetData2 request.
 */
package com.brilebex.tvfreeprofe.fragments;

import android.support.v4.app.Fragment;

import com.brilebex.ads.GetData2;
import com.brilebex.tvfreeprofe.AdmobInterstitial3;
import com.brilebex.tvfreeprofe.GetValido;
import com.brilebex.tvfreeprofe.R;
import com.brilebex.tvfreeprofe.checkvalue;

/**
 * Elenchi con pubblicità (UserAccount_Fragment, Messages_Fragment): GetValido richiama il tipo
 * di pubblicità scelto dal server.
 */
public abstract class Pubblicita_Fragment extends Fragment {

    /**
     * Package-private; both subclasses call it at the end of onCreateView.
     */
    void controllaPubblicita() {
        new GetValido(getActivity()).execute(new checkvalue(getActivity()).PseudoUniqueID());
    }

    public void pubblicita() {
        AdmobInterstitial3.loadInterstitial(getActivity(), getString(R.string.ad_unit_id));
    }

    public void pubblicita2(String inter) {
        AdmobInterstitial3.loadInterstitial(getActivity(), inter);
    }

    public void pubblicita3() {
        // Needs an attached activity, because getActivity().getPackageName() is dereferenced
        // directly.
        new GetData2(getActivity(), getActivity().getPackageName()).execute();
    }
}
