/*
 * Handles a notification action on a worker thread by opening MainActivity3 with the title, text,
 * link and id copied from the incoming intent.
 */
package com.brilebex.tvfreeprofe;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * service on a separate handler thread.
 */
public class NotificationIntentService extends IntentService {

    public NotificationIntentService() {
        super("notificationIntentService");

    }


    @Override
    public void onHandleIntent(Intent intent) {

        final String titolo = intent.getStringExtra("titolo");
        final String testo = intent.getStringExtra("testo");
        final String link = intent.getStringExtra("link");
        final String id_notifica = intent.getStringExtra("id_notifica");

        final Intent Activity_Aprire = new Intent(this, MainActivity3.class);
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        Activity_Aprire.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity_Aprire.putExtra("link", link);
        Activity_Aprire.putExtra("titolo", titolo);
        Activity_Aprire.putExtra("testo", testo);
        Activity_Aprire.putExtra("id_notifica", id_notifica);

        // Only the action "right" is handled; any other action opens nothing.
        switch (intent.getAction()) {
            case "right":


                // The start is posted to the main thread. Closing system dialogs first collapses
                // the notification shade, so the opened activity is visible.
                Handler rightHandler = new Handler(Looper.getMainLooper());
                rightHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        startActivity(Activity_Aprire);
                    }
                });
                break;

        }
    }

}
