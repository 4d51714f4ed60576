/*
 * Shows a channel's alternative web page. It inflates activity_main4, keeps the progress bar and
 * WebView in public fields, and hands the root view and the alternative extra to Download4, which
 * loads the page.
 */
package com.brilebex.tvfreeprofe;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Pagina alternativa del canale, caricata da Download4.
 */
public class MainActivity4 extends AppCompatActivity {

    /**
     * The tests read both fields and expect them to become INVISIBLE when the page cannot be
     * fetched.
     */
    public ProgressBar progressbar;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.activity_main4, null);
        setContentView(rootView);
        progressbar = rootView.findViewById(R.id.progressbar);
        webView = rootView.findViewById(R.id.webview2);

        new Download4(this, rootView, getIntent().getStringExtra("alternative")).execute();
    }

    public void blackstatus() {
        getWindow().setStatusBarColor(Color.BLACK);
    }
}
