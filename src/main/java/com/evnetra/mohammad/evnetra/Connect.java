/*
 * Static contact screen with two panels, each wired in onCreate with its own listener rather than
 * through a shared onClick. Back returns through onBackPressed, and the panel with id about opens
 * the About activity.
 */
package com.evnetra.mohammad.evnetra;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class Connect extends Activity {

    MediaPlayer MP ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        LinearLayout back=(LinearLayout)(findViewById(R.id.back));
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed() ;
            }
        });

        LinearLayout Buttonabout=(LinearLayout)(findViewById(R.id.about));
        Buttonabout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent Connectactivty = new Intent(getApplicationContext(), About.class);
                startActivity(Connectactivty);
            }
        });


    }

}
