/*
 * Builds a settings screen from the preferences XML and wires up its checkboxes. Two view-mode
 * boxes behave as a mutually exclusive pair: they share one listener and one list that holds both.
 * A third box either locks the host activity to landscape or frees its orientation. It also
 * retitles the host action bar, which needs the host to be a MainActivity, and hides three menu
 * items whenever the options menu is prepared.
 */
package com.brilebex.tvfreeprofe.fragments;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import com.brilebex.tvfreeprofe.MainActivity;
import com.brilebex.tvfreeprofe.R;

import java.util.ArrayList;

public class AboutUs_Fragment extends PreferenceFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //carica risorse xml
        addPreferencesFromResource(R.layout.preferences);

        //richiama menu
        setHasOptionsMenu(true);

        //cambia il titolo della actionbar
        ((MainActivity) getActivity()).setActionBarTitle3();

        //gestisce i checkBox GRIGLIA e LISTA
        final ArrayList<CheckBoxPreferenceClass> alViewMode = new ArrayList<CheckBoxPreferenceClass>();
        // One listener serves both view-mode boxes, and the framework toggles a box before this
        // runs. Clicking the box that is already checked unchecks it, and the loop checks it
        // again. Clicking the other box checks it, and the loop clears its partner. Example: with
        // list checked, clicking grid leaves grid checked and list cleared.
        Preference.OnPreferenceClickListener viewModeListener = new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                for (CheckBoxPreferenceClass cbp : alViewMode) {
                    if ((!cbp.getKey().equals(preference.getKey())) && (cbp.isChecked())) {
                        cbp.setChecked(false);
                    } else if (cbp.getKey().equals(preference.getKey()) && !(cbp.isChecked())) {
                        cbp.setChecked(true);
                    }
                }
                // Returning false does not consume the click, so the rest of the default click
                // handling still runs.
                return false;
            }
        };

        CheckBoxPreferenceClass cbpViewModeList = (CheckBoxPreferenceClass) getPreferenceManager().findPreference("perf_show1");
        cbpViewModeList.setOnPreferenceClickListener(viewModeListener);

        CheckBoxPreferenceClass cbpViewModeGrid = (CheckBoxPreferenceClass) getPreferenceManager().findPreference("perf_show0");
        cbpViewModeGrid.setOnPreferenceClickListener(viewModeListener);

        // The list is filled after both listeners are attached, but it is only read on a click, so
        // by then it holds both boxes.
        alViewMode.add(cbpViewModeList);
        alViewMode.add(cbpViewModeGrid);


        //gestisce checkBox per orientamento Landscape
        CheckBoxPreferenceClass cb3 = (CheckBoxPreferenceClass) getPreferenceManager().findPreference("perf_show3");
        cb3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {

                // With readAgain false, the XML defaults are written only if they were never
                // applied before, so the value the click just stored is not overwritten. The read
                // falls back to true only if no value exists yet.
                PreferenceManager.setDefaultValues(getActivity(), R.layout.preferences, false);
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                boolean sololandscape = sharedPref.getBoolean("perf_show3", true);

                if (sololandscape) {
                    //setta orientamento solo Landscape
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else {
                    //setta orientamento default (portrait & landscape)
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }

                // Returning true consumes the click once the orientation has been applied.
                return true;
            }
        });


    }


    /**
     * Nasconde le icone: ACTION_SUPPORTO, ACTION_PREFERITI e ACTION_CANALI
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

}
