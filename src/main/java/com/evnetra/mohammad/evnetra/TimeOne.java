/*
 * Shows the departure times for one route, read once from the server with the type fixed at "0".
 * onCreate reads the route extras, sets the heading and calls loadWhenOnline. While offline,
 * loadWhenOnline retries every 5000 ms. When online, it shows the loading view and calls LoadList.
 * LoadList posts number, "0" and Rev, fills list3 with TimeMenu rows from the "timedp" array, and
 * binds them through TimeOneItem. The titel banner turns green and then hides on success, or turns
 * red on failure. delayHandler and requestQueue are released in onDestroy.
 */
package com.evnetra.mohammad.evnetra;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeOne extends ListActivity {

    /**
     * Rows shown by the list. They are cleared before each load, refilled by the response, and
     * shared with TimeOneItem as its backing data.
     */
    List<TimeMenu> list3;
    MediaPlayer MP;
    Dialog dialog;
    Database database;
    LinearLayout loding;
    ImageView lodingimg;
    /**
     * number is posted as "number"; Rev chooses the heading direction and is posted as "Returns";
     * from and to are copied into every row.
     */
    String number, name, from, to, Rev;
    TextView titel;
    String type;
    SQLiteDatabase mydb;
    RequestQueue requestQueue;
    /**
     * Runs the offline retries; onDestroy removes whatever is still queued on it.
     */
    Handler delayHandler = new Handler();
    String showUrl = "http://transit.example/androiidme/get_all_Time.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_one);

        titel = (TextView) findViewById(R.id.connectednetowrk);
        loding = (LinearLayout) findViewById(R.id.loding);
        lodingimg = (ImageView) findViewById(R.id.lodingimg);

        // The extras and "Rev" must be present, or the getString and equals calls below throw.
        Bundle b = getIntent().getExtras();
        number = b.getString("loc");
        name = b.getString("Name");
        from = b.getString("from");
        to = b.getString("to");
        Rev = b.getString("Rev");
        // "1" shows the heading in the from-to order. Any other Rev value swaps the two names.
        if (Rev.equals("1")) {
            TextView textView1 = (TextView) findViewById(R.id.textView1);
            textView1.setText("مواعيد الإنطلاق من " + from + " إلى " + to);

        } else {
            TextView textView1 = (TextView) findViewById(R.id.textView1);
            textView1.setText("مواعيد الإنطلاق من " + to + " إلى " + from);

        }
        LinearLayout about = (LinearLayout) findViewById(R.id.Buttonabout);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutactivty = new Intent(getApplicationContext(), About.class);
                startActivity(aboutactivty);
            }

        });
        LinearLayout Connect = (LinearLayout) findViewById(R.id.Connect);
        Connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Connectactivty = new Intent(getApplicationContext(), Connect.class);
                startActivity(Connectactivty);
            }

        });
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeOne.this.onBackPressed();
            }

        });
        list3 = new ArrayList<TimeMenu>();


        // The screen loads once here; later loads come only from the offline retry.
        loadWhenOnline();


    }

    /**
     * While offline, this shows the red banner, empties the rows and tries again every 5000 ms,
     * until the screen is destroyed.
     */
    void loadWhenOnline() {
        // Offline: show the red banner, empty the rows, and schedule a new check.
        if (!msg.isOnline(TimeOne.this)) {
            titel.setBackgroundColor(Color.parseColor("#FF0008"));
            titel.setText("لا يوجد اتصال في الشبكة");
            titel.setVisibility(View.VISIBLE);
            list3.clear();
            // Each offline check posts one retry 5000 ms later. The retry shows
            // msg.showCustomDialog and checks again, so the loop continues until a check finds a
            // connection or onDestroy clears the handler.
            delayHandler.postDelayed(new Runnable() {
                public void run() {
                    msg.showCustomDialog(titel);
                    loadWhenOnline();
                }
            }, 5000);
        } else {
            // The loading view shown here is hidden by the success, parse-failure and error
            // handlers.
            msg.showDialogLod(loding, lodingimg, this);
            LoadList();
        }
    }

    public void LoadList() {

        try {
            list3.clear();
            // The queue is built on the first load and kept for later ones.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
            StringRequest stringRequest = new StringRequest(Request.Method.POST, showUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {

                            // Re-read the response body as UTF-8
                            try {
                                // Each char is percent-encoded as its ISO-8859-1 byte and those
                                // bytes are then decoded as UTF-8, so "Ã©" becomes %C3%A9 and then
                                // "é". On an unsupported charset, s is kept as received.
                                s = URLDecoder.decode(URLEncoder.encode(s, "ISO-8859-1"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                            }


                            try {


                                // The reply must hold a "timedp" array whose items carry string
                                // fields "Time", "Returns" and "number". Any missing one throws
                                // into the catch below, which shows the red banner.
                                JSONObject jsn = new JSONObject(s);
                                JSONArray ja = jsn.getJSONArray("timedp");

                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jobj = ja.getJSONObject(i);
                                    String Time = jobj.getString("Time");
                                    String Returns = jobj.getString("Returns");
                                    String number = jobj.getString("number");
                                    TimeMenu mt = new TimeMenu();
                                    mt.Time = Time;
                                    mt.Returns = Returns;
                                    mt.number = number;
                                    // from and to come from the intent and are the same for every
                                    // row.
                                    mt.to = to;
                                    mt.from = from;

                                    list3.add(mt);

                                }
                                // A new TimeOneItem is bound to list3 after each successful parse.
                                // It inflates its own row layout rather than the resource passed
                                // here.
                                TimeOneItem itemsAdabter = new TimeOneItem(TimeOne.this,
                                        android.R.layout.simple_list_item_1, R.id.textView1, list3);
                                setListAdapter(itemsAdabter);
                                loding.setVisibility(View.GONE);
                                titel.setBackgroundColor(Color.parseColor("#FF82DF00"));
                                titel.setText("تم الإتصال");
                                // The green banner is hidden 1000 ms after the list is shown.
                                Handler hideHandler = new Handler();
                                hideHandler.postDelayed(new Runnable() {
                                                         public void run() {
                                                             titel.setVisibility(View.GONE);
                                                         }
                                                     },
                                        1000);

                            } catch (Exception exception) {
                                // The response could not be parsed, so the loading view is hidden
                                // and the red offline banner is shown.
                                loding.setVisibility(View.GONE);
                                titel.setBackgroundColor(Color.parseColor("#FF0008"));
                                titel.setText("لا يوجد اتصال في الشبكة");
                                titel.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Volley calls this on a network or HTTP failure; the rows stay empty,
                            // since they were cleared before the request.
                            loding.setVisibility(View.GONE);
                            titel.setBackgroundColor(Color.parseColor("#FF0008"));
                            titel.setText("لا يوجد اتصال في الشبكة");
                            titel.setVisibility(View.VISIBLE);
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    //Creating parameters
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("number", number);
                    // This screen always asks for type "0".
                    params.put("type", "0");
                    params.put("Returns", Rev);
                    //Returning parameters
                    return params;
                }
            };

            //Adding the StringRequest object into requestQueue
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // Reached if building or queuing the request throws; the banner turns red while the
            // loading view stays as it was.
            titel.setBackgroundColor(Color.parseColor("#FF0008"));
            titel.setText("لا يوجد اتصال في الشبكة");
            titel.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending retry stops the offline loop, and stopping the queue halts further
        // dispatch.
        delayHandler.removeCallbacksAndMessages(null);
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * One departure row. TimeOneItem shows Time and number; Returns, from and to are kept with it.
     */
    public class TimeMenu {
        public String from;
        public String to;
        public String Returns;
        public String Time;
        public String number;

    }
}
