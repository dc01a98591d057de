/*
 * Lists transit lines downloaded as JSON and opens a line's timetable through LocationItem rows.
 * loadLocations either starts LoadList or, while offline, empties the list and schedules a retry
 * on delayHandler. LoadList sends one Volley POST to showUrl, parses the "Locationdb" array into
 * list3, and sets a LocationItem adapter over it. A search box filters list3 by Path substring
 * into a separate list, and the update view reloads at most once per 3000 ms. The titel banner
 * shows connection state in colours. onDestroy removes pending retries and stops the request
 * queue.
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

public class Location extends ListActivity {
    Dialog dialog;
    TextView sar , snf,titel;
    LinearLayout Connect,Back,update,loding;
    ImageView lodingimg;
    SQLiteDatabase mydb;
    Database database;
    EditText name;
    MediaPlayer MP;
    String searchText;
    /**
     * Holds every line from the last successful response. It is the source for both the full list
     * and search results.
     */
    List<LocMenu> list3 ;
    RequestQueue requestQueue;
    /**
     * Used only for the offline retry, so all of its pending callbacks can be dropped at once.
     */
    Handler delayHandler = new Handler();
    /**
     * The request is a POST with no body parameters.
     */
    String showUrl = "http://transit.example/androiidme/get_all_Location.php";
    /**
     * elapsedRealtime of the last accepted update click. 0 means no update has been accepted yet.
     */
    private long mLastClickTime = 0;

   @Override protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_location);

        titel = (TextView) findViewById(R.id.connectednetowrk);
       loding = (LinearLayout) findViewById(R.id.loding);
       lodingimg  = (ImageView) findViewById(R.id.lodingimg);
        Connect = (LinearLayout) findViewById(R.id.Connect);
       Back= (LinearLayout) findViewById(R.id.Back);
        update= (LinearLayout) findViewById(R.id.update);



       this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
       Back= (LinearLayout) findViewById(R.id.Back);



        final EditText  editText1search = (EditText) findViewById(R.id.editText1search);
        editText1search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Runs on every edit, so the list is rebuilt as the user types.
                searchText = editText1search.getText().toString();
       // The query and Path are both upper-cased, so Latin letters match in either case. Arabic
       // text has no case and is unaffected.
       searchText = searchText.toUpperCase();
                // An empty query shows a fresh adapter over the whole of list3.
                if(searchText.equals("")){
                    LocationItem itemsAdabter = new LocationItem(Location.this, android.R.layout.simple_list_item_1, R.id.textView1, list3);
                    setListAdapter(itemsAdabter);
                }
      else if (searchText.equals("'")||searchText.equals("%")||searchText.equals("_")||searchText.equals("-")) {
                }
                else {
                   try {
                       // Matches keep list3's order. For example, the query "ab" becomes "AB" and
                       // matches a Path of "Cab Street" because "CAB STREET" contains it.
                       List<LocMenu> searchlst = new ArrayList();
                       for (LocMenu item : list3) {
                           if (item.Path.toUpperCase().contains(searchText)) {
                               searchlst.add(item);
                           }
                       }
                       // The empty result is still set as the adapter below, so the list shows
                       // nothing while the message names the query.
                       if (searchlst.isEmpty()) {
                           msg.messaging(searchText + " لا يوجد خط بهذا الإسم", R.layout.toast_layout_info, Location.this);
                       }
                       LocationItem itemsAdabter = new LocationItem(Location.this, android.R.layout.simple_list_item_1, R.id.textView1, searchlst);
                       setListAdapter(itemsAdabter);
                   }
                   catch (Exception e) {

                       // Any exception from the filtering is reported in a long toast, and the
                       // previous adapter stays in place.
                       Toast.makeText(getApplicationContext(), "Error :" + e.getMessage(), Toast.LENGTH_LONG).show();
                   }
                }


            }
        });

       // LocationItem keeps a reference to the list it is given, so an adapter built on list3 is
       // taken off the list view before list3 is cleared.
       list3 = new ArrayList<>();
       // Only the first load runs here; later loads come from the update view or from the offline
       // retry.
       loadLocations();

}

    /**
     * Dispatches by comparing the clicked view with the three layout views; any other view does
     * nothing.
     */
    public void onClick(View v) {
      if(v.equals(Connect)){
              Intent Connectactivty = new Intent(getApplicationContext(), Connect.class);
              startActivity(Connectactivty);
      }

        else if(v.equals(update)){
          // The 3000 ms gate drops repeated taps. Taps at 10000 and 12000 ms load once, because
          // 2000 < 3000, and a tap at 13000 ms loads again.
          if (SystemClock.elapsedRealtime() - mLastClickTime >= 3000){
              mLastClickTime = SystemClock.elapsedRealtime();
              loadLocations();
    }}
        else if(v.equals(Back)){
          onBackPressed();}
    }
/**
 * While offline, the list is emptied and the check repeats every 5000 ms, one retry at a time. The
 * loop stops when a check finds the device online and the request is sent, or when the screen is
 * destroyed.
 */
void loadLocations()
{if (!msg.isOnline(Location.this)) {
      titel.setBackgroundColor(Color.parseColor("#FF0008"));
      titel.setText("لا يوجد اتصال في الشبكة");
      titel.setVisibility(View.VISIBLE);
    // The adapter is removed before list3 is cleared, so the offline screen shows an empty list.
    setListAdapter(null);
    list3.clear();
    // Retry after a delay while offline
    delayHandler.removeCallbacksAndMessages(null);
    delayHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
            // Each retry updates the banner through msg before checking connectivity again.
            msg.showCustomDialog(titel);
            loadLocations();
        }
    }, 5000);
}
else{
    // Shows the loading view; LoadList's response and error paths both hide it again.
    msg.showDialogLod(loding,lodingimg,Location.this);

LoadList();}
}
    /**
     * Sets a yellow loading banner. After 7000 ms it turns the banner red only if titel is still
     * visible, that is, if a successful load has not hidden it by then.
     */
    protected void showCustomDialog(){
        titel.setBackgroundColor(Color.parseColor("#FFFFB700"));
        titel.setText("يتم تحميل الصفحة الان ...");
        Handler checkHandler = new Handler();
        checkHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(titel.getVisibility() ==View.VISIBLE) {
                    titel.setBackgroundColor(Color.parseColor("#FF0008"));
                    titel.setText("تأكد من الإتصال في الشبكة");
                }
            }
        }, 7000);
    }
/**
 * Inner class for one line row, with every value kept as the JSON string. In LocationItem, PathR
 * "1" marks a two-way line and Type "1" selects TimeOne.
 */
public class LocMenu {
   public String number;
    public String Path;
   public String Type;
   public String PathR;
    public String to;
    public String from;
}
    /**
     * One request queue serves every load and stops when the screen is destroyed; a new load
     * cancels the one still pending.
     */
    void LoadList()
    {list3.clear();
    setListAdapter(null);
    if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
    // Cancels only requests tagged with this activity, matching the setTag below, so an earlier
    // load still in flight cannot deliver after a newer one starts.
    requestQueue.cancelAll(this);
    StringRequest stringRequest = new StringRequest(Request.Method.POST, showUrl, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
// Re-read the response as UTF-8
try {
    // Each character is URL-encoded as its ISO-8859-1 byte, and the %XX sequence is then decoded
    // as UTF-8. Text whose UTF-8 bytes were read one character per byte becomes proper characters
    // again. If the encoding fails, the response is parsed unchanged.
    String enc = URLEncoder.encode(response, "ISO-8859-1");
    response = URLDecoder.decode(enc, "UTF-8");
} catch (UnsupportedEncodingException e) {
}

try {
            JSONObject object = new JSONObject(response);
            JSONArray ja = object.getJSONArray("Locationdb");
            // getString throws on a missing key, which sends the parse to the catch below. Entries
            // added before that stay in list3, but no adapter is set, so nothing is shown.
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jobj = ja.getJSONObject(i);
                String number = jobj.getString("number");
                String Path = jobj.getString("Path");
               String Type = jobj.getString("Type");
                String froms = jobj.getString("froms");
                String to = jobj.getString("to");
                 String PathR= jobj.getString("PathR");

                LocMenu  mt = new LocMenu();
                mt.number= number;
                mt.Path = Path;
                mt.Type = Type;
                mt.to= to;
                // The server names this key "froms", while the field is from.
                mt.from= froms;
                mt.PathR = PathR;


                list3.add(mt);
            }

            // The adapter is built directly on list3, so clearing list3 later also empties this
            // adapter.
            LocationItem itemsAdabter = new LocationItem(Location.this, android.R.layout.simple_list_item_1, R.id.textView1, list3);
            setListAdapter(itemsAdabter);
   loding.setVisibility(View.GONE);

                // On success the banner turns green and is hidden after 1000 ms.
                titel.setBackgroundColor(Color.parseColor("#FF82DF00"));
                titel.setText("تم الإتصال");
            Handler hideHandler = new Handler();
            hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    titel.setVisibility(View.GONE);
                }
            }, 1000);

        } catch (Exception e) {
            // A parse failure shows the same red banner as a network error.
            loding.setVisibility(View.GONE);
            titel.setBackgroundColor(Color.parseColor("#FF0008"));
            titel.setText("لا يوجد اتصال في الشبكة");
            titel.setVisibility(View.VISIBLE);
     }
}
}, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // On a network error the list stays empty from LoadList's clear, and no retry is
            // scheduled; only the update view loads again.
            loding.setVisibility(View.GONE);
            titel.setBackgroundColor(Color.parseColor("#FF0008"));
            titel.setText("لا يوجد اتصال في الشبكة");
            titel.setVisibility(View.VISIBLE);

        }
    });
    // The tag lets cancelAll in the next LoadList call find this request.
    stringRequest.setTag(this);
    requestQueue.add(stringRequest);
}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the offline retry loop so loadLocations is not called after the screen is gone.
        delayHandler.removeCallbacksAndMessages(null);
        // Stops the shared queue; requestQueue is null if no online load ever ran.
        if (requestQueue != null) requestQueue.stop();
    }
}
