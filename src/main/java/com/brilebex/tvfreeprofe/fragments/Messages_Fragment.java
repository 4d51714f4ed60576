/*
 * Builds the notification list. It inflates lista_fragment, gives the RecyclerView a vertical
 * linear layout, and requests the items from GetDataService2 through the shared Retrofit instance.
 * The request runs asynchronously: on success the items go to CustomAdapter2, while a null body or
 * a network failure both end in a short error toast. controllaPubblicita starts the ad check on
 * every view creation, whatever happens to the request.
 */
package com.brilebex.tvfreeprofe.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brilebex.tvfreeprofe.CustomAdapter2;
import com.brilebex.tvfreeprofe.GetDataService2;
import com.brilebex.tvfreeprofe.R;
import com.brilebex.tvfreeprofe.RetroPhoto2;
import com.brilebex.tvfreeprofe.RetrofitClientInstance;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment "Messages": elenco delle notifiche.
 */
public class Messages_Fragment extends Pubblicita_Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lista_fragment, container, false);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        GetDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService2.class);
        service.getAllPhotos().enqueue(new Callback<List<RetroPhoto2>>() {
            @Override
            public void onResponse(Call<List<RetroPhoto2>> call, Response<List<RetroPhoto2>> response) {
                // A null body, for example from an HTTP error status, is routed to onFailure with
                // a null Throwable, so onFailure must not use t.
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (getActivity() != null) {
                    recyclerView.setAdapter(new CustomAdapter2(getActivity(), response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<RetroPhoto2>> call, Throwable t) {
                // No toast is shown once the fragment has lost its activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Impossibile caricare le notifiche. Riprova più tardi", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs before the list arrives, because enqueue above does not block.
        controllaPubblicita();
        return view;
    }
}
