/*
 * Renders each Taxi.LocMenu as a row showing its name and phone. Tapping a row opens a dialog with
 * that entry's name, its dis text and its phone. getView inflates a new row view on every call and
 * stores the row object as the view's tag, which is how the click handler finds its entry.
 * isOnline reports whether the active network is connected or connecting.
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

import java.util.List;

public class TaxiItem extends ArrayAdapter<Taxi.LocMenu> {
    Context context;
    /**
     * Overwritten by each getView call and again by each click. The click reads its row from the
     * view tag, so this field's value between calls does not matter.
     */
    Taxi.LocMenu item;
    List<Taxi.LocMenu> lst;
    AlertDialog alertDialog,alertDialog2;
    Dialog dialog;
    MediaPlayer MP;
    Button Cancel;
    public TaxiItem(Context context, int resource, int textViewResourceId, List<Taxi.LocMenu> list2) {
        super(context, resource, textViewResourceId, list2);
        this.context = context;
        this.lst = list2;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so a new view is inflated for every row drawn.
        final View V = inflater.inflate(R.layout.activity_taxi_item, parent, false);
        item = lst.get(position);
        TextView Title = (TextView) V.findViewById(R.id.NameTxt);
        Title.setText(item.SearchClass_Name);
        TextView Desc = (TextView) V.findViewById(R.id.DescritonTxt);
        // The second line of a row shows the phone, not the dis text.
        Desc.setText(item.SearchClass_Phone);
        V.setTag(item);
        V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The tag set above ties this click to its own row, whatever position getView
               // rendered last.
               item = (Taxi.LocMenu) view.getTag();
                final String SDes = item.SearchClass_dis;
                final String SName = item.SearchClass_Name;
                final String SPhone = item.SearchClass_Phone;
                // Each click creates a new dialog and stores it in the shared field. The Cancel
                // listener dismisses whatever that field holds when it is pressed.
                dialog = new Dialog(view.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.prompts_taxi);
                // A tap outside the dialog closes it, just as Cancel does.
                dialog.setCanceledOnTouchOutside(true);
                TextView Name = (TextView) dialog.findViewById(R.id.name);
                TextView des = (TextView) dialog.findViewById(R.id.des);
                TextView phone = (TextView) dialog.findViewById(R.id.phone);
                Name.setText(SName);
                des.setText(SDes);
                phone.setText("رقم الهاتف : "+SPhone);
                Button Cancel = (Button) dialog.findViewById(R.id.ButtontCancel);
                Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return V;
    }
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Returns false when no network is active, because getActiveNetworkInfo returns null in
        // that case.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


}
