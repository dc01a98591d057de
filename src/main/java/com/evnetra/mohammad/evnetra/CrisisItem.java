/*
 * Adapter that turns each Crisis.LocMenu in the given list into a row showing the name, the
 * description and a line of date, time and location, and opens a detail dialog when a row is
 * tapped. getView inflates a new row on each call and stores the row's item as the view's tag. The
 * click listener reads that tag back, because the shared item field is overwritten by every later
 * getView call. isOnline reports connectivity through ConnectivityManager.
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

public class CrisisItem extends ArrayAdapter<Crisis.LocMenu> {

    Context context;

    Crisis.LocMenu item;

    /**
     * The same list object handed to the superclass, so a position passed to getView indexes the
     * rows the adapter counts.
     */
    List<Crisis.LocMenu> lst;

    MediaPlayer MP ;

    Dialog dialog ;

    Button Cancel ;
    public CrisisItem(Context context, int resource, int textViewResourceId,
                      List<Crisis.LocMenu> list) {
        super(context, resource, textViewResourceId, list);
        this.context = context;
        lst = list;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater mInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View V = mInflater.inflate(R.layout.activity_crisis_item, parent, false);



        item = lst.get(position);

        TextView Name = (TextView) V.findViewById(R.id.NameTxt);
        Name.setText("\u0627\u0644\u0625\u0633\u0645 : "+item.Name);

        TextView Des = (TextView) V.findViewById(R.id.DescritonTxt);
        Des.setText(item.Crisis);

        TextView Date = (TextView) V.findViewById(R.id.Date);
        Date.setText(item.Date+" | "+item.Time+" | "+item.loc);




        V.setTag(item);

        V.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The tag, not the item field, gives the tapped row, since item holds whichever
                // row was bound last.
                item = (Crisis.LocMenu) view.getTag();

                String   Name=item.Name,
                        Des=item.Crisis,
                         Date=item.Date,
                         Time=item.Time,
                        Loc=item.loc;


                // A new dialog is built from the row view's context on each tap; tapping outside
                // it or the cancel button closes it.
                dialog=new Dialog(view.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.prompts_session_judge);

                dialog.setCanceledOnTouchOutside(true);

                Button Cancel = (Button) dialog.findViewById(R.id.ButtontCancelSession) ;

                TextView TName = (TextView)dialog.findViewById(R.id.Name);
                TextView TTiem = (TextView)dialog.findViewById(R.id.Time);
                TextView TLoc = (TextView)dialog.findViewById(R.id.Loc);
                TextView News = (TextView)dialog.findViewById(R.id.News);


                TName.setText(Name);
                News.setText(Des);
                TTiem.setText(Date+" | "+Time);
                TLoc.setText(Loc);

                Cancel.setOnClickListener(new View.OnClickListener() {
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
     * NetworkInfo, meaning no active network, gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
