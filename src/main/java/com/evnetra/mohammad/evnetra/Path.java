/*
 * Lists routes, each with a number and a path, fetched as JSON, and lets the user search stations
 * by name. onCreate wires the connect, refresh and back buttons and a search field, then calls
 * LoadList2, which fills stations, and loadWhenOnline, which either schedules an offline retry or
 * calls LoadList to fill locations and show them through a PathItem adapter. Typing swaps the list
 * adapter: empty text restores the route list, other text shows the stations whose name contains
 * it through a PathStatItem adapter. The two loads use separate request queues, and onDestroy
 * stops both and drops any pending retry.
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
import com.android.volley.Response;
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

public class Path extends ListActivity {

    /**
     * Route rows from LoadList; shown unfiltered whenever the search field is empty.
     */
    List<LocMenu> locations;
    /**
     * Station rows from LoadList2 and the only list the search reads, so a search typed before
     * this load answers finds nothing.
     */
    List<LocMenustat> stations;

    LinearLayout loding;
    ImageView lodingimg;
    /**
     * Separate queues because both requests carry the same tag (this): with one shared queue,
     * cancelAll in LoadList would also drop LoadList2's request.
     */
    RequestQueue requestQueue,requestQueue2;
    Handler delayHandler = new Handler();
    String showUrl ="http://transit.example/androiidme/get_all_Location.php";
    String showUrl2 ="http://transit.example/androiidme/get_all_Station.php";
    Database database;
    SQLiteDatabase mydb;
    /**
     * Upper-cased current text of the search field; written only by the text watcher.
     */
    String searchText;
    Dialog dialog;
    /**
     * Time of the last accepted refresh click, in elapsedRealtime milliseconds.
     */
    private long mLastClickTime = 0;
    TextView snf,sar,titel;
    MediaPlayer MP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_path);
        locations = new ArrayList<>();
        stations = new ArrayList<>();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        titel=(TextView)findViewById(R.id.connectednetowrk);
        loding=(LinearLayout)findViewById(R.id.loding);
        lodingimg=(ImageView)findViewById(R.id.lodingimg);

        LinearLayout Connect=(LinearLayout)findViewById(R.id.Connect);
        Connect .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connect.class names the class Connect, not the local view variable of the same
                // name, since a class literal takes a type name.
                Intent aboutactivty = new Intent(getApplicationContext(), Connect.class);
                startActivity(aboutactivty);
            }
        });

        LinearLayout update=(LinearLayout)findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh is limited to one per 3000 ms; it reloads routes through the
                // connectivity check and stations unconditionally.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                loadWhenOnline();
                LoadList2();
            }
        });



        LinearLayout Back=(LinearLayout)findViewById(R.id.Back);
        Back .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final EditText editText1search=(EditText)findViewById(R.id.editText1search);
        editText1search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than s. The query and the names are both
                // upper-cased, so Latin letters match in either case.
                searchText = editText1search.getText().toString();
                searchText =searchText.toUpperCase();
                // Empty text builds a new PathItem over locations each time, restoring the full
                // route list.
                if (searchText.equals("")) {
                    PathItem itemsAdabter = new PathItem(Path.this, android.R.layout.simple_list_item_1, R.id.textView1, locations);
                    setListAdapter(itemsAdabter);

                }
                else {

                    // A query of exactly one of these four characters leaves the current list as
                    // it is; longer queries containing them are still searched.
                    if (searchText.equals("'") || searchText.equals("%") || searchText.equals("_") || searchText.equals("-")) {

                    } else {
                        try {

                            List<LocMenustat> searchlst = new ArrayList<LocMenustat>();

                            for (LocMenustat item : stations) {

                                // Plain substring test on upper-cased text: typing "ab" becomes
                                // "AB", which matches a station named "Cable" because that becomes
                                // "CABLE".
                                if (item.Path.toUpperCase().contains(searchText)) {

                                    searchlst.add(item);


                                }

                            }



                            // An empty result still replaces the adapter, so the list goes blank
                            // while the message repeats the query.
                            if (searchlst.isEmpty()) {

                                msg.messaging( searchText+"لا يوجد هكذا رقم لللحافلات" , R.layout.toast_layout_info, Path.this);
                            }
                            PathStatItem itemsAdabter = new PathStatItem(Path.this, android.R.layout.simple_list_item_1, R.id.textView1, searchlst);
                            setListAdapter(itemsAdabter);

                        } catch (Exception e) {
                            // Any failure during the search is shown as a toast with the
                            // exception's message, and the list keeps its previous adapter.
                            Toast.makeText(getApplicationContext(), "Error :" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });

        // The two requests run in parallel and can answer in either order. Only loadWhenOnline()
        // checks connectivity first; LoadList2 always sends its request.
        LoadList2();
        loadWhenOnline();
    }

    void loadWhenOnline(){
        if (!msg.isOnline(this)) {

            titel.setBackgroundColor(Color.parseColor("#FF0008"));
            titel.setText("لا يوجد اتصال في الشبكة");
            titel.setVisibility(View.VISIBLE);
            // Only the route list is cleared; stations are kept, so search results stay available
            // while offline.
            locations.clear();
            setListAdapter(null);


            // One retry is pending at a time, until the screen is destroyed.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(new Runnable(){
                public void run(){
                    // msg.showCustomDialog receives the status text view before each retry, which
                    // re-enters this method.
                    msg.showCustomDialog(titel);
                    loadWhenOnline();
                }
            }, 5000);
        }
        else{
            // This loading view is hidden only by LoadList's listeners; LoadList2 never touches
            // it.
            msg.showDialogLod(loding,lodingimg,this);
            LoadList();
        }
    }


    /**
     * Expects {"Station":[{"number","NameStation"},...]}. number goes into SearchClass_Name, and
     * SearchClass_Peice is never set here. On a network error stations stays empty and the user
     * is asked to refresh. A load still pending is cancelled; one request queue serves every call
     * and stops when the screen is destroyed.
     */
    public void LoadList2() {
        stations.clear();
        if (requestQueue2 == null) requestQueue2 = Volley.newRequestQueue(getApplicationContext());
        // Cancels only on requestQueue2, so a route request on the other queue keeps running.
        requestQueue2.cancelAll(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, showUrl2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Reinterpret the ISO-8859-1 decoded body as UTF-8
                        try {
                            response = URLDecoder.decode(URLEncoder.encode(response, "ISO-8859-1"), "UTF-8");
                        } catch (UnsupportedEncodingException e1) {
                        }
                        try {

                            JSONArray ja = new JSONObject(response).getJSONArray("Station");
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jobj = ja.getJSONObject(i);

                                String number = jobj.getString("number");
                                String pathName = jobj.getString("NameStation");


                                LocMenustat mt = new LocMenustat();
                                mt.SearchClass_Name = number;
                                // The station name goes into Path, the field the search matches
                                // against.
                                mt.Path = pathName;
                                stations.add(mt);

                            }
                            // An empty "Station" array gets the same refresh prompt as a network
                            // error.
                            if (stations.isEmpty()) {

                                msg.messaging("يرجى عمل تحديث للصفحة" , R.layout.toast_layout_info, Path.this);

                            }


                        } catch (Exception e) {


                            // A parse failure shows the exception's own message; rows read before
                            // it stay in stations and remain searchable.
                            msg.messaging(e.getMessage() , R.layout.toast_layout_not_found, Path.this);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        msg.messaging("يرجى عمل تحديث للصفحة" , R.layout.toast_layout_info, Path.this);

                    }
                });
        stringRequest.setTag(this);
        requestQueue2.add(stringRequest);
    }

    /**
     * Expects {"Locationdb":[{"number","Path","StationR","to","froms"},...]}. Note that the key
     * "froms" fills the field from. The adapter built on locations leaves the list view before
     * it is cleared, and a load still pending is cancelled.
     */
    public void LoadList() {
        locations.clear();
        setListAdapter(null);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.cancelAll(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, showUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Reinterpret the ISO-8859-1 decoded body as UTF-8
                        try {
                            String enc = URLEncoder.encode(response, "ISO-8859-1");
                            response = URLDecoder.decode(enc, "UTF-8");
                        } catch (UnsupportedEncodingException e1) {
                        }
                        try {

                            final JSONObject object = new JSONObject(response);
                            // A body without "Locationdb", or any entry lacking one of the five
                            // keys, throws, and the catch shows the red offline banner even though
                            // the network answered.
                            final JSONArray ja = object.getJSONArray("Locationdb");
                            for (int i = 0; i < ja.length(); i++) {
                                final JSONObject jobj = ja.getJSONObject(i);


                                String number = jobj.getString("number");
                                String pathName = jobj.getString("Path");
                                String StationR = jobj.getString("StationR");
                                String to = jobj.getString("to");
                                String from = jobj.getString("froms");

                                LocMenu mt = new LocMenu();
                                mt.number = number;
                                mt.Path = pathName;
                                mt.StationR = StationR;
                                mt.to = to;
                                mt.from = from;
                                locations.add(mt);

                            }



                            // PathItem keeps this same list object; the search field's empty-text
                            // branch builds another adapter over it.
                            PathItem itemsAdabter = new PathItem(Path.this, android.R.layout.simple_list_item_1, R.id.textView1, locations);
                            setListAdapter(itemsAdabter);
                            loding.setVisibility(View.GONE);
                            // The green banner stays for 1000 ms and is hidden by a handler
                            // separate from delayHandler, so clearing retries does not cancel it.
                            titel.setBackgroundColor(Color.parseColor("#FF82DF00"));
                            titel.setText("تم الإتصال");

                            Handler hideHandler = new Handler();
                            hideHandler.postDelayed(new Runnable(){
                                public void run(){
                                    titel.setVisibility(View.GONE);
                                }
                            }, 1000);

                        } catch (Exception e) {


                            // Parse failures show the same red banner as a network error.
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
        // Removes a pending retry so it cannot call loadWhenOnline on a destroyed screen, and
        // stops whichever queues were created.
        delayHandler.removeCallbacksAndMessages(null);
        if (requestQueue != null) requestQueue.stop();
        if (requestQueue2 != null) requestQueue2.stop();
    }

    /**
     * One route as read from "Locationdb"; StationR equal to "1" makes PathItem ask for a
     * direction, and to and from are passed on to Stations.
     */
    public class LocMenu {
        public String number;
        public String Path;
        public String StationR;
        public String to;
        public String from;


    }

    /**
     * One station row for the search, handed to PathStatItem for display; it is a non-static inner
     * class, so instances are built through a Path object.
     */
    public class LocMenustat {
        public String SearchClass_Name;
        public String Path;
        public String SearchClass_Peice;

    }
}
