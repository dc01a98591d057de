/*
 * Shows a list of news entries fetched as JSON over HTTP, with a status banner that reports
 * connectivity. onCreate binds the views and calls loadWhenOnline, which either shows the red
 * offline banner and schedules a retry on delayHandler, or shows the loading view and calls
 * LoadList. LoadList posts a Volley request, parses the reply into LocSTMenu rows in the shared
 * items list, and shows them through a NewsItem adapter; a parse or network failure brings back
 * the red banner. onClick routes the about, refresh and back buttons, and onDestroy drops pending
 * retries and stops the request queue.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class News extends ListActivity {
    /**
     * Rows of the current load, filled by LoadList's response listener and handed to NewsItem,
     * which reads from this same list object.
     */
    List<LocSTMenu> items;
    String showUrl ="http://transit.example/androiidme/get_all_news.php";
    String x1;
    LinearLayout loding,Buttonabout,Back,update;
    ImageView lodingimg;
    /**
     * Times of the last accepted refresh and about clicks, in SystemClock.elapsedRealtime
     * milliseconds; starting at 0 lets the first click pass once the device has been up for 3
     * seconds.
     */
    private long mLastClickTime = 0,mLastClickTime2=0;
    TextView titel;
    RequestQueue requestQueue;
    /**
     * Carries the pending offline retry; removeCallbacksAndMessages(null) on it clears every
     * queued retry, which loadWhenOnline and onDestroy rely on.
     */
    Handler delayHandler = new Handler();
    Dialog dialog;

    MediaPlayer MP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);



        titel=(TextView)findViewById(R.id.connectednetowrk);
        loding=(LinearLayout)findViewById(R.id.loding);
        lodingimg=(ImageView)findViewById(R.id.lodingimg);
        Buttonabout=(LinearLayout)findViewById(R.id.Buttonabout);
        Back=(LinearLayout)findViewById(R.id.Back);
        update=(LinearLayout)findViewById(R.id.update);



        // Must exist before loadWhenOnline() runs, because both branches of loadWhenOnline() clear
        // it.
        items = new ArrayList<>();


loadWhenOnline();


    }

    /**
     * Public and taking a View, the form a layout's onClick attribute calls; nothing in this class
     * registers it as a listener.
     */
    public void onClick(View v) {
        if (v.equals(Buttonabout)) {
            // Each button has its own 3000 ms debounce: a click at 10,000 ms after an accepted one
            // at 8,000 ms is dropped (2,000 < 3,000), while one at 11,500 ms passes.
            if (SystemClock.elapsedRealtime() - mLastClickTime2 < 3000){
                return;
            }
            mLastClickTime2 = SystemClock.elapsedRealtime();
            Intent Locationactivty = new Intent(getApplicationContext(), About.class);
            startActivity(Locationactivty);
        }else if (v.equals(update)) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 3000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // Refresh goes through the connectivity check rather than straight to LoadList, so a
            // refresh while offline restarts the 5-second retry cycle.
            loadWhenOnline();
        }else if (v.equals(Back)) {
            onBackPressed();
        }
    }

    void loadWhenOnline(){
        // While offline this schedules another attempt every 5 seconds. Each attempt that is still
        // offline replaces the pending one with the next, until the screen is destroyed.
        if (!msg.isOnline(this)) {

            titel.setBackgroundColor(Color.parseColor("#FF0008"));
            titel.setText("لا يوجد اتصال في الشبكة");
            titel.setVisibility(View.VISIBLE);
            // The rows are emptied and the adapter removed, so the list shows nothing while
            // offline.
            items.clear();
            setListAdapter(null);


            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(new Runnable(){
                public void run(){
                    // msg.showCustomDialog receives the status text view before each retry, and
                    // the retry then re-enters loadWhenOnline, which may schedule the next one.
                    msg.showCustomDialog(titel);
                    loadWhenOnline();
                }
            }, 5000);
        }
        else{
            // This loading view is hidden again by whichever of LoadList's two listeners runs.
            msg.showDialogLod(loding,lodingimg,this);

            LoadList();
        }
    }


    void LoadList() {
        // Cleared first so that repeated refreshes replace the rows instead of appending
        // duplicates; the adapter built on items leaves the list view, and a load still pending
        // is cancelled. One request queue serves every load and stops when the screen is destroyed.
        items.clear();
        setListAdapter(null);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Matches the setTag(this) below; without that tag the cancel would find no request to
        // drop.
        requestQueue.cancelAll(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, showUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Reinterpret the ISO-8859-1 decoded body as UTF-8
                        try {
                            response = java.net.URLDecoder.decode(java.net.URLEncoder.encode(response, "ISO-8859-1"), "UTF-8");
                        } catch (UnsupportedEncodingException e1) {
                        }

                        try {
                            // Expects {"News":[{"Title","Des","DATE"},...]}; a missing key or a
                            // non-JSON body throws into the catch below, leaving any rows parsed
                            // so far in items but setting no adapter.
                            JSONArray ja = new JSONObject(response).getJSONArray("News");

                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jobj = ja.getJSONObject(i);

                                String Title = jobj.getString("Title");
                                String Des = jobj.getString("Des");
                                String DATE = jobj.getString("DATE");


                                LocSTMenu mt = new LocSTMenu();

                                mt.Title = Title;
                                mt.Des = Des;
                                mt.DATE = DATE;

                                items.add(mt);

                            }
                            // ArrayAdapter keeps the items list itself, so later clears of items
                            // change what it shows; this is why LoadList detaches it before
                            // clearing.
                            NewsItem itemsAdabter = new NewsItem(News.this, android.R.layout.simple_list_item_1, R.id.textView1, items);
                            setListAdapter(itemsAdabter);
                            loding.setVisibility(View.GONE);

                            // The green banner stays for 1000 ms and is then hidden by a handler
                            // separate from delayHandler, so clearing pending retries does not
                            // cancel the hide.
                            titel.setBackgroundColor(Color.parseColor("#FF82DF00"));
                            titel.setText("تم الإتصال");

                            Handler hideHandler = new Handler();
                            hideHandler.postDelayed(new Runnable(){
                                public void run(){
                                    titel.setVisibility(View.GONE);
                                }
                            }, 1000);


                        } catch (Exception e) {


                            // A reply that cannot be parsed shows the same red banner as a network
                            // failure.
                            loding.setVisibility(View.GONE);
                            titel.setBackgroundColor(Color.parseColor("#FF0008"));
                            titel.setText("لا يوجد اتصال في الشبكة");
                            titel.setVisibility(View.VISIBLE);

                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loding.setVisibility(View.GONE);
                        titel.setBackgroundColor(Color.parseColor("#FF0008"));
                        titel.setText("لا يوجد اتصال في الشبكة");
                        titel.setVisibility(View.VISIBLE);

                    }


                });
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending retry so it cannot call loadWhenOnline after the screen is gone; stop()
        // ends the queue's dispatching.
        delayHandler.removeCallbacksAndMessages(null);
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * One news entry as read from the JSON; as a non-static inner class each instance is created
     * through a News object, as the response listener does.
     */
    public class LocSTMenu {
        public String Title;
        public String Des;
        public String DATE;


    }

}
