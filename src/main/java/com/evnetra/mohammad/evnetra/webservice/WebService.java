/*
 * Sends three kinds of user reports (a road crisis, a lost item and a complaint) to a PHP backend
 * as form-encoded POST requests through Volley. Each public method lazily creates the one shared
 * request queue, builds a StringRequest whose getParams supplies the form fields, enqueues it and
 * returns at once. The server's reply arrives later on Volley's callbacks, which pass a text and a
 * toast layout to msg.messaging. The returned string therefore reports only whether queueing
 * succeeded, never the server's outcome.
 */
package com.evnetra.mohammad.evnetra.webservice;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evnetra.mohammad.evnetra.R;
import com.evnetra.mohammad.evnetra.msg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WebService {

    /**
     * Base address; each method appends the name of its endpoint script to it.
     */
    private static String URL = "https://app-backend.example/androiidme/";
    /**
     * Created on first use by whichever submit method runs first, then reused by all three; it is
     * built from the application context, so the queue does not keep the passed activity alive.
     */
    private static RequestQueue requestQueue;
    public static String SubmitCrisis(final String username, final String Cris, final String Loc, final Activity activity){
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        // Stays "f" only if building or enqueueing the request throws; the callbacks cannot change
        // it because they run after this method has returned.
        String Result="f";
        try {
            StringRequest postRequest = new StringRequest(Request.Method.POST, URL+"create_crisis.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Runs for any response that reaches the listener; the body is never
                            // read, so a failure reported inside the body still shows the ready
                            // layout.
                            msg.messaging("تم إضافة حالة الطريق , سيتم إضافتها بعد قليل", R.layout.toast_layout_ready, activity);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley calls this for network failures and error HTTP statuses,
                            // which leave the success listener uncalled.
                            msg.messaging(".لقد حدث خطأ ، سيتم إصلاحه قريباً", R.layout.toast_layout_not_found, activity);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String>  params = new HashMap<String, String> ();
                    params.put("username", username);
                    params.put("Des", Cris);
                    params.put("loc", Loc);
                    // Formats with the device's default time zone and locale; the date uses a
                    // four-digit year, then two-digit month and day separated by slashes, and Time
                    // below uses a 24-hour clock.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    String currentDate = sdf.format(new Date());
                    params.put("Date", currentDate);
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                    String currentTime = timeFormat.format(new Date());
                    params.put("Time", currentTime);
                    return params;
                }

            };
            requestQueue.add(postRequest);
            // Set right after enqueueing, so "true" means the request is queued, not that the
            // server accepted it.
            Result="true";
        } catch (Exception E) {
            msg.messaging(".لقد حدث خطأ ، سيتم إصلاحه قريباً", R.layout.toast_layout_not_found, activity);
        }
        return Result;

    }
    /**
     * Same flow as SubmitCrisis, but sends twelve caller-supplied fields and adds no generated
     * date or time.
     */
    public static String SubmitLost(final String username,final String Phone,final String Lost,final String color,final String des,final String when,final String losted,final String from,final String to,final String time,final String numpath,final String numbus, final Activity activity){
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        String Result="f";
        try {
            StringRequest postRequest = new StringRequest(Request.Method.POST, URL+"create_lost.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            msg.messaging("تم إضافة البلاغ , سيتم نشره بعد قليل", R.layout.toast_layout_ready, activity);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            msg.messaging(".لقد حدث خطأ ، سيتم إصلاحه قريباً", R.layout.toast_layout_not_found, activity);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String>  params = new HashMap<String, String> ();
                    params.put("username", username);
                    params.put("Phone", Phone);
                    params.put("Lost", Lost);
                    params.put("color", color);
                    params.put("des", des);
                    // The form keys differ from the Java parameter names (when becomes whenme,
                    // from becomes fromme, to becomes tome); the backend reads these exact keys,
                    // so renaming them breaks the submission.
                    params.put("whenme", when);
                    params.put("losted", losted);
                    params.put("fromme", from);
                    params.put("tome", to);
                    params.put("time", time);
                    params.put("numpath", numpath);
                    params.put("numbus", numbus);
                    return params;
                }

            };
            requestQueue.add(postRequest);
            Result="true";
        } catch (Exception E) {
            msg.messaging(".لقد حدث خطأ ، سيتم إصلاحه قريباً", R.layout.toast_layout_not_found, activity);
        }
        return Result;

    }
    /**
     * Same flow as SubmitCrisis with three fields and no generated timestamp.
     */
    public static String SubmitComplaint(final String username,final String Phone,final String Complaint, final Activity activity){
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        String Result="f";
        try {
            StringRequest postRequest = new StringRequest(Request.Method.POST, URL+"create_complaint.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            msg.messaging("تم إضافة الشكوى , سيتم إيصالها إلى الجهات المختصة", R.layout.toast_layout_ready, activity);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            msg.messaging(".لقد حدث خطأ ، سيتم إصلاحه قريباً", R.layout.toast_layout_not_found, activity);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String>  params = new HashMap<String, String> ();
                    params.put("username", username);
                    params.put("Phone", Phone);
                    params.put("Complaint", Complaint);
                    return params;
                }

            };
            requestQueue.add(postRequest);
            Result="true";
        } catch (Exception E) {
            // A local exception shows the same error layout as a failed network call, so the user
            // sees no difference between the two cases.
            msg.messaging(".لقد حدث خطأ ، سيتم إصلاحه قريباً", R.layout.toast_layout_not_found, activity);
        }
        // Returned before any callback runs, so callers cannot wait on this value for the server's
        // answer.
        return Result;

    }
}
