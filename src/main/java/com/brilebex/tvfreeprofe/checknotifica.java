/*
 * Polls the backend for a JSON array of notifications and, when the array has grown since the last
 * poll, posts one system notification built from its first element. doInBackground downloads the
 * body off the main thread. onPostExecute then compares the array length with the count stored
 * under "totalenotifiche" in default shared preferences and updates that count. It then picks a
 * builder: a plain Notification below API 26, or createNotificationChannel followed by
 * sendNotification with custom collapsed and expanded layouts on API 26 and later. The Context
 * given to the constructor is kept for the task's lifetime and serves resources, preferences and
 * the notification calls.
 */
package com.brilebex.tvfreeprofe;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

 /**
  * Lint's API-level check is silenced for the whole class, so the API 26 channel code depends on
  * its own runtime SDK_INT guard.
  */
 @SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.O)

 class checknotifica extends AsyncTask<String, Integer, String> {

    /**
     * Raw response body; it stays null when the download fails, which makes onPostExecute skip all
     * work.
     */
    private String notifiche = null;
    private Context mContext;
    public final int REQUEST_CODE_ASK_PERMISSIONS = 1001;
    /**
     * Channel ID shared by createNotificationChannel and both NotificationCompat builders, so on
     * API 26+ the channel has to be registered before those notifications are posted.
     */
    public final String CHANNEL_ID = "4565";
    /**
     * Used as the notify ID in addNotification2 and as the request code of the expanded view's
     * button PendingIntent; addNotification and sendNotification post under ID 0 instead, so they
     * replace each other.
     */
    public final int notificationId = 1;


    public checknotifica(Context contex) {
        mContext = contex;
    }

    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = mContext.getString(R.string.channel_name);
            String description = mContext.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
// Register the channel with the system; you can't change the importance
// or other notification behaviors after this
            NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Pre-API 26 path: builds a framework Notification with the default notification sound that
     * opens MainActivity with menuFragment=Notifica, posted under ID 0.
     */
    public void addNotification(String titolo, String testo) {
        android.app.Notification.Builder builder = new android.app.Notification.Builder(
                mContext).setSmallIcon(R.drawable.ic_launcher)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true).setContentTitle(titolo).setContentText(testo);

        // Creates an explicit intent for an Activity in your app
        Intent notificationIntent = new Intent(mContext, MainActivity.class);
        notificationIntent.putExtra("menuFragment", "Notifica");

        // Request code 0 with FLAG_UPDATE_CURRENT means a later PendingIntent for an equal
        // MainActivity intent reuses this one and has its extras overwritten instead of creating a
        // second.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, builder.build());
    }

    /**
     * Reorders a timestamp of the form YYYY-MM-DD hh:mm:ss into DD-MM-YYYY hh:mm:ss by splitting
     * on dashes. The third part, "DD hh:mm:ss", gives the day at 0-2 and the time fields at 3-5,
     * 6-8 and 9-11. Input with fewer than three dash parts, or a third part shorter than 11
     * characters, throws an index exception that neither this method nor onPostExecute catches.
     */
    public String FormatData(String data) {
        String[] arraydate = data.split("-");
        return arraydate[2].substring(0, 2) + "-" + arraydate[1].substring(0, 2) + "-" + arraydate[0].substring(0, 4) + " " + arraydate[2].substring(3, 5) + ":" + arraydate[2].substring(6, 8) + ":" + arraydate[2].substring(9, 11);
    }

    /**
     * Shows the API 26+ notification as a collapsed and an expanded RemoteViews layout, each
     * stamped with the current time. Tapping the body opens MainActivity3, and the expanded view's
     * right button starts NotificationIntentService; both intents carry the same link, title, id
     * and formatted text.
     */
    private void sendNotification(String id_notifica, String titolo, String testo, String link,String data) {

        RemoteViews expandedView = new RemoteViews(mContext.getPackageName(),
                R.layout.view_expanded_notification);
        expandedView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(mContext,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
        expandedView.setTextViewText(R.id.notification_message, testo);
        expandedView.setTextViewText(R.id.content_title, titolo);

        // Create Pending Intents.
        Intent Activity_Aprire = new Intent(mContext, MainActivity3.class);
        Activity_Aprire.putExtra("link", link);
        Activity_Aprire.putExtra("titolo", titolo);
        // The text extra is HTML-style: the reformatted date, two <br> breaks, then the body.
        Activity_Aprire.putExtra("testo", FormatData(data) + "<br><br>" + testo);
        Activity_Aprire.putExtra("id_notifica", id_notifica);

        Intent rightIntent = new Intent(mContext, NotificationIntentService.class);
        rightIntent.putExtra("link", link);
        rightIntent.putExtra("titolo", titolo);
        rightIntent.putExtra("testo", FormatData(data) + "<br><br>" + testo);
        rightIntent.putExtra("id_notifica", id_notifica);
        rightIntent.setAction("right");

        // Request code notificationId (1) with FLAG_UPDATE_CURRENT makes each new notification
        // rewrite the extras of this single service PendingIntent, so the button carries the
        // latest notification's data.
        expandedView.setOnClickPendingIntent(R.id.right_button,
                PendingIntent.getService(mContext, notificationId, rightIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT));


        // Apply the layouts to the view.
        RemoteViews collapsedView = new RemoteViews(mContext.getPackageName(),
                R.layout.view_collapsed_notification);
        collapsedView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(mContext,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
        collapsedView.setTextViewText(R.id.content_title, titolo);
        // The collapsed view shows at most 26 characters: a 30-character body becomes its first 26
        // plus "...", and a body of exactly 26 also gets the ellipsis because only lengths below
        // 26 pass unchanged.
        collapsedView.setTextViewText(R.id.content_text, testo.length() < 26 ? testo : ""+testo.substring(0,26)+"...");

        // Build the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                mContext, CHANNEL_ID).setSmallIcon(R.drawable.badge)
                .setContentTitle("").setContentText("").setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(mContext, 0, Activity_Aprire, PendingIntent.FLAG_UPDATE_CURRENT))
                .setCustomContentView(collapsedView).setCustomBigContentView(expandedView)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(""));

        // Use the NotificationManager to show the notification.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        notificationManager.notify(0, builder.build());
    }

    /**
     * Posts a simple channel notification under ID 1 that opens MainActivity on the Notifica menu;
     * on API 26+ it relies on CHANNEL_ID already being registered.
     */
    public void addNotification2(String titolo2, String testo2) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("menuFragment", "Notifica");
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(titolo2)
                        .setContentText(testo2)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);


        // notificationId is a unique int for each notification that you must define
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        notificationManager.notify(notificationId, mBuilder.build());
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            URL url = new URL("http://www.tvbackend.example/admin/ans/tvapppro/notifiche.php");
            BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
            String lines = "";
            String line;
            while ((line = br.readLine()) != null) {
                lines += line;
                System.out.println(line);
            }
            br.close();
            notifiche = lines;
        } catch (IOException e) {

        }
        return notifiche;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            try {
                JSONArray jsonarrnotifiche = new JSONArray(result);
                int len = jsonarrnotifiche.length();
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                // A missing key yields -1, so on first run any non-empty list counts as new: with
                // no saved value and 3 items, 3 > -1 triggers a notification and stores 3.
                int totalenotifiche = pref.getInt("totalenotifiche", -1);
                Log.d("Totale Notifiche:", totalenotifiche + "");
                if (len > totalenotifiche) {

                    // An empty array (len 0) passes the check above because 0 > -1, but it is
                    // skipped here, so nothing is stored until the first item appears.
                    if (len > 0) {

                        final SharedPreferences.Editor edit = pref.edit();

                        // The count and the daleggere flag are committed before any field is read,
                        // so if a getString below throws, the new count is already saved and this
                        // batch shows no notification.
                        edit.putInt("totalenotifiche", len).commit();
                        edit.putInt("daleggere", 1).commit();

                        String data = "";
                        String titolo = "Tv Free News";
                        String testo = "Nuova notifica da leggere";
                        String link = "-";
                        String id_notifica = "1";

                        // Only index 0 is read, so the notification describes the array's first
                        // element; whenever len > 0 and its fields exist, the defaults above are
                        // overwritten.
                        for (int i = 0; i < jsonarrnotifiche.length(); i++) {
                            JSONObject cc = jsonarrnotifiche.getJSONObject(i);
                            if (i == 0) {

                                id_notifica = cc.getString("id_notifica");
                                titolo = cc.getString("titolo");
                                testo = cc.getString("testo");
                                link = cc.getString("link");
                                data = cc.getString("data");

                            }
                        }

                        // Builds your notification


                       if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                            // Below API 26 a fixed generic text is shown instead of the element's
                            // fields.
                            addNotification("Tv Free Pro", "C'è una nuova notifica");
                        } else {
                            // The channel is registered first because sendNotification posts to
                            // CHANNEL_ID.
                            createNotificationChannel();

                            sendNotification(id_notifica, titolo, testo, link, data);
                        }

                    }
                } else if (len < totalenotifiche) {
                    // When the server list shrinks, the stored count drops with it, so growth from
                    // the lower size is caught later: stored 5, server returns 4 and then 5 again,
                    // and the second poll notifies.
                    pref.edit().putInt("totalenotifiche", len).commit();
                }


            } catch (org.json.JSONException e) {
                e.printStackTrace();

            }

        }
        // Richiamato al termine di doInBackground
        // result è il valore restituito da doInBackground
    }
}
