/*
 * Fetches a ticket list from a web endpoint with a Volley POST. The value of the "loc" intent
 * extra is sent as the "number" form field. loadWhenOnline checks connectivity through msg, shows
 * a loading dialog, then calls LoadList. LoadList parses the JSON "Ticket" array into list3 and
 * shows it through TicktItem. The update button reloads at most once every 3 seconds, and one
 * request queue, created on first use, serves every load until onDestroy stops it.
 */
package com.evnetra.mohammad.evnetra;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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

public class Tickt extends ListActivity {
    String location;
    Database database;
    Dialog dialog;
    List<LocMenu> list3;
    SQLiteDatabase mydb;
    TextView sar,snf;
    MediaPlayer MP;
    RequestQueue requestQueue2;
    /**
     * LoadList posts to this endpoint. The reply must be a JSON object with a "Ticket" array whose
     * items have Des, Category, Price and IMG strings.
     */
    String showUrl2 = "http://busapp.example/androiidme/get_all_Ticket.php";
    //Prevent Double Click
    private long mLastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickt);
        // The screen must be started with extras holding "loc". With no extras at all, getExtras
        // returns null and this line throws.
        location = getIntent().getExtras().getString("loc");
        list3 = new ArrayList<LocMenu>();
        loadWhenOnline(location);
        LinearLayout Connect = (LinearLayout) findViewById(R.id.Connect);
        Connect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent aboutactivty = new Intent(getApplicationContext(),Connect.class);
                startActivity(aboutactivty);

            }
        });
        LinearLayout update = (LinearLayout) findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 3000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000){
                    return;}
                // The time is recorded only for accepted clicks. With taps at 0, 1, 2 and 3
                // seconds, the taps at 0 and 3 load, because 3 - 0 is not below 3000 ms.
                mLastClickTime = SystemClock.elapsedRealtime();
                loadWhenOnline(location);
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
    void loadWhenOnline(String number){
        // When msg.isOnline reports false, the load is skipped and msg.messaging shows a notice
        // instead.
        if(!msg.isOnline(Tickt.this)){
            msg.messaging("يرجى التحقق من الإتصال في الشبكة",R.layout.toast_layout,Tickt.this);
        }else {
            showCustomDialog();
            LoadList(number);}
    }
    /**
     * Opens a new loading dialog in place of the one a load still pending may show.
     */
    protected void showCustomDialog() {
        if (dialog != null) dialog.dismiss();
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit);
        // With FLAG_NOT_TOUCH_MODAL, touches outside the dialog reach the activity, so the back
        // and update buttons still work while a load is pending.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        Button button = (Button) dialog.findViewById(R.id.ButtontCancel);
        TextView titel = (TextView) dialog.findViewById(R.id.station);
        TextView tite2 = (TextView) dialog.findViewById(R.id.station2);
        ImageView imageView2 = (ImageView) dialog.findViewById(R.id.imageView2);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clockwise);
        imageView2.startAnimation(anim);
        titel.setText("يتم تحميل الصفحة الان");
        tite2.setText("يرحى الإنتظار والتأكد من الإتصال في الإنترنت");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the request goes on. Because the dialog is no
                // longer showing, the 5 s retry check in onResponse does not reload.
                dialog.dismiss();
                msg.messaging("يرجى التأكد من الإتصال في الشبكة",R.layout.toast_layout,Tickt.this);
            }
        });
        dialog.show();
    }
    public void LoadList(final String number){
        // Cleared before each request so list3 holds only the latest response: the adapter built
        // on it leaves the list view, and a request still pending is cancelled. One request queue
        // serves every load and stops when the screen is destroyed.
        list3.clear();
        setListAdapter(null);
        if (requestQueue2 == null) requestQueue2 = Volley.newRequestQueue(getApplicationContext());
        // Cancels any request tagged with this activity by setTag below, so an earlier reply
        // cannot add to the freshly cleared list3.
        requestQueue2.cancelAll(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, showUrl2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Reinterprets the text: each character becomes its Latin-1 byte, and
                            // those bytes are read again as UTF-8. For example, the two characters
                            // "Ø§" become "%D8%A7" and decode to the single Arabic letter "ا".
                            String utf8str = URLEncoder.encode(response,"ISO-8859-1");
                            response = URLDecoder.decode(utf8str,"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            //this doesn't happen
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray ja = object.getJSONArray("Ticket");
                            // getString throws for any item that lacks one of the four keys. The
                            // catch then drops the whole reply without setting an adapter, though
                            // list3 keeps the items added before the failure.
                            for (int i = 0; i < ja.length(); ++i) {
                                JSONObject jobj = ja.getJSONObject(i);
                                String Des = jobj.getString("Des");
                                String Category = jobj.getString("Category");
                                String Price = jobj.getString("Price");
                                String IMG = jobj.getString("IMG");
                                LocMenu mt = new LocMenu();
                                mt.Category = Category;
                                mt.Des = Des;
                                mt.Price = Price;
                                mt.IMG = IMG;
                                list3.add(mt);
                            }
                            // After 5 s this reads the dialog field as it is at that moment. It
                            // reloads only if a dialog from a later loadWhenOnline call is still
                            // showing then. The one dismissed just below does not count.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog.isShowing()) {
                                        LoadList(number);
                                    }
                                }
                            }, 5000);
                            dialog.dismiss();
                            TicktItem itemsAdabter = new TicktItem(Tickt.this, android.R.layout.simple_list_item_1, R.id.textView1, list3);
                            setListAdapter(itemsAdabter);
                            // A well-formed reply with an empty array still sets the empty adapter
                            // and asks the user to refresh.
                            if(list3.isEmpty()){
                                msg.messaging("يرجى عمل تحديث للصفحة",R.layout.toast_layout_info,Tickt.this);
                            }
                        } catch (Exception e) {
                            dialog.dismiss();
                            msg.messaging(e.getMessage(),R.layout.toast_layout_not_found,Tickt.this);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Runs for any failure Volley reports, such as a timeout, no connection or
                        // an HTTP error status.
                        dialog.dismiss();
                        msg.messaging("يرجى التأكد من الإتصال في الشبكة",R.layout.toast_layout,Tickt.this);
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("number", number);

                return params;
            }
        };
        stringRequest.setTag(this);
        requestQueue2.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so that no further requests go out after the screen is
        // gone.
        if (requestQueue2 != null) requestQueue2.stop();
    }

    /**
     * Holds one ticket from the reply. IMG is the name of a drawable resource that TicktItem looks
     * up.
     */
    public class LocMenu{
        public String Des ;
        public String Category;
        public String Price ;
        public String IMG;
    }
}
