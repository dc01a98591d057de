/*
 * Activity that shows the stations of one line, fetched from a web service rather than from the
 * local database. onCreate reads the line number, the direction flag and both endpoint names from
 * the launching intent, writes a from/to header and calls loadWhenOnline. That method either
 * schedules retries while offline, or shows the loading view and calls LoadList. LoadList posts
 * the request with Volley, parses the JSON "Station" array into LocMenu rows and binds them to a
 * StationsItem adapter. The titel view also serves as a status banner: red when offline or when
 * the request fails, and green for one second after success.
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
import android.os.SystemClock;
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

public class Stations extends ListActivity {
    SQLiteDatabase mydb;
    Database database;
    MediaPlayer MP;
    /**
     * number and Rev come from the "loc" and "Rev" extras and are sent as "number" and "Returns".
     * tos and frroms are the endpoint names shown in the header.
     */
    String number, Rev, tos,frroms, x1;
    TextView sar;
    TextView snf;
    TextView titel;
    ImageView lodingimg;
    LinearLayout loding;
    Dialog dialog;
    String showUrl2 = "http://bus-lines.example/androiidme/get_all_Station2.php";
    RequestQueue requestQueue2;
    Handler delayHandler = new Handler();
    List<LocMenu> list3 ;
    /**
     * One station from the JSON response; all three fields keep the string values exactly as the
     * server sent them.
     */
    public class LocMenu {
        public String NameStation;
        public String ID_station;
        public String NumStation;
    }
    /**
     * elapsedRealtime in milliseconds of the last accepted refresh tap; starting at zero lets the
     * first tap through.
     */
    private long mLastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stations);
        titel = (TextView) findViewById(R.id.connectednetowrk);
        loding = (LinearLayout) findViewById(R.id.loding);
        lodingimg = (ImageView) findViewById(R.id.lodingimg);
        list3 = new ArrayList<LocMenu>();
        // The intent must carry extras, and "to", "froms" and "Rev" must be present, because they
        // are compared with equals without a null check.
        Bundle b = getIntent().getExtras();
        number = b.getString("loc");
        Rev = b.getString("Rev");
        tos = b.getString("to");
        frroms = b.getString("froms");
        // The header is written only when neither endpoint equals "1"; otherwise the layout's own
        // text stays.
        if (tos.equals("1") == false && frroms.equals("1") == false) {

            TextView textView1 = (TextView) findViewById(R.id.textView1);
            // With Rev "1" the header runs from frroms to tos; any other value swaps them, so
            // froms A, to B and Rev "0" give a header from B to A.
            if (Rev.equals("1")) {
                textView1.setText("من "+frroms+" إلى "+tos);
            } else {
                textView1.setText("من "+tos+" إلى "+frroms);
            }
        }
        loadWhenOnline();
        LinearLayout Connect = (LinearLayout) findViewById(R.id.Connect);
        Connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutactivty = new Intent(getApplicationContext(), Connect.class);
                startActivity(aboutactivty);
            }
        });
        LinearLayout update = (LinearLayout) findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps within three seconds
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                } else {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    loadWhenOnline();
                }
            }
        });
        LinearLayout back = (LinearLayout) findViewById(R.id.Back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }



    /**
     * While offline, this shows a red banner, clears the list and schedules itself again every 5
     * seconds, until the screen is destroyed. While online, it shows the loading view and fetches.
     */
    void loadWhenOnline()
    {
        if (!msg.isOnline(Stations.this)) {
            titel.setBackgroundColor(Color.parseColor("#FF0008"));
            titel.setText("لا يوجد اتصال في الشبكة");
            titel.setVisibility(View.VISIBLE);
            // The adapter is detached before list3 is emptied, so the list view never shows an
            // adapter over a list that is being cleared.
            setListAdapter(null);
            list3.clear();
            // Retry after five seconds while offline
            delayHandler.removeCallbacksAndMessages(null);
            // Each offline pass replaces the pending retry with one new one, so the retries stop
            // once isOnline returns true.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each retry first passes the banner to showCustomDialog and then repeats the
                    // check; a retry that finds the network back takes the online branch and posts
                    // nothing further.
                    msg.showCustomDialog(titel);
                    loadWhenOnline();
                }
            }, 5000);
        }
        else
        {
            // The loading view shown here is hidden again by the success, parse-failure and error
            // paths of LoadList.
            msg.showDialogLod(loding, lodingimg, Stations.this);
            LoadList();
        }
    }



    /**
     * Clearing list3 first makes a refresh replace the rows instead of appending to them; the
     * adapter built on it leaves the list view first, and a load still pending is cancelled. One
     * request queue serves every call and stops when the screen is destroyed.
     */
    public void LoadList() {
        list3.clear();
        setListAdapter(null);
        if (requestQueue2 == null) requestQueue2 = Volley.newRequestQueue(getApplicationContext());
        requestQueue2.cancelAll(this);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, showUrl2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Re-read the response text as UTF-8
                        try {
                            // Undoes a Latin-1 reading of UTF-8 bytes: encoding as ISO-8859-1
                            // turns each character back into its byte as %XX, and decoding as
                            // UTF-8 rebuilds multi-byte characters. For example, the Arabic letter
                            // alef arrives as two characters with codes 0xD8 and 0xA7, becomes
                            // %D8%A7, and decodes to the single letter. If the exception fires,
                            // the response is used as received.
                            response =  URLDecoder.decode(URLEncoder.encode(response, "ISO-8859-1"), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "Station" key, or a row without one of the three keys,
                            // throws into the catch below, which shows the red banner. Rows parsed
                            // before the failure stay in list3 but are never bound.
                            JSONArray ja = jsonObject.getJSONArray("Station");
                            for  (int i=0; i<ja.length(); i++)
                            {
                                JSONObject jobj =ja.getJSONObject(i);
                                String ID_station = jobj.getString("ID_station");
                                String NameStation = jobj.getString("NameStation");
                                String NumStation = jobj.getString("NumStation");
                                LocMenu mt = new LocMenu();
                                mt.NameStation = NameStation;
                                mt.NumStation = NumStation;
                                mt.ID_station = ID_station;
                                list3.add(mt);
                            }
                            // The adapter is built only after every row has been added.
                            StationsItem itemsAdabter = new StationsItem (Stations.this, android.R.layout.simple_list_item_1, R.id.textView1, list3);
                            setListAdapter(itemsAdabter);
                            loding.setVisibility(View.GONE);
                            titel.setBackgroundColor(Color.parseColor("#FF82DF00"));
                            titel.setText("تم الإتصال");
                            // Created on the main thread, where Volley delivers responses; it
                            // hides the green banner one second after success.
                            Handler hideHandler = new Handler();
                            hideHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    titel.setVisibility(View.GONE);
                                }
                            }, 1000);
                        }
                        catch (Exception e)
                        {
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
                        // Network and HTTP failures land here; no retry is scheduled, so another
                        // attempt needs the refresh button.
                        loding.setVisibility(View.GONE);
                        titel.setBackgroundColor(Color.parseColor("#FF0008"));
                        titel.setText("لا يوجد اتصال في الشبكة");
                        titel.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("number", number);
                params.put("Returns", Rev);
                return params;
            }
        };
        // This tag is what lets cancelAll(this) at the start of LoadList drop this request when a
        // newer load begins.
        stringRequest.setTag(this);
        requestQueue2.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delayHandler.removeCallbacksAndMessages(null);
        if (requestQueue2 != null) requestQueue2.stop();
    }
}
