/*
 * Adapter that turns each Path.LocMenustat entry into a list row and, when a row is tapped, opens
 * a dialog without a title bar that shows that entry's Path. Each getView call inflates a new row,
 * writes the entry into two text views and stores the entry as the row's tag. The click handler
 * reads the tag back instead of the shared item field. The dialog closes from its cancel button or
 * from a touch outside it, and isOnline is a separate connectivity check that getView does not
 * call.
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

public class PathStatItem extends ArrayAdapter<Path.LocMenustat> {
    Context context;

    /**
     * The same list reference handed to the superclass, so getView indexes the adapter's own data;
     * position must be below its size.
     */
    List<Path.LocMenustat> lst = null;
    MediaPlayer MP;
    /**
     * Overwritten by every getView call, so after scrolling it holds whichever row was built last,
     * not any particular row.
     */
    Path.LocMenustat item;
    Dialog dialog;
    Button Cancel ;
    AlertDialog alertDialog;
    AlertDialog alertDialog2;
    public PathStatItem( Context context, int resource, int textViewResourceId, List<Path.LocMenustat> list) {
        super(context, resource, textViewResourceId, list);
        this.context = context;
        this.lst = list;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View V = inflater.inflate(R.layout.activity_path_stat_item, parent, false);
        item = lst.get(position);
        TextView Desc = (TextView) V.findViewById(R.id.NameTxt);
        Desc.setText(item.Path);
        TextView Title = (TextView) V.findViewById(R.id.DescritonTxt);
        // The second line reads the line-number label followed by SearchClass_Name.
        Title.setText("رقم الخط : " + item.SearchClass_Name);
        // The tag ties this row to its own entry; the click handler needs it because item may
        // already point at another row.
        V.setTag(item);
        V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item =  (Path.LocMenustat) v.getTag();
                String namestation =item.Path;
                // Each tap replaces the dialog field, and the cancel handler dismisses whatever
                // dialog the field holds at that moment.
                dialog = new Dialog(v.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.prompts_path);
                dialog.setCanceledOnTouchOutside(true);
                TextView Name = (TextView) dialog.findViewById(R.id.station);
                Name.setText(namestation);
                Cancel = (Button) dialog.findViewById(R.id.ButtontCancel);
                Cancel .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return V;
    }
    /**
     * Returns true only when there is an active network that is connected or connecting; a null
     * NetworkInfo, meaning no active network, yields false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
