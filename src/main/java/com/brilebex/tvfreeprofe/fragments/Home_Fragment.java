/*
 * Shows the home screen with a background chosen by orientation. A text link opens an email
 * chooser with the recipient, subject and text filled in, and a button replaces this fragment in
 * the host container with the account fragment. Creating the view also registers a periodic job
 * that survives reboots and runs MyJobService when any network is available; on API 23 and later a
 * runtime permission check comes first. The inflated view is kept in a field so orientation
 * changes can swap the background later. Both onResume and the button retitle the host action bar,
 * so the host must be a MainActivity.
 */
package com.brilebex.tvfreeprofe.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilebex.tvfreeprofe.MainActivity;
import com.brilebex.tvfreeprofe.MyJobService;
import com.brilebex.tvfreeprofe.R;

import java.util.concurrent.TimeUnit;

/**
 * Fragment visualizza la home dell'app, in questa schermata è possibile aprire la sezione "Nuovo Account"
 */

public class Home_Fragment extends Fragment {

    View view;
    /**
     * Request code sent with the permission request. The result goes to the activity's callback,
     * because the request is made through the activity.
     */
    private static final int REQUEST_RECEIVE_BOOT_COMPLETED = 0;
    /**
     * Scheduling again with the same job id replaces the earlier job, so recreating this view does
     * not stack duplicate jobs.
     */
    public static final int JOB_ID = 1;


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.home_fragment, container, false);


        ScrollView layout = view.findViewById(R.id.rl1);
        // Only a landscape orientation selects the landscape drawable; every other value falls
        // back to the portrait drawable.
        layout.setBackground(ContextCompat.getDrawable(getActivity(), getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? R.drawable.sfondo_landscape : R.drawable.sfondo_portrait));

        TextView tv = view.findViewById(R.id.txtlink);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //lancia client email
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@tvapp.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "APP TVFREEPRO");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Ciao, sono un utente di TV Free Pro e ti contatto per ...");
                getActivity().startActivity(Intent.createChooser(emailIntent, "Invia Mail"));

            }
        });

        Button bt = view.findViewById(R.id.bt1);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //carica fragment "Nuovo Account"
                ((MainActivity) getActivity()).setActionBarTitle4();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // Replace removes this fragment from the container, and the tag lets the account
                // fragment be found by name. The transaction is not added to the back stack.
                ft.replace(R.id.frame_container, new UserAccount_Fragment(), "User Account");
                ft.commit();
            }
        });

        //gestisce permessi per Marshmallow+ (API 23)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            // A persisted job needs the boot-completed permission, so the job is scheduled only
            // when that permission is granted. Otherwise the user sees a toast, a request is made,
            // and no job is scheduled during this view creation.
            if (checkPermission()) { //se ha il permesso
                scheduleJob();
            } else {
                Toast.makeText(getActivity(), "E' necessario il permesso REBOOT.", Toast.LENGTH_SHORT).show();
                getActivity().requestPermissions(new String[]{Manifest.permission.RECEIVE_BOOT_COMPLETED}, REQUEST_RECEIVE_BOOT_COMPLETED);
            }
        } else {
            scheduleJob();
        }

        return view;
    }

    /**
     * Checks the permission for the calling process or this app and turns the grant result into a
     * boolean.
     */
    private boolean checkPermission() {
        String permission = Manifest.permission.RECEIVE_BOOT_COMPLETED;
        int res = getActivity().checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * scheduleJob
     * JOB SCHEDULER, schedula periodicamente MyJobService
     */
    private void scheduleJob() {

        ComponentName serviceName = new ComponentName(getActivity(), MyJobService.class);
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, serviceName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true) //job persiste dopo reboot
                .setPeriodic(TimeUnit.MINUTES.toMillis(15)) //ogni 15 minuti
                .build();

        JobScheduler scheduler = (JobScheduler) getActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The scheduler returns a success or failure code; only success is logged, so a failed
        // schedule passes silently.
        int result = scheduler.schedule(jobInfo);
        if (result == JobScheduler.RESULT_SUCCESS) {
            Log.d("JOBSCHEDULER", "Job schedulato con successo");
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) { //modifica lo sfondo in landscape/portrait
        super.onConfigurationChanged(newConfig);


        // Orientations other than landscape and portrait keep the current background. This relies
        // on the view field set in onCreateView.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            ScrollView layout = view.findViewById(R.id.rl1);
            layout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.sfondo_landscape));

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            ScrollView layout = view.findViewById(R.id.rl1);
            layout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.sfondo_portrait));

        }
    }


    @Override
    public void onResume() {
        ((MainActivity) getActivity()).setActionBarTitle();
        super.onResume();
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
