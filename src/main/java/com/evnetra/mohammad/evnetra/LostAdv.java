/*
 * Shows a screen with two buttons. One starts InformingLost; the other calls onBackPressed, which
 * here only defers to the default behaviour.
 */
package com.evnetra.mohammad.evnetra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class LostAdv extends Activity {
    LinearLayout back, Lost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_adv);
        back = (LinearLayout) findViewById(R.id.back);
        Lost = (LinearLayout) findViewById(R.id.Lost);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    /**
     * Compares the clicked view with the two layouts found in onCreate; any other view does
     * nothing.
     */
    public void onClick(View v) {
        if (v.equals(Lost)) {
            Intent LostAdvactivty = new Intent(getApplicationContext(), InformingLost.class);
            startActivity(LostAdvactivty);
        } else if (v.equals(back)) {
            onBackPressed();
        }
    }
}
