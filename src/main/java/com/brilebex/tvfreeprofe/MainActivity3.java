/*
 * Shows one notification's details from intent extras: titolo as the title, the HTML testo
 * rendered as styled text, and a button that opens link. On creation it also starts lettura with
 * the package name and id_notifica.
 */
package com.brilebex.tvfreeprofe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Dettaglio di una notifica: il testo in HTML e, se c'è, il pulsante del link.
 */
public class MainActivity3 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        setTitle(getIntent().getStringExtra("titolo"));

        TextView testo = findViewById(R.id.testo);
        testo.setText(Html.fromHtml(getIntent().getStringExtra("testo")));

        final String link = getIntent().getStringExtra("link");
        Button bottone = findViewById(R.id.link);
        // A missing link or the value "-" hides the button, so no empty or dummy URI is ever
        // opened.
        if (link == null || link.equals("-")) {
            bottone.setVisibility(View.GONE);
        } else {
            bottone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW lets the system choose which app handles the URI.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
            });
        }

        // segna la notifica come letta
        new lettura(getPackageName(), getIntent().getStringExtra("id_notifica")).execute();
    }
}
