/*
 * Shows a searchable list of lost-item reports loaded from a server. onCreate registers a search
 * watcher and then calls loadWhenOnline. When offline, that method shows a red status bar and
 * re-runs itself every five seconds through delayHandler; when online, it shows the loading view
 * and calls LoadList. LoadList sends a Volley request whose response fills list3 and sets a
 * LostItem adapter over it. The search filter only reads list3, so it finds nothing until a load
 * has succeeded. onDestroy cancels the pending retry and stops the request queue.
 */
package com.evnetra.mohammad.evnetra;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Lost extends ListActivity {
    /**
     * Holds every report from the latest successful load. It is cleared at the start of each load
     * and on each offline check, and both the full-list adapter and the search filter read it.
     */
    List<LocSTMenu> list3;

    LinearLayout loding;
    TextView titel;
    ImageView lodingimg;
    LinearLayout Lost,Back,update;
    RequestQueue requestQueue;
    /**
     * Holds the single pending offline retry, so removeCallbacksAndMessages can drop it before a
     * new one is posted and again in onDestroy.
     */
    Handler delayHandler = new Handler();
    Dialog dialog;
    MediaPlayer MP;
    String searchText;
    String showUrl = "https://transit-app.example/androiidme/get_all_lost.php";
    /**
     * Separate debounce timestamps for the update and Lost buttons, in elapsedRealtime
     * milliseconds. Starting at 0 lets the first tap through once the device has been up for more
     * than three seconds.
     */
    private long mLastClickTime = 0;
    private long mLastClickTime2 = 0;
    /**
     * One report, with each field kept as the string the server sent. The JSON keys LoadList reads
     * match these field names one to one.
     */
    public  class LocSTMenu{
        public  String Lost;
        public  String Phone;
        public  String color;
        public  String des;
        public  String whenme;
        public  String losted;
        public  String time;
        public  String fromme;
        public  String tome;
        public  String numpath;
        public  String numbus;
        public  String username;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        titel = (TextView)findViewById(R.id.connectednetowrk);
        loding = (LinearLayout)findViewById(R.id.loding) ;
        lodingimg = (ImageView)findViewById(R.id.lodingimg) ;
        Lost = (LinearLayout) findViewById(R.id.Lost);
        Back = (LinearLayout) findViewById(R.id.Back);
        update = (LinearLayout) findViewById(R.id.update);
        final EditText editText1search = (EditText) findViewById(R.id.editText1search);

        editText1search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, and each run builds a new adapter.
                searchText = editText1search.getText().toString(); //search box input
                // The query and des are both upper-cased, so Latin letters match in either case.
                searchText = searchText.toUpperCase();
                // An empty query, for example after deleting the last character, puts the full
                // list3 back. A query made of exactly one of the characters ' % _ - changes
                // nothing and leaves the current adapter showing.
                if (searchText.equals("")) {
                    LostItem itemsAdabter = new LostItem(Lost.this, android.R.layout.simple_list_item_1, R.id.textView1, list3);
                    setListAdapter(itemsAdabter);
                } else if (searchText.equals("'") || searchText.equals("%") || searchText.equals("_") || searchText.equals("-")) {

                } else {
                    try {
                        List<LocSTMenu> searchlst = new ArrayList<LocSTMenu>();
                        // Matches by substring on des only. For example, the query "bag" becomes
                        // "BAG" and matches a des of "Black bag", which upper-cases to "BLACK
                        // BAG".
                        for (LocSTMenu v : list3) {
                            if ( v.des.toUpperCase().contains(searchText)) {
                                searchlst.add(v);
                            }
                        }
                        // An empty result still replaces the adapter below, so the list goes blank
                        // while the notice shows.
                        if (searchlst.isEmpty()) {
                            msg.messaging(searchText+" " + "لم يتم العثور عليها", R.layout.toast_layout_info, Lost.this);
                        }
                        LostItem itemsAdabter = new LostItem(Lost.this, android.R.layout.simple_list_item_1, R.id.textView1, searchlst);
                        setListAdapter(itemsAdabter);
                    } catch (Exception e) {
                        // Any exception raised while filtering is shown as a long toast and does
                        // not propagate.
                        Toast.makeText(Lost.this.getApplicationContext(), "Error :" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Must exist before loadWhenOnline runs, because both of its paths clear list3.
        list3 =  new ArrayList<LocSTMenu>();
        loadWhenOnline();
    }
    /**
     * Compares the clicked view with the three header layouts. The Lost and update buttons each
     * ignore a tap within 3000 ms of their last accepted tap. For example, update taps at 10000
     * and 12500 ms trigger only one reload.
     */
    public void onClick(View v) {
        if (v.equals(Lost)) {
            if (SystemClock.elapsedRealtime() - mLastClickTime2 < 3000){
                return;
            }
            mLastClickTime2 = SystemClock.elapsedRealtime();
            Intent Locationactivty = new Intent(getApplicationContext(), LostAdv.class);
            startActivity(Locationactivty);
        } else if (v.equals(update)) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 3000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            loadWhenOnline();
        } else if (v.equals(Back)) {
            onBackPressed();
        }
    }

    /**
     * Paints the status bar amber with one status text. Seven seconds later it repaints the bar
     * red with another text, but only if the bar is still visible, so a load that has already
     * hidden the bar is left alone.
     */
    protected void showCustomDialog() {
        titel.setBackgroundColor(Color.parseColor("#FFFFB700"));
        titel.setText("يتم تحميل الصفحة الان ...");
        final Handler checkHandler = new Handler();
        checkHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (titel.getVisibility()==View.VISIBLE) {
                    titel.setBackgroundColor(Color.parseColor("#FF0008"));
                    titel.setText("تأكد من الإتصال في الشبكة");
                }
            }
        }, 7000);
    }
    /**
     * While offline, this runs again every five seconds, each time through msg.showCustomDialog,
     * until msg.isOnline reports a connection. Then it takes the else branch and loads once.
     */
    void loadWhenOnline(){
        if (!msg.isOnline(this)) {
            titel.setBackgroundColor(Color.parseColor("#FF0008"));
            titel.setText("لا يوجد اتصال في الشبكة");
            titel.setVisibility(View.VISIBLE);
            // The shown adapter may hold list3, so it leaves the list view before list3 is
            // emptied; only one retry is pending at a time.
            setListAdapter(null);
            list3.clear();
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    msg.showCustomDialog(titel);
                    loadWhenOnline();
                }
            }, 5000);
        }
        else {
            // The loading view shown here is hidden again by each of the three outcomes of
            // LoadList: success, parse failure and network error.
            msg.showDialogLod(loding,lodingimg, this);
            LoadList();
        }
    }
    /**
     * Fetches all reports with a POST and rebuilds list3 from the response. A new load cancels
     * the one still pending.
     */
    void LoadList() {

        setListAdapter(null);
        list3.clear();
        // One request queue serves every load; it stops when the screen is destroyed.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Drops any earlier request tagged with this activity. Otherwise a stale response could
        // append a second copy of every report into the list3 that was just cleared.
        requestQueue.cancelAll(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, showUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Turns the response back into ISO-8859-1 bytes as percent-escapes,
                            // then decodes those bytes as UTF-8. A body whose UTF-8 bytes were
                            // read as Latin-1 gets its Arabic and other non-Latin characters back.
                            // If an encoding is unsupported, the text is used as received.
                            String enc = URLEncoder.encode(response, "ISO-8859-1");
                            response = URLDecoder.decode(enc, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            // keep the response as received
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            // The body must be a JSON object holding an array under "Lost". A
                            // missing key in any element makes getString throw, which abandons the
                            // rest of the loop and jumps to the catch below.
                            JSONArray ja = object.getJSONArray("Lost");
                            for(int i = 0; i < ja.length(); i++){
                                JSONObject jobj = ja.getJSONObject(i);

                                String username = jobj.getString("username");
                                String Phone = jobj.getString("Phone");
                                String Lost = jobj.getString("Lost");
                                String color = jobj.getString("color");
                                String des = jobj.getString("des");
                                String whenme = jobj.getString("whenme");
                                String losted = jobj.getString("losted");
                                String time = jobj.getString("time");
                                String fromme = jobj.getString("fromme");
                                String tome = jobj.getString("tome");
                                String numpath = jobj.getString("numpath");
                                String numbus = jobj.getString("numbus");


                                LocSTMenu mt = new LocSTMenu();
                                mt.username=username;
                                mt.Phone=Phone;
                                mt.Lost=Lost;
                                mt.color=color;
                                mt.des=des;
                                mt.whenme=whenme;
                                mt.losted=losted;
                                mt.time=time;
                                mt.fromme=fromme;
                                mt.tome=tome;
                                mt.numpath=numpath;
                                mt.numbus=numbus;
                                list3.add(mt);

                            }
                            // The adapter is backed by list3 itself, so the next load takes it off
                            // the list view before clearing list3.
                            LostItem itemsAdabter = new LostItem(Lost.this, android.R.layout.simple_list_item_1, R.id.textView1, list3);
                            setListAdapter(itemsAdabter);
                            // On success the loading view hides and the bar turns green, then
                            // hides after one second. The seven-second check in showCustomDialog
                            // therefore finds it gone.
                            loding.setVisibility(View.GONE);
                            titel.setBackgroundColor(Color.parseColor("#FF82DF00"));
                            titel.setText("تم الإتصال");
                            final Handler hideHandler = new Handler();
                            hideHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    titel.setVisibility(View.GONE);
                                }
                            }, 1000);
                        } catch (Exception e) {
                            // A body that fails to parse gets the same red status as a network
                            // failure.
                            loding.setVisibility(View.GONE);
                            titel.setBackgroundColor(Color.parseColor("#FF0008"));
                            titel.setText("لا يوجد اتصال في الشبكة");
                            titel.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley calls this for connection failures, timeouts and error HTTP
                        // statuses.
                        loding.setVisibility(View.GONE);
                        titel.setBackgroundColor(Color.parseColor("#FF0008"));
                        titel.setText("لا يوجد اتصال في الشبكة");
                        titel.setVisibility(View.VISIBLE);
                    }
                });
        // The tag ties the request to this activity so cancelAll(this) in the next LoadList can
        // find it.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the offline retry loop so loadWhenOnline is not re-entered after the activity is
        // gone.
        delayHandler.removeCallbacksAndMessages(null);
        if (requestQueue != null) requestQueue.stop();
    }

}
