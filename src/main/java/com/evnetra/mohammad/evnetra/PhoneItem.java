/*
 * Adapter that shows each Phone.LocMenu as a row with its name and phone number. Tapping a row
 * opens a dialog without a title bar that shows the name, the dis text and the phone number after
 * a label. getView inflates a new row for every position and stores the entry as the row's tag,
 * and the click handler works from that tag. The dialog closes from its cancel button or a touch
 * outside it, and isOnline is a connectivity check that getView does not call.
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

public class PhoneItem extends ArrayAdapter<Phone.LocMenu> {
    Context context;

    List<Phone.LocMenu> lst = null;
    MediaPlayer MP;
    /**
     * Shared by all rows and overwritten on every getView call and every click, so only a row's
     * tag identifies its own entry.
     */
    Phone.LocMenu item;
    Dialog dialog;
    Button Cancel ;
    AlertDialog alertDialog;
    AlertDialog alertDialog2;
    public PhoneItem( Context context, int resource, int textViewResourceId, List<Phone.LocMenu> list) {
        super(context, resource, textViewResourceId, list);
        this.context = context;
        this.lst = list;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so each call builds a new row view.
        View V = inflater.inflate(R.layout.activity_taxi_item, parent, false);
        item = lst.get(position);
        TextView Title = (TextView) V.findViewById(R.id.NameTxt);
        Title.setText(item.SearchClass_Name);
        TextView Desc = (TextView) V.findViewById(R.id.DescritonTxt);
        Desc.setText(item.SearchClass_Phone);
        // The click handler casts this tag back to Phone.LocMenu, so the tag must stay an entry of
        // that type.
        V.setTag(item);
        V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item =  (Phone.LocMenu) v.getTag();
                String SDes =item.SearchClass_dis;
                String SName =item.SearchClass_Name;
                String SPhone =item.SearchClass_Phone;
                dialog = new Dialog(v.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.prompts_taxi);
                dialog.setCanceledOnTouchOutside(true);
                TextView Name = (TextView) dialog.findViewById(R.id.name);
                TextView des = (TextView) dialog.findViewById(R.id.des);
                TextView phone = (TextView) dialog.findViewById(R.id.phone);
                Name.setText(SName);
                des.setText(SDes);
                // The phone number is shown after the phone-number label.
                phone.setText("رقم الهاتف : " + SPhone);
                Button  Cancel = (Button) dialog.findViewById(R.id.ButtontCancel);
                Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through the dialog field, which holds the dialog from the most
                        // recent tap.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return V;
    }
    /**
     * Returns true only when an active network exists and is connected or connecting; no active
     * network gives a null NetworkInfo and false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
