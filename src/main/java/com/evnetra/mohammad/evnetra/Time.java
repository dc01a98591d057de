/*
 * Shows the departure times for one route, picked by the extras of the launching intent and by the
 * type chosen in a spinner. Each spinner choice calls loadWhenOnline with the choice's position as
 * the type. When offline, that method retries on a timer. When online, it shows the loading view
 * and calls LoadList. LoadList posts number, type and Rev to showUrl, turns the "timedp" array of
 * the reply into TimeMenu rows in list3, and binds them through TimeItem, turning the titel banner
 * green and then hiding it, or leaving it red on failure. delayHandler and requestQueue are shared
 * by every load and are released in onDestroy.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class Time extends ListActivity {

    /**
     * Rows for the current choice. Every load clears this list and the response refills it.
     * TimeItem keeps this same list as its backing data.
     */
    List< TimeMenu> list3;
    MediaPlayer MP;
    Dialog dialog;
    Database database;
    LinearLayout loding;
    ImageView lodingimg;
    /**
     * number is sent as "number" in every request; from and to are copied into each row; Rev picks
     * the heading order and is sent as "Returns".
     */
    String number, name, from, to,Rev;
    TextView titel;
    String type;
    SQLiteDatabase mydb;
    RequestQueue requestQueue;
    /**
     * Holds the pending offline retry. loadWhenOnline removes earlier callbacks before posting, so
     * at most one retry is waiting at a time.
     */
    Handler delayHandler = new Handler();
    String showUrl = "http://transit.example/androiidme/get_all_Time.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);

        titel = (TextView) findViewById(R.id.connectednetowrk);
        loding = (LinearLayout) findViewById(R.id.loding);
        lodingimg = (ImageView) findViewById(R.id.lodingimg);

        // The intent must carry extras with "Rev" set. Otherwise Rev.equals below throws, because
        // getString returns null for a missing key.
        Bundle b = getIntent().getExtras();
        number = b.getString("loc");
        name = b.getString("Name");
        from = b.getString("from");
        to = b.getString("to");
        Rev =b.getString("Rev");
        // Rev "1" gives a heading from "from" to "to". Any other value, such as "0", swaps them so
        // the heading reads from "to" to "from".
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
                Time.this.onBackPressed();
            }

        });
        list3 = new ArrayList<TimeMenu>();
        list4 = new ArrayList<TimeMenu>();

        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.planets_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The listener's first call for this initial selection starts the first load with type
        // "0".
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
           // The position becomes the type string, so the third entry (position 2) requests type
           // "2".
           loadWhenOnline(position+"");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });


    }



    /**
     * While offline, this shows the red banner, empties the rows and tries again every 5000 ms
     * with the same type, one retry at a time, until the screen is destroyed.
     */
    void loadWhenOnline(final String type)
    {
        if(!msg.isOnline(Time.this))
        {
            titel.setBackgroundColor(Color.parseColor("#FF0008"));
            titel.setText("لا يوجد اتصال في الشبكة");
            titel.setVisibility(View.VISIBLE);
            // Emptying the rows and detaching the adapter keeps times of a previous choice off the
            // screen while offline.
            list3.clear();
            setListAdapter(null);
            // Drops any retry already queued, so repeated spinner changes while offline leave a
            // single loop running, using the newest type.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(new Runnable() {public void run() {
                msg.showCustomDialog(titel);
                loadWhenOnline(type);} }, 5000);
        }
        else
        {
            // The loading view shown here is hidden again by the success, parse-failure and error
            // handlers of the request.
            msg.showDialogLod(loding,lodingimg,this);
            LoadList(type);
        }
    }
    /**
     * Loads the rows of the given type. A load still pending for an earlier choice is cancelled,
     * so only the latest choice fills the list. One request queue serves every load and stops when
     * the screen is destroyed.
     */
    public void LoadList(final String type)
    {

        try {
            list3.clear();
            setListAdapter(null);
            // The queue is created lazily on the first load and reused afterwards.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
            // The activity itself is the tag given to each request before it is queued, so this
            // drops every earlier request still pending.
            requestQueue.cancelAll(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, showUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {

                            // Re-read the response body as UTF-8
                            try {
                                // Encoding with ISO-8859-1 turns each char into its one-byte
                                // percent escape, and decoding as UTF-8 joins those bytes back up,
                                // so "Ã©" becomes %C3%A9 and then "é". If the charset is
                                // unsupported, s is used as received.
                                s = URLDecoder.decode(URLEncoder.encode(s, "ISO-8859-1"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                            }


                            try {


                                // The reply must be an object holding a "timedp" array whose
                                // elements each have string fields "Time", "Returns" and "number".
                                // A missing field throws and lands in the catch, which shows the
                                // red banner without setting an adapter.
                                JSONObject jsn = new JSONObject(s);
                                JSONArray ja = jsn.getJSONArray("timedp");

                                for(int i =0; i< ja.length(); i++)
                                {
                                    JSONObject jobj = ja.getJSONObject(i);
                                    String Time=jobj.getString("Time");
                                    String Returns=jobj.getString("Returns");
                                    String number=jobj.getString("number");
                                    TimeMenu mt = new TimeMenu();
                                    mt.Time = Time;
                                    mt.Returns = Returns;
                                    mt.number = number;
                                    // Every row gets the same from and to, taken from the intent
                                    // rather than the reply.
                                    mt.to = to;
                                    mt.from = from;
                                    list3.add(mt);

                                }
                                // The layout and text-view ids go to ArrayAdapter, but
                                // TimeItem.getView inflates its own row layout and reads list3
                                // directly.
                                TimeItem itemsAdabter = new TimeItem(Time.this,
                                        android.R.layout.simple_list_item_1, R.id.textView1, list3);
                                setListAdapter(itemsAdabter);
                                loding.setVisibility(View.GONE);
                                titel.setBackgroundColor(Color.parseColor("#FF82DF00"));
                                titel.setText("تم الإتصال");
                                // After a success the green banner stays visible for 1000 ms and
                                // is then hidden.
                                Handler hideHandler = new Handler();
                                hideHandler.postDelayed(new Runnable() {public void run() {  titel.setVisibility(View.GONE); } },
                                        1000);

                            } catch (Exception exception) {
                                // Parsing failed, so this stops the loading view and shows the red
                                // offline banner instead of a list.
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
                            // Volley reports a network or HTTP failure here; the list stays empty,
                            // since it was cleared before the request.
                            loding.setVisibility(View.GONE);
                            titel.setBackgroundColor(Color.parseColor("#FF0008"));
                            titel.setText("لا يوجد اتصال في الشبكة");
                            titel.setVisibility(View.VISIBLE);
                        }
                    }){

                @Override
                protected Map<String, String> getParams() {
                    //Creating parameters
                    Map<String,String> params = new HashMap<String, String>();
                    // Volley reads these when it builds the form-encoded POST body, so the values
                    // are those of number, type and Rev at that moment.
                    params.put("number", number);
                    // type is the spinner position captured by this call, not the unused type
                    // field.
                    params.put("type", type);
                    params.put("Returns", Rev);
                    //Returning parameters
                    return params;
                }
            };

            //Adding the StringRequest object into requestQueue
            stringRequest.setTag(this);
            // The request was tagged just before this, so a later LoadList can cancel it through
            // cancelAll.
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // Reached only if building or queuing the request throws; the loading view is not
            // hidden on this path.
            titel.setBackgroundColor(Color.parseColor("#FF0008"));
            titel.setText("لا يوجد اتصال في الشبكة");
            titel.setVisibility(View.VISIBLE);
        }

    }
    List<TimeMenu> list4;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending offline retry so it cannot run after the screen is gone, and stops
        // the shared queue from dispatching further requests.
        delayHandler.removeCallbacksAndMessages(null);
        if (requestQueue != null) requestQueue.stop();
    }


    /**
     * One departure row. Time and number are shown by TimeItem; Returns, from and to are stored
     * with it. Being an inner class, it is named Time.TimeMenu by the adapter.
     */
    public class TimeMenu {
        public String from;
        public String to;
        public String Returns;
        public String Time;
        public String number;

    }
}
