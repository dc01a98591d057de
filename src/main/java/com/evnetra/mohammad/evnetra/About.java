/*
 * Shows the about screen: on creation it restores saved state and sets the activity_about layout
 * as its only content.
 */
package com.evnetra.mohammad.evnetra;

import android.app.Activity;
import android.os.Bundle;

/**
 * Screen that tells about the app.
 */
public class About extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
