// Stand-in for the Vas3G sign-in and billing SDK (not served here): called members only.
package com.rahnema.vas3gapi;

import android.support.v7.app.AppCompatActivity;

public class Vas3gAppCompatActivity extends AppCompatActivity {
    protected final Vas3G vas3G;

    public Vas3gAppCompatActivity(Vas3G.Page page) {
        vas3G = new Vas3G(page);
    }
}
