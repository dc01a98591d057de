package com.evnetra.mohammad.evnetra;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Messages and network checks shared by the screens: custom toasts, the online check, the
 * network banner and the loading view.
 */
public class msg {

    /**
     * Shows text in a toast built from the given layout, whose root is toast_layout_root and whose
     * text view is text.
     */
    public static void messaging(String text, int layout, Activity a) {
        View customToastroot = a.getLayoutInflater().inflate(layout, (ViewGroup) a.findViewById(R.id.toast_layout_root));
        TextView textView = (TextView) customToastroot.findViewById(R.id.text);
        textView.setText(text);
        Toast toast = new Toast(a.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(customToastroot);
        toast.show();
    }

    /**
     * Returns true when a network is connected or still connecting, and false when there is no
     * active network.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Turns the banner into the loading message. If it is still visible after 7000 ms, it turns to
     * the check-your-connection message.
     */
    public static void showCustomDialog(final TextView titel) {
        titel.setBackgroundColor(Color.parseColor("#FFFFB700"));
        titel.setText("يتم تحميل الصفحة الان ...");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (titel.getVisibility() == View.VISIBLE) {
                    titel.setBackgroundColor(Color.parseColor("#FF0008"));
                    titel.setText("تأكد من الإتصال في الشبكة");
                }
            }
        }, 7000);
    }

    /**
     * Shows the loading view and turns its image clockwise until the screen hides it.
     */
    public static void showDialogLod(LinearLayout loding, ImageView img, Activity a) {
        loding.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(a.getApplicationContext(), R.anim.clockwise);
        img.startAnimation(anim);
    }
}
