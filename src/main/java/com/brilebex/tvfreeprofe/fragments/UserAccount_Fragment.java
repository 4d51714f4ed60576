/*
 * Shows the channels, either from the server or from locally saved favourites, as chosen by the
 * PREFERITI argument that MainActivity.canali sets. The layout is a two-column grid when the
 * perf_show0 preference is true, and a single list otherwise. Both sources end in
 * generateDataList, which binds a CustomAdapter only while the fragment still has an activity. A
 * failed server call, or one with an empty body, shows a toast instead. controllaPubblicita then
 * starts the ad check for either source.
 */
package com.brilebex.tvfreeprofe.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brilebex.tvfreeprofe.CustomAdapter;
import com.brilebex.tvfreeprofe.GetDataService;
import com.brilebex.tvfreeprofe.R;
import com.brilebex.tvfreeprofe.RetroPhoto;
import com.brilebex.tvfreeprofe.RetrofitClientInstance;
import com.brilebex.tvfreeprofe.SharedPreferences2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment "User Account": elenco dei canali, o dei soli preferiti.
 */
public class UserAccount_Fragment extends Pubblicita_Fragment {

    /**
     * Argument key; missing arguments or false mean the full server list.
     */
    public static final String PREFERITI = "preferiti";
    /**
     * Kept as a field because the asynchronous callback fills it after onCreateView has returned.
     */
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lista_fragment, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);

        // vista a griglia o a lista secondo le impostazioni
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("perf_show0", false)) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        // Favourites are read synchronously from SharedPreferences2 with no network call. A null
        // result becomes an empty list, so the adapter always receives a list.
        if (getArguments() != null && getArguments().getBoolean(PREFERITI)) {
            List<RetroPhoto> preferiti = new SharedPreferences2().getFavorites(getActivity());
            generateDataList(preferiti != null ? preferiti : new ArrayList<RetroPhoto>());
        } else {
            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            service.getAllPhotos().enqueue(new Callback<List<RetroPhoto>>() {
                @Override
                public void onResponse(Call<List<RetroPhoto>> call, Response<List<RetroPhoto>> response) {
                    // A null body goes through onFailure with a null Throwable and gives the same
                    // toast as a network error.
                    if (response.body() != null) {
                        generateDataList(response.body());
                    } else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<List<RetroPhoto>> call, Throwable t) {
                    // If the fragment was detached before the answer arrived, no toast is shown.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Impossibile caricare i canali. Riprova più tardi", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        controllaPubblicita();
        return view;
    }

    /**
     * Both data paths call this on the main thread. The getActivity check drops a list that
     * arrives after the fragment has left its activity.
     */
    private void generateDataList(List<RetroPhoto> lista) {
        if (getActivity() != null) {
            recyclerView.setAdapter(new CustomAdapter(getActivity(), lista));
        }
    }
}
