/*
 * Plays a channel stream full screen in a VideoView built in code, with the titolo extra stripped
 * of its HTML as the window title. If the player reports an error, all the incoming extras,
 * including alternative, are forwarded to MainActivity4, and this activity finishes so that Back
 * does not return to the failed player.
 */
package com.brilebex.tvfreeprofe;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.VideoView;

/**
 * Player del canale: se la riproduzione fallisce apre la pagina del canale in MainActivity4.
 */
public class MainActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // Html.fromHtml drops the tags, so "Canale <b>Uno</b>" is shown as "Canale Uno".
        setTitle(Html.fromHtml(getIntent().getStringExtra("titolo")));

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Intent alternativa = new Intent(MainActivity2.this, MainActivity4.class);
                alternativa.putExtras(getIntent());
                startActivity(alternativa);
                finish();
                // Returning true marks the error as handled, so the VideoView shows no error
                // dialog of its own.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
