/*
 * Lists crisis reports fetched from a server, lets the user filter them by location and submit a
 * new one. onCreate wires the search box, creates list3 and calls loadWhenOnline, which either
 * polls every 5 seconds while offline or starts LoadList. LoadList posts through Volley and
 * rebuilds list3 from the JSON reply behind a CrisisItem adapter. list3 keeps the full set, while
 * the search listener builds separate filtered copies. onClick debounces add and refresh
 * separately, and Add opens a dialog that submits through WebService.SubmitCrisis and reloads on
 * success.
 */
package com.evnetra.mohammad.evnetra;

import android.app.Dialog;
import android.app.ListActivity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evnetra.mohammad.evnetra.webservice.WebService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Crisis extends ListActivity {

    LinearLayout update;

    LinearLayout Back,loding;

    EditText name,cris,Loc;
    Dialog dialog2;
    Button Add, Cancel;


    SQLiteDatabase mydb;
    Database database;


    MediaPlayer MP;

    List<LocMenu> list3;



    TextView titel,sar,snf;
    ImageView lodingimg;
    String searchText;
    RequestQueue requestQueue;
    /**
     * Shared by every offline retry. loadWhenOnline clears it before posting, so at most one retry
     * is pending, and onDestroy clears it so no retry runs after the screen is gone.
     */
    Handler delayHandler = new Handler();

    String showUrl = "http://transit-app.example/androiidme/get_all_Crisis.php";
    /**
     * Time of the last accepted tap on the add panel, from SystemClock.elapsedRealtime; taps less
     * than 3000 ms later are dropped. For example, a tap at 10000 is accepted, one at 12000 is
     * dropped (2000 < 3000) and one at 13500 is accepted.
     */
    private long mLastClickTime = 0;

    /**
     * Same 3000 ms debounce for the refresh panel, kept apart from the add one so a recent add
     * does not block a refresh.
     */
    private long mLastClickTime2 = 0;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crisis);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        titel=(TextView) findViewById(R.id.connectednetowrk);

        loding=(LinearLayout) findViewById(R.id.loding);
        lodingimg=(ImageView)findViewById(R.id.lodingimg);

        Back=(LinearLayout)findViewById(R.id.Back);

         update=(LinearLayout)findViewById(R.id.update);



        final EditText editText1search = (EditText) this.findViewById(R.id.editText1search);
        editText1search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {



            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query and loc are both upper-cased, so Latin letters match in either case.
                searchText = editText1search.getText().toString();
                searchText=searchText.toUpperCase();
                // An empty query shows every row of list3 again.
                if(searchText.equals("")){
                    CrisisItem itemsAdabter = new CrisisItem(Crisis.this,
                            android.R.layout.simple_list_item_1,R.id.textView1, list3);
                    setListAdapter(itemsAdabter);

                }
                else {
                    // A query made of exactly one of these four characters leaves the current list
                    // untouched; longer queries that contain them, such as "a%", are still
                    // filtered.
                    if (searchText.equals("'") || searchText.equals("%") || searchText.equals("_") || searchText.equals("-")) {

                    } else {
                        try {
                            List<LocMenu> Searchlst = new ArrayList<LocMenu>();
                            for (LocMenu g : list3) {

                                // Only the loc field is searched, and a substring anywhere counts,
                                // so the query "GATE" matches a loc of "North Gate".
                                if (g.loc.toUpperCase().contains(searchText)) {

                                    Searchlst.add(g);

                                }
                            }

                            // When nothing matches, the empty adapter below is still installed, so
                            // the list clears while the message is shown.
                            if(Searchlst.isEmpty())
                            {
                                msg.messaging(searchText+" \u0644\u0627 \u064a\u0648\u062c\u062f \u062e\u0628\u0631 \u062d\u0648\u0644 \u0647\u0630\u0647 \u0627\u0644\u0645\u0646\u0637\u0642\u0629 \u060c \u064a\u0645\u0643\u0646\u0643 \u0627\u0636\u0627\u0641\u0629 \u062e\u0628\u0631",R.layout.toast_layout_info,Crisis.this) ;
                            }
                            CrisisItem itemsAdabter = new CrisisItem(Crisis.this,
                                    android.R.layout.simple_list_item_1,R.id.textView1, Searchlst);
                            setListAdapter(itemsAdabter);
                        } catch (Exception e) {
                        }


                    }
                }

            }

        });

        // list3 must exist before loadWhenOnline() runs, because both the offline branch and
        // LoadList clear it.
        list3=new ArrayList<LocMenu>();


                loadWhenOnline();



    }

    /**
     * When offline, shows the red banner, empties list3 and schedules another loadWhenOnline(), so
     * it keeps polling until a network appears or the screen is destroyed. When online, shows the
     * loading view and starts the fetch.
     */
    void loadWhenOnline()
    {
        if (!msg.isOnline(this)) {
            titel.setBackgroundColor(Color.parseColor("#FF0008"));
            titel.setText("\u0644\u0627 \u064a\u0648\u062c\u062f \u0627\u062a\u0635\u0627\u0644 \u0641\u064a \u0627\u0644\u0634\u0628\u0643\u0629");
            titel.setVisibility(View.VISIBLE);
            setListAdapter(null);
            list3.clear();
            // Retry loading every 5 seconds until the network is back, one retry at a time
            delayHandler.removeCallbacksAndMessages(null);
            // Each retry first calls msg.showCustomDialog with the banner, then checks the network
            // again.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    msg.showCustomDialog(titel);
                    loadWhenOnline();
                }
            }, 5000);

       }
        else {
            // msg.showDialogLod gets the loading layout and image before the fetch; both LoadList
            // callbacks hide loding again.
            msg.showDialogLod(loding,lodingimg,Crisis.this);
            LoadList();
        }
    }

    public void onClick(View v){
        // The add panel is looked up on every click, while update and Back come from onCreate, so
        // onCreate must have run first.
        LinearLayout Crisised=(LinearLayout) findViewById(R.id.Crisised);


        if(v.equals(Crisised))
        {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 3000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            Add();

        }

        else if(v.equals(update))
        {
            if (SystemClock.elapsedRealtime() - mLastClickTime2 < 3000){
                return;
            }
            mLastClickTime2 = SystemClock.elapsedRealtime();

            // Refresh goes through loadWhenOnline, so a refresh made while offline also starts the
            // retry loop.
            loadWhenOnline();
        }




        else  if(v.equals(Back)) {

            onBackPressed();
        }



    }


    void Add()
    {
        // A new Dialog with new field views is built on each call, so text typed in an earlier
        // dialog is not carried over.
        dialog2=new Dialog(Crisis.this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.prompts_add_crisist);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the screen behind it.
        dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        name=(EditText) dialog2.findViewById(R.id.name);
        cris=(EditText) dialog2.findViewById(R.id.cris);

        Loc=(EditText) dialog2.findViewById(R.id.Loc);

        Add= (Button) dialog2.findViewById(R.id.Add);
        Add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!msg.isOnline(Crisis.this)){
                    msg.messaging("\u064a\u0631\u062c\u0649 \u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u0627\u0644\u0625\u062a\u0635\u0627\u0644 \u0641\u064a \u0627\u0644\u0634\u0628\u0643\u0629",R.layout.toast_layout,Crisis.this) ;

                }


                else{
                    String SName=name.getText().toString().trim();
                    String SCris=cris.getText().toString().trim();
                    String SLoc=Loc.getText().toString().trim();

                    // Name and description are required; the location may be left blank.
                    if (SName.equals("")||SCris.equals(""))
                    {
                        msg.messaging("\u064a\u0631\u062c\u0649 \u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u062d\u0642\u0648\u0644.",R.layout.toast_layout_info,Crisis.this) ;
                    }
                    else {
                        // The post sound plays before the submit and again on success, and the old
                        // player is released each time so only one is held.
                        if (MP != null) MP.release();
                        MP = MediaPlayer.create(getApplicationContext(), R.raw.post);
                        MP.start();
                        // The result comes back as the return value and is checked right after;
                        // "f" is the one result that leaves the dialog open.
                        String result = WebService.SubmitCrisis(SName, SCris, SLoc, Crisis.this);

                        // On success, name and description are cleared, the dialog is closed and
                        // the list is reloaded from the server.
                        if (!result.equals("f")) {
                            MP.release();
                            MP = MediaPlayer.create(getApplicationContext(), R.raw.post);
                            MP.start();

                            name.setText("");
                            cris.setText("");

                            dialog2.dismiss();

                            loadWhenOnline() ;
                        }
                    }

                }

            }
        });
        Cancel= (Button) dialog2.findViewById(R.id.ButtontCancel);
        Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing without submitting leaves list3 and the shown list as they are.
                dialog2.dismiss();
            }
        });

        dialog2.show();
    }

    /**
     * Takes the shown adapter off, clears list3, then posts to showUrl, cancelling a load still
     * pending. The response rebuilds list3 and installs a new adapter. One request queue serves
     * every call and stops when the screen is destroyed.
     */
    void LoadList()
    {
        setListAdapter(null);
        list3.clear();

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        // cancelAll(this) matches the tag set on each request below. Without it, a reload could
        // receive two replies, and both would append to list3 and duplicate its rows.
        requestQueue.cancelAll(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, showUrl,
                new Response.Listener<String>() {

                    public void onResponse(String response) {


                        try {
                            String enc;
                            // Re-reads the text as UTF-8: each char is taken as one ISO-8859-1
                            // byte, percent-escaped, then decoded as UTF-8. For example, the two
                            // chars "Ã©" (bytes C3 A9) become "%C3%A9" and then "é". If this step
                            // throws, the catch keeps the reply unchanged.
                            enc = URLEncoder.encode(response, "ISO-8859-1");
                            enc = URLDecoder.decode(enc, "UTF-8");
                            response = enc;

                        } catch (UnsupportedEncodingException e) {

                        }

                        // Expects {"Crisis":[{username, Des, Date, loc, Time}, ...]}. Malformed
                        // JSON or a missing key goes to the catch, which hides the loading view and
                        // shows the red banner. Rows parsed before the failure stay in list3.
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray ja = object.getJSONArray("Crisis");
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jobj = ja.getJSONObject(i);
                                String username = jobj.getString("username");
                                String Des = jobj.getString("Des");
                                String Date = jobj.getString("Date");
                                String loc = jobj.getString("loc");
                                String Time = jobj.getString("Time");


                                LocMenu mt = new LocMenu();

                                mt.Name = username;
                                mt.Crisis = Des;
                                mt.Date = Date;
                                mt.Time = Time;
                                mt.loc = loc;


                                list3.add(mt);


                            }

                            // The adapter wraps list3 itself, the same list the search listener
                            // shows for an empty query.
                            CrisisItem itemsAdabter = new CrisisItem(Crisis.this,android.R.layout.simple_list_item_1,R.id.textView1, list3);
                            setListAdapter(itemsAdabter);

                            loding.setVisibility(View.GONE);

                            titel.setBackgroundColor(Color.parseColor("#FF82DF00"));
                            titel.setText("\u062a\u0645 \u0627\u0644\u0625\u062a\u0635\u0627\u0644");
                            // A fresh Handler hides the green banner 1000 ms later; it is separate
                            // from delayHandler, so clearing the retries does not cancel this
                            // hide.
                            Handler hideHandler = new Handler();
                            hideHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    titel.setVisibility(View.GONE);
                                }
                            }, 1000);



                        } catch (Exception e) {
                            loding.setVisibility(View.GONE);
                            titel.setBackgroundColor(Color.parseColor("#FF0008"));
                            titel.setText("\u0644\u0627 \u064a\u0648\u062c\u062f \u0627\u062a\u0635\u0627\u0644 \u0641\u064a \u0627\u0644\u0634\u0628\u0643\u0629");
                            titel.setVisibility(View.VISIBLE);
                        }
                    }

                },
                new Response.ErrorListener() {

                    // On a network or HTTP error, list3 stays empty from the clear in LoadList and
                    // the loading view is hidden.
                    public void onErrorResponse(VolleyError error) {
                        loding.setVisibility(View.GONE);
                        titel.setBackgroundColor(Color.parseColor("#FF0008"));
                        titel.setText("\u0644\u0627 \u064a\u0648\u062c\u062f \u0627\u062a\u0635\u0627\u0644 \u0641\u064a \u0627\u0644\u0634\u0628\u0643\u0629");
                        titel.setVisibility(View.VISIBLE);
                    }

                });

        // The tag must be set before the request is added, so that cancelAll(this) in the next
        // LoadList can find it.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending retries are removed first, so none can call loadWhenOnline and start a new
        // request after the queue is stopped.
        delayHandler.removeCallbacksAndMessages(null);
        if (requestQueue != null) requestQueue.stop();
        if (MP != null) MP.release();
    }

    /**
     * Plain holder for one report: Name takes username, Crisis takes Des, and Date, Time and loc
     * are copied as received. It is a non-static inner class, so instances are made inside Crisis
     * methods, and CrisisItem reads its fields directly.
     */
    public class LocMenu {
        public String Name;
        public String Crisis,Date,Time,loc;




    }



}
