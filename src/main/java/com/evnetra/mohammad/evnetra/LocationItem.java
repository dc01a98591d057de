/*
 * Adapter that renders each line entry as a row and, on a click, starts a timetable activity for
 * it. Rows are inflated fresh and show the line number with a label and its Path. A click starts
 * TimeOne when Type is "1" and Time otherwise, passing loc, Name, from, to and Rev as string
 * extras. Rows whose PathR is "1" first open a two-button direction dialog: the first button sends
 * Rev "1" and the second Rev "0". Other rows start the activity at once with Rev "0". The item and
 * dialog fields are shared by all rows and rewritten by each getView call and each click.
 */
package com.evnetra.mohammad.evnetra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class LocationItem extends ArrayAdapter<Location.LocMenu> {
    Context context;
    /**
     * The same list instance is passed to super, so lst sees any change Location makes to that
     * list.
     */
    List<Location.LocMenu> lst ;
    MediaPlayer MP;
    Dialog dialog;
    Location.LocMenu item;
    AlertDialog alertDialog;
    AlertDialog alertDialog2;
    Button Cancel;
    /**
     * resource and textViewResourceId are used only by the superclass; getView inflates its own
     * layout instead.
     */
    public LocationItem(Context context, int resource, int textViewResourceId,List<Location.LocMenu> list3) {

        super(context, resource, textViewResourceId,list3);
        this.context = context;
        lst = list3;

    }




    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call, and convertView is never reused.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View V = inflater.inflate(R.layout.activity_location_item, parent, false);

        // The shared item field ends up holding the last row rendered, so the click handler reads
        // its entry from the view's tag instead.
        item = lst.get(position);

        TextView Title = (TextView) V.findViewById(R.id.NameTxt);
        Title.setText("رقم الخط : " + item.number);

        TextView Desc = (TextView) V.findViewById(R.id.DescritonTxt);
        Desc.setText(item.Path);

        // The tag binds each row view to its own LocMenu, whatever item holds later.
        V.setTag(item);
        V.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog button listeners read the item field when they are pressed, so they
                // use the entry stored here.
                item = (Location.LocMenu) v.getTag();

                // This bundle is filled only in the one-way branch; each dialog button builds its
                // own.
                Bundle b = new Bundle();
                // Two-way lines let the user pick the direction first
                if((""+item.PathR).equals("1"))
                {   dialog = new Dialog(v.getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(R.layout.prompts_selection);
                    // Tapping outside the dialog closes it without starting any activity.
                    dialog.setCanceledOnTouchOutside(true);
                    Button selone = (Button) dialog.findViewById(R.id.selone);
                    Button seltwo = (Button) dialog.findViewById(R.id.seltwo);
                    TextView txt=(TextView) dialog.findViewById(R.id.txt);
                    txt.setText("حدد المسار");
                    selone.setText("الذهاب");
                    seltwo.setText("الإياب");
                        // The first choice sends Rev "1"; apart from Rev, both buttons build the
                        // same extras.
                        selone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only Type exactly "1" opens TimeOne; any other value, such as "0" or
                            // "2", opens Time.
                            if (item.Type.equals("1")) {
                                String NumLoc = item.number;
                                String NameLoc = item.Path;
                                String from = item.from;
                                String to = item.to;
                                // getContext returns the context given to the constructor, so the
                                // activity is started from the list screen.
                                Intent Timeactivty = new Intent(getContext(), TimeOne.class);
                                Bundle b = new Bundle();
                                b.putString("loc", NumLoc);
                                b.putString("Name", NameLoc);
                                b.putString("from", from);
                                b.putString("Rev", "1");
                                b.putString("to", to);
                                Timeactivty.putExtras(b);
                                getContext().startActivity(Timeactivty);
                                // The dialog closes only after the activity has been started.
                                dialog.dismiss();
                            } else {
                                String NumLoc = item.number;
                                String NameLoc = item.Path;
                                String from = item.from;
                                String to = item.to;

                                Intent Timeactivty = new Intent(getContext(), Time.class);
                                Bundle b = new Bundle();
                                b.putString("loc", NumLoc);
                                b.putString("Name", NameLoc);
                                b.putString("from", from);
                                b.putString("Rev", "1");
                                b.putString("to", to);
                                Timeactivty.putExtras(b);
                                getContext().startActivity(Timeactivty);
                                dialog.dismiss();
                            }
                        }
                    });
                    // The second choice sends Rev "0", the same value one-way rows use.
                    seltwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.Type.equals("1")) {
                                String NumLoc = item.number;
                                String NameLoc = item.Path;
                                String from = item.from;
                                String to = item.to;
                                Intent Timeactivty = new Intent(getContext(), TimeOne.class);
                                Bundle b = new Bundle();
                                b.putString("loc", NumLoc);
                                b.putString("Name", NameLoc);
                                b.putString("from", from);
                                b.putString("Rev", "0");
                                b.putString("to", to);
                                Timeactivty.putExtras(b);
                                getContext().startActivity(Timeactivty);
                                dialog.dismiss();
                            } else {
                                String NumLoc = item.number;
                                String NameLoc = item.Path;
                                String from = item.from;
                                String to = item.to;
                                Intent Timeactivty = new Intent(getContext(), Time.class);
                                Bundle b = new Bundle();
                                b.putString("loc", NumLoc);
                                b.putString("Name", NameLoc);
                                b.putString("from", from);
                                b.putString("Rev", "0");
                                b.putString("to", to);
                                Timeactivty.putExtras(b);
                                getContext().startActivity(Timeactivty);
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }else{
                    // One-way rows skip the dialog and always send Rev "0".
                    if (item.Type.equals("1")) {
                        String NumLoc = item.number;
                        String NameLoc = item.Path;
                        String from = item.from;
                        String to = item.to;
                        Intent Timeactivty = new Intent(getContext(), TimeOne.class);
                        b.putString("loc", NumLoc);
                        b.putString("Name", NameLoc);
                        b.putString("from", from);
                        b.putString("Rev", "0");
                        b.putString("to", to);
                        Timeactivty.putExtras(b);
                        getContext().startActivity(Timeactivty);
                    } else {
                        String NumLoc = item.number;
                        String NameLoc = item.Path;
                        String from = item.from;
                        String to = item.to;
                        Intent Timeactivty = new Intent(getContext(), Time.class);
                        b.putString("loc", NumLoc);
                        b.putString("Name", NameLoc);
                        b.putString("from", from);
                        b.putString("Rev", "0");
                        b.putString("to", to);
                        Timeactivty.putExtras(b);
                        getContext().startActivity(Timeactivty);

                    }
                }


                }

        });

        return V;

    }
    /**
     * Returns false when there is no active network, and true while the active network is
     * connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
