package com.brilebex.tvfreeprofe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Schermata iniziale: checkvalue decide se mostrare la pubblicità prima di MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new checkvalue(this).execute();
    }
}
