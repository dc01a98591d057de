/*
 * Navigation screen that inflates activity_bus, keeps references to its clickable panels and sends
 * each click to another screen. onCreate must run before any click, because onClick compares the
 * clicked view against the fields it fills. A view that matches none of them does nothing. Each
 * target screen is started with an explicit Intent built on the application context, and the back
 * panel simply calls onBackPressed.
 */
package com.evnetra.mohammad.evnetra;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

public class Bus extends Activity {

    LinearLayout Connect;
    LinearLayout about,back;

    TableLayout adv,Stat,com,inf,Loc;

    MediaPlayer MP ;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus);


        about=(LinearLayout)findViewById(R.id.Buttonabout);
        Connect=(LinearLayout)findViewById(R.id.Connect);
        back=(LinearLayout)findViewById(R.id.back);

        Stat=(TableLayout) findViewById(R.id.Stat);
        inf=(TableLayout) findViewById(R.id.inf);

        adv=(TableLayout) findViewById(R.id.adv);
        com=(TableLayout) findViewById(R.id.com);
        Loc=(TableLayout) findViewById(R.id.Loc);
    }
    /**
     * Public onClick(View) handler that tests the clicked view with equals against each field in
     * turn and starts the matching activity. The panel names do not follow their targets: adv
     * opens News, Stat opens Path and com opens Complaint.
     */
    public void onClick(View v){
        if(v.equals(adv))
        {
            Intent Lostactivty =new Intent(getApplicationContext(),News.class);
            startActivity(Lostactivty);
        }
         else  if(v.equals(about))
        {
            Intent aboutactivty =new Intent(getApplicationContext(),About.class);
            startActivity(aboutactivty);
        }  else  if(v.equals(Connect))
        {
            Intent Connectactivty =new Intent(getApplicationContext(),Connect.class);
            startActivity(Connectactivty);
        }    else if(v.equals(back)) {
            onBackPressed();
        }
        else if(v.equals(Loc))
        {

            Intent Locationactivty =new Intent(getApplicationContext(),Location.class);
            startActivity(Locationactivty);
        }
        else  if(v.equals(Stat))
        {
            Intent Statactivty =new Intent(getApplicationContext(),Path.class);
            startActivity(Statactivty);
        }
        else  if(v.equals(inf))
        {
            Intent Informationactivty =new Intent(getApplicationContext(),Information.class);
            startActivity(Informationactivty);
        }
        else  if(v.equals(com))
        {
            Intent comactivty =new Intent(getApplicationContext(),Complaint.class);
            startActivity(comactivty);
        }

    }


}
