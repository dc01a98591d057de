/*
 * Form screen that sends a complaint made of a name, a phone number and free text. The submit
 * panel's listener first checks connectivity through msg.isOnline, then requires all three trimmed
 * fields to be non-empty, then passes them to WebService.SubmitComplaint. On any result other than
 * "f" it plays the post sound and empties the form. The MediaPlayer field is shared between
 * submits and released in onDestroy.
 */
package com.evnetra.mohammad.evnetra;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evnetra.mohammad.evnetra.webservice.WebService;

public class Complaint extends Activity {
    /**
     * The field named Complaint is the text box; inside the listeners Complaint.this still names
     * the activity, since a qualified this takes a type name.
     */
    EditText name,num,Complaint;

    MediaPlayer MP ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        name=(EditText)findViewById(R.id.Name);
        num=(EditText)findViewById(R.id.Phone);
        Complaint=(EditText)findViewById(R.id.ComplaintEdit);
        LinearLayout back=(LinearLayout)(findViewById(R.id.back));
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed() ;
            }
        });
        final LinearLayout insert=(LinearLayout) findViewById(R.id.insert);
        insert.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!msg.isOnline(Complaint.this)){
                    msg.messaging("\u064a\u0631\u062c\u0649 \u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u0627\u0644\u0625\u062a\u0635\u0627\u0644 \u0641\u064a \u0627\u0644\u0634\u0628\u0643\u0629",R.layout.toast_layout,Complaint.this) ;


                }


                else{
                    String Sname=name.getText().toString().trim();
                    String Snum=num.getText().toString().trim();
                    String  SComplaint=Complaint.getText().toString().trim();

                    // Trimming first means a field holding only spaces counts as empty; for
                    // example a name of "  " becomes "" and blocks the submit with an info
                    // message.
                    if (Sname.equals("")||Snum.equals("")||SComplaint.equals(""))
                    {
                        msg.messaging("\u064a\u0631\u062c\u0649 \u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u062d\u0642\u0648\u0644.",R.layout.toast_layout_info,Complaint.this) ;

                    }
                    else{
                        String result = WebService.SubmitComplaint(Sname, Snum, SComplaint, Complaint.this);
                        if(!result.equals("f")) {
                            // Any previous player is released before a new one is made, so
                            // repeated submits hold at most one player.
                            if (MP != null) MP.release();
                            MP = MediaPlayer.create(getApplicationContext(), R.raw.post);
                            MP.start();

                            name.setText("");
                            num.setText("");
                            Complaint.setText("");}
                    }

                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MP != null) MP.release();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }
}
