/*
 * Adapter that shows each Stations.LocMenu as a row with the station name, number and ID. Tapping
 * a row opens a dialog without a title bar that shows the number after a label, a blank line and
 * then the name. Each getView call inflates a new row and stores the entry as its tag, which the
 * click handler uses to find the tapped station. The dialog reuses the prompts_path layout and
 * closes from its cancel button or a touch outside it, and isOnline is a separate connectivity
 * check.
 */
package com.evnetra.mohammad.evnetra;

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

import java.util.List;

public class StationsItem extends ArrayAdapter<Stations.LocMenu> {
    Context context;

    List<Stations.LocMenu> lst = null;
    MediaPlayer MP;
    /**
     * Shared by all rows and overwritten on every getView call and every click, so it cannot
     * identify a row on its own.
     */
    Stations.LocMenu item;
    Dialog dialog;
    Button Cancel ;
    public StationsItem( Context context, int resource, int textViewResourceId, List<Stations.LocMenu> list) {
        super(context, resource, textViewResourceId, list);
        this.context = context;
        this.lst = list;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so every position gets a newly inflated row.
        View V = inflater.inflate(R.layout.activity_stations_item, parent, false);
        item = lst.get(position);
        TextView Desc = (TextView) V.findViewById(R.id.NameTxt);
        Desc.setText(item.NameStation);
        TextView Num = (TextView) V.findViewById(R.id.Num);
        Num.setText(item.NumStation);
        TextView Nums = (TextView) V.findViewById(R.id.nums);
        Nums.setText(item.ID_station);
        // The click handler casts this tag back to Stations.LocMenu, which is how it knows which
        // station was tapped.
        V.setTag(item);
        V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item =  (Stations.LocMenu) v.getTag();
                String namestation =item.NameStation;
                String num =item.NumStation;
                dialog = new Dialog(v.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.prompts_path);
                dialog.setCanceledOnTouchOutside(true);
                TextView Name = (TextView) dialog.findViewById(R.id.station);
                // For number 12 and name X, the text is the station-number label with 12, then a
                // line holding only a space, then X.
                Name.setText("رقم المحطة : " + num+"\n \n"+namestation);
                Button Cancel  = (Button) dialog.findViewById(R.id.ButtontCancel);
                Cancel .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses through the dialog field, which holds the dialog opened by the
                        // most recent tap.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return V;
    }
    /**
     * Returns true only for an active network that is connected or connecting; with no active
     * network, NetworkInfo is null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
