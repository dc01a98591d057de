/*
 * Adapter that draws each News.LocSTMenu as a row with its title and description, and opens a
 * dialog with the full entry when a row is tapped. getView inflates a fresh row on every call and
 * stores that row's entry as the view tag, so the click handler reads the tapped entry from the
 * tag rather than from the shared item field, which changes with every row drawn.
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

public class NewsItem extends ArrayAdapter<News.LocSTMenu> {


    Context context;
    android.app.Dialog dialog;
    AlertDialog alertDialog;
    AlertDialog alertDialog2;
    /**
     * Overwritten by each getView and each click, so it holds only the last row drawn or tapped.
     */
    News.LocSTMenu item;
    /**
     * The list passed in by News, kept as the same object; getView indexes into it by position.
     */
    List<News.LocSTMenu> lst;
    Button Cancel ;

    MediaPlayer MP;public NewsItem(Context c, int resource, int textViewResourceId, List<News.LocSTMenu> l) {
        super(c, resource, textViewResourceId, l);
        this.context = c;
        this.lst = l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so each call inflates a new row instead of reusing one that
        // scrolled off.
        View rowView = inflater.inflate(R.layout.activity_lost_item, parent, false);
        item = lst.get(position);

        TextView Desc = (TextView) rowView.findViewById(R.id.NameTxt);
        // The title goes into the view with id NameTxt and the description into the one with id
        // Num.
        Desc.setText(item.Title);

        TextView Num = (TextView) rowView.findViewById(R.id.Num);
        Num.setText(item.Des);


        // The tag carries this row's entry to the click handler, since item will point to another
        // row by the time of the tap.
        rowView.setTag(item);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item = (News.LocSTMenu) v.getTag();
                String Title= item.Title;
                String Des= item.Des;
                String DATE= item.DATE;

                dialog = new Dialog(v.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.prompts_news);
                dialog.setCanceledOnTouchOutside(true);
                TextView tit =(TextView) dialog.findViewById(R.id.tit);
                TextView des =(TextView) dialog.findViewById(R.id.des);
                tit.setText(Title);
                // Description and date share one text view, with the date on its own line.
                des .setText(Des+"\n"+DATE);
                Button button = (Button) dialog.findViewById(R.id.ButtontCancel);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return rowView;
    }
    /**
     * True when the active network is connected or connecting; false when there is no active
     * network.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


}
