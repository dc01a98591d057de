/*
 * Shows the information screen and turns three LinearLayouts into buttons. Two of them each start
 * another activity, and the third behaves like the back key.
 */
package com.evnetra.mohammad.evnetra;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class Information extends Activity {
    MediaPlayer MP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        // findViewById returns null if activity_information has no view with this id, and the
        // click-listener call that follows would then throw.
        LinearLayout about = (LinearLayout) findViewById(R.id.Buttonabout);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutactivty = new Intent(getApplicationContext(),About.class);
                // The new activity opens on top of this one, so going back from it returns here.
                startActivity(aboutactivty);
            }
        });
        LinearLayout Connect = (LinearLayout) findViewById(R.id.Connect);
        Connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Connectactivty = new Intent(getApplicationContext(),Connect.class);
                startActivity(Connectactivty);
            }
        });
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does the same as the system back key, which by default finishes this
                // activity.
                onBackPressed();
            }
        });
    }

}
