/*
 * Adapter that renders each LocSTMenu as a row showing its des and username, and opens a details
 * dialog when a row is tapped. getView inflates a new row on each call and stores the report as
 * the row's tag. The click listener reads that tag back, fills the prompts_lost dialog, and wires
 * its cancel button to dismiss it. lst is the caller's own list, so rows always read whatever that
 * list holds at draw time.
 */
package com.evnetra.mohammad.evnetra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evnetra.mohammad.evnetra.Lost.LocSTMenu;

import java.util.List;

public class LostItem extends ArrayAdapter<LocSTMenu> {


    Context context;
    /**
     * Lost passes list3 itself, which is why Lost detaches the adapter before clearing list3.
     */
    List<LocSTMenu> lst;
    /**
     * Shared by all rows and overwritten by every getView call and every click, so it holds only
     * the most recent report.
     */
    LocSTMenu item;
    AlertDialog alertDialog,alertDialog2;
    Dialog dialog;
    MediaPlayer MP;
    Button Cancel;

    public  LostItem(Context context, int resource, int textViewResourceId, List<LocSTMenu> list3) {
        super(context , resource , textViewResourceId , list3);
        this.context = context;
        this.lst = list3;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so scrolling inflates a fresh layout for each visible row.
        View V = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_lost_item, parent, false);
        item =lst.get(position);
        TextView Desc = (TextView) V.findViewById(R.id.NameTxt);
        Desc.setText(item.des);
        TextView Num = (TextView) V.findViewById(R.id.Num);
        Num.setText(item.username);
        // The tag carries this row's report, so the click handler shows the tapped report rather
        // than the shared item field, which later getView calls overwrite.
        V.setTag(item);
        V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item = (LocSTMenu) v.getTag();
                final String username = item.username;
                final String Phone = item.Phone;
                final String Lost = item.Lost;
                final String color = item.color;
                final String des = item.des;
                final String whenme = item.whenme;
                final String losted = item.losted;
                final String time = item.time;
                final String fromme = item.fromme;
                final String tome = item.tome;
                final String numpath = item.numpath;
                final String numbus = item.numbus;

                // Each tap creates a new dialog and stores it in the shared field, which the
                // cancel button then dismisses.
                dialog = new Dialog(v.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.prompts_lost);
                dialog.setCanceledOnTouchOutside(true);


                TextView Tusername = (TextView)dialog.findViewById(R.id.username);
                TextView TPhone = (TextView)dialog.findViewById(R.id.phone);
                TextView TLost = (TextView)dialog.findViewById(R.id.Lost);
                TextView Tdes = (TextView)dialog.findViewById(R.id.des);
                TextView Twhenme = (TextView)dialog.findViewById(R.id.where);
                TextView tfromme = (TextView)dialog.findViewById(R.id.from);
                TextView Tnumpath = (TextView)dialog.findViewById(R.id.numpath);
                TextView Tnumbus = (TextView)dialog.findViewById(R.id.numbus);
                Tusername.setText(username);
                TPhone.setText("رقم هاتفي : " +Phone);
                TLost.setText(Lost + " لونه / ا " +color);
                Tdes.setText(des);
                // Joins the two fields with one space; for example, whenme "Monday" and time
                // "10:00" give "Monday 10:00".
                Twhenme.setText(whenme+" "+time);
                tfromme.setText("من "+fromme+" إلى "+tome);
                Tnumpath.setText("رقم الخط "+numpath);
                Tnumbus.setText("رقم الباص "+numbus);
                Button button = (Button) dialog.findViewById(R.id.ButtontCancel);
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return  V;}

    /**
     * Returns false when there is no active network, and true while the active network is
     * connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }


}
