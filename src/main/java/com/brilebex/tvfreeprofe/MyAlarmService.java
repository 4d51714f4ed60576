/*
 * Periodically downloads a channel list as a JSON array and posts a notification when the list has
 * grown. Each run of onHandleIntent calls makeRequest, which downloads through readContents and
 * compares the array length with a count kept in default SharedPreferences. It then schedules the
 * same service again four hours later, so once started the cycle keeps going.
 */
package com.brilebex.tvfreeprofe;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class MyAlarmService extends IntentService {
    public MyAlarmService() {
        super("MyAlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        makeRequest();

        // Programma prossima ordine (di 4 ore)
        Intent alarmIntent = new Intent(this, MyAlarmService.class);

        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every run, so
        // setting the alarm replaces the pending one rather than adding another.
        PendingIntent pi = PendingIntent.getService(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        // 4 * 60 * 60 * 1000 = 14,400,000 ms. RTC does not wake the device, so a run may happen
        // later, when the device is next awake.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 4 * 60 * 60 * 1000, pi);
    }

    /**
     * Posts with id 0, so each new notification replaces the previous one. Tapping it opens
     * MainActivity with notifyId 1 and clears the notification.
     */
    private void getNotification(String content) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("notifyId", 1);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(this);

        builder.setContentTitle("TV Free");

        builder.setAutoCancel(true);
        builder.setContentIntent(pIntent);

        builder.setContentText(content);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(alarmSound);

        builder.setSmallIcon(R.drawable.ic_launcher);

        Notification n = builder.build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, n);
    }


    /**
     * Returns the body with its line breaks removed, an empty string for an empty body, or null on
     * any IOException.
     */
    public String readContents(String url) {
        String str = null;

        try {

            BufferedReader br = new BufferedReader(new InputStreamReader(new URL(url).openStream()));

            String sCurrentLine = "";

            str = "";

            while ((sCurrentLine = br.readLine()) != null) {

                str = str + sCurrentLine;

                System.out.println(sCurrentLine);

            }

            br.close();


        } catch (IOException e) {

            Log.d("READ FAILED CANALI TITOLI", e.toString());

            return null;

        }

        return str;

    }

    public void makeRequest() {

        String arraycanali = readContents("http://www.tvservice.example/admin/ans/tvapppro/canali.inc");
        JSONArray jsonArray = null;
        int count = 0;
        if (arraycanali != null) {
            try {
                jsonArray = new JSONArray(arraycanali);
                count = jsonArray.length();


                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                boolean servizionotificami = sharedPreferences.getBoolean("perf_show2", true);
                // -1 means no count has been stored yet.
                int totalecanali = sharedPreferences.getInt("totalecanali", -1);
                if (servizionotificami) {

                    if (count > totalecanali) {

                        Log.d("Totale Canali:", "" + totalecanali);

                        // On the first run the stored value is -1, so the count is only recorded
                        // as a baseline and no notification is posted. Example: stored 10, fetched
                        // 12 notifies and stores 12; stored -1, fetched 12 only stores 12.
                        if (totalecanali > -1) {


                            getNotification("Nuovi canali inseriti");
                        }

                        sharedPreferences.edit().putInt("totalecanali", count).commit();
                    } else if (count < totalecanali) {
                        // A shrinking list updates the stored count without notifying, so later
                        // additions are measured from the smaller number. An equal count changes
                        // nothing.
                        sharedPreferences.edit().putInt("totalecanali", count).commit();
                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
