/*
 * Shows a form for reporting a lost item, with ten text fields and two spinners whose entries come
 * from the typelost and colorlost array resources. Tapping the insert view checks connectivity and
 * then calls submitLostReport. That method reads and trims every field, requires all ten to be
 * non-empty, and sends them with both spinner selections through WebService.SubmitLost. On any
 * result other than "f" it plays a sound and clears the text fields. The MediaPlayer field is
 * shared between submitLostReport and onDestroy, which releases the last player.
 */
package com.evnetra.mohammad.evnetra;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.evnetra.mohammad.evnetra.webservice.WebService;

public class InformingLost extends Activity {
    EditText Name, Phone , des , when,Lostorlosted,from,to,time,numbpath,numbus;
    Button Add,Cancel;
    Spinner spinner;  Spinner SpinnerLostcolor;
    Dialog dialog;
    MediaPlayer MP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informing_lost);
   // Keeps the soft keyboard hidden when the screen opens, even though the layout's first views
   // are editable fields.
   this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               onBackPressed();
            }
        });

        Name = (EditText) findViewById(R.id.Name);
        Phone = (EditText) findViewById(R.id.Phone);
        des = (EditText) findViewById(R.id.des);
        when = (EditText) findViewById(R.id.when);
        Lostorlosted = (EditText) findViewById(R.id.Lostorlosted);
        from = (EditText) findViewById(R.id.from);
        to = (EditText) findViewById(R.id.to);
        time = (EditText) findViewById(R.id.time);
        numbpath = (EditText) findViewById(R.id.numbpath);
        numbus = (EditText) findViewById(R.id.numbus);

    LinearLayout insert = (LinearLayout) findViewById(R.id.insert);
    insert.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            // When offline, a network message is shown through msg.messaging and submitLostReport
            // is not called; submitLostReport repeats the same check itself.
            if (!msg.isOnline(InformingLost.this)) {
                msg.messaging("يرجى التحقق من الإتصال في الشبكة", R.layout.toast_layout, InformingLost.this);
            } else {
                submitLostReport();
            }
        }
    });

spinner= (Spinner) findViewById(R.id.SpinnerLost);
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.typelost, android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
    // Both spinners start on the first entry of their array, so a type and a colour are always
    // selected when the form is submitted.
    spinner.setSelection(0);
    // The listeners do nothing; the chosen values are read only at submit time through
    // getSelectedItem.
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {

        }
    });
    SpinnerLostcolor = (Spinner) findViewById(R.id.SpinnerLostcolor);
    ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.colorlost, android.R.layout.simple_spinner_item);
    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    SpinnerLostcolor.setAdapter(adapter2);
    SpinnerLostcolor.setSelection(0);
    SpinnerLostcolor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {

        }
    });
}
    /**
     * Checks connectivity again, validates the fields, sends the report, and resets the form only
     * when the service does not answer "f".
     */
    void submitLostReport() {
if (!msg.isOnline(InformingLost.this)) {
    msg.messaging("يرجى التحقق من الإتصال في الشبكة", R.layout.toast_layout, InformingLost.this);
} else {
    String SName = Name.getText().toString().trim();
    String SPhone = Phone.getText().toString().trim();
    String Sdes = des.getText().toString().trim();
    String Swhen = when.getText().toString().trim();
    String SLostorlosted = Lostorlosted.getText().toString().trim();
    String Sfrom = from.getText().toString().trim();
    String Sto = to.getText().toString().trim();
    String Stime = time.getText().toString().trim();
    String Snumbpath = numbpath.getText().toString().trim();
    String Snumbus = numbus.getText().toString().trim();

    // The selected CharSequence from the array resource is sent as its displayed text, not as an
    // index.
    String Scolor = SpinnerLostcolor.getSelectedItem().toString();
    String Slost = spinner.getSelectedItem().toString();

    // Values are compared after trim, so a field holding only spaces, for example "   ", becomes
    // "" and blocks the send. The spinners are not checked because they always have a selection.
    if (SName.equals("") || SPhone.equals("")|| Snumbpath.equals("") || Swhen.equals("") || Sdes.equals("") || SLostorlosted.equals("") || Sfrom.equals("")|| Sto.equals("")|| Stime.equals("")|| Snumbus.equals("")) {
        msg.messaging("يرجى تعبئة الحقول.", R.layout.toast_layout_info, InformingLost.this);
    } else {
        // The argument order differs from the field order: type and colour come third and fourth,
        // after name and phone. The call runs directly from the click handler and its String
        // result decides what happens next.
        String result = WebService.SubmitLost(SName, SPhone, Slost, Scolor, Sdes, Swhen, SLostorlosted, Sfrom, Sto, Stime, Snumbpath, Snumbus, InformingLost.this);
        // Any answer other than "f" counts as accepted. On "f" nothing is cleared, so the user can
        // correct the form and send it again.
        if (!result.equals("f")) {
            // A new player is created for each accepted report; the previous one is released.
            if (MP != null) MP.release();
            MP = MediaPlayer.create(getApplicationContext(), R.raw.post);
            MP.start();
            // Only the text fields are emptied; both spinners keep their current selection for the
            // next report.
            Name.setText("");
            Phone.setText("");
            des.setText("");
            when.setText("");
            Lostorlosted.setText("");
            from.setText("");
            to.setText("");
            time.setText("");
            numbpath.setText("");
            numbus.setText("");
        }

    }
}

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MP is still null if no report was accepted, so the release is skipped.
        if (MP != null) MP.release();
    }

}
