/*
 * Adapter that draws each Path.LocMenu route as a row with its number and path text, and opens the
 * Stations screen when a row is tapped. The tapped route is read back from the row's tag. When its
 * StationR is "1", a dialog offers two buttons that start Stations with Rev "1" or "0"; otherwise
 * Stations starts at once with Rev "0". Each launch passes the route number as "loc" together with
 * "to" and "froms" in one Bundle.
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
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

public class PathItem extends ArrayAdapter<Path.LocMenu> {

    Button Cancel,CancelAddOrder,ButtontAddOrder,Oreder;
    TextView Masers,TextViewLawyerAdress,TextViewLawyerDate,TextViewLawyerGender,TextViewNameLawter;
    EditText editTextaddressCase,editTextDescriptionCase;
    Context context;
    Dialog dialog;
    /**
     * Shared by all rows and overwritten by each getView and each click; the dialog buttons read
     * it after the row click has set it to the tapped route.
     */
    Path.LocMenu item;
    AlertDialog alertDialog,alertDialog2;
    /**
     * The list passed in by Path, kept as the same object; getView indexes into it by position.
     */
    List<Path.LocMenu> lst;

    MediaPlayer MP;
    public PathItem(Context c, int resource, int textViewResourceId, List<Path.LocMenu> l) {
        super(c, resource, textViewResourceId, l);
        this.context = c;
        this.lst = l;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so each call inflates a new row.
        View rowView = inflater.inflate(R.layout.activity_path_item, parent, false);
        item = lst.get(position);

        TextView Title = (TextView) rowView.findViewById(R.id.NameTxt);
        // The route number is shown after a fixed label.
        Title.setText("رقم الخط : "+item.number);

        TextView Desc = (TextView) rowView.findViewById(R.id.DescritonTxt);
        Desc.setText(item.Path);

         // The tag carries this row's route to the click handler, since item will point to another
         // row by the time of the tap.
         rowView.setTag(item);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item = (Path.LocMenu) v.getTag();

                // Concatenating with "" turns a null StationR into "null", so a missing value
                // falls to the else branch instead of throwing.
                if((""+item.StationR).equals("1")){
                    dialog = new Dialog(v.getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.prompts_selection);
                    dialog.setCanceledOnTouchOutside(true);
                    Button selone=(Button)dialog.findViewById(R.id.selone);
                    Button seltwo=(Button)dialog.findViewById(R.id.seltwo);


                    TextView txt=(TextView) dialog.findViewById(R.id.txt);
                    txt.setText("حدد المسار");
                    selone .setText("الذهاب");
                    seltwo .setText("الإياب");

                    selone .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first button sends Rev "1"; the second sends "0". Both read to
                            // and from from the tapped route.
                            String NumLoc=item.number;
                            Bundle b = new Bundle();
                            Intent Stationsactivty=new Intent(getContext(), Stations.class);
                            b.putString("loc",NumLoc);
                            b.putString("Rev","1");
                            b.putString("to", item.to);
                            b.putString("froms", item.from);
                            Stationsactivty.putExtras(b);
                            // getContext() is the context given to the constructor, here the Path
                            // activity, since Path passes Path.this.
                            getContext().startActivity(Stationsactivty);
                            dialog.dismiss();
                        }
                    });

                    seltwo .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String NumLoc=item.number;
                            Bundle b = new Bundle();
                            Intent Stationsactivty=new Intent(getContext(), Stations.class);
                            b.putString("loc",NumLoc);
                            b.putString("Rev","0");
                            b.putString("to", item.to);
                            b.putString("froms", item.from);
                            Stationsactivty.putExtras(b);
                            getContext().startActivity(Stationsactivty);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
               }else{

                    // Routes whose StationR is not "1" get the same extras as the second dialog
                    // button, without showing any dialog.
                    String NumLoc=item.number;

                    Bundle b = new Bundle();
                    Intent Stationsactivty=new Intent(getContext(), Stations.class);
                    b.putString("loc",NumLoc);
                    b.putString("Rev","0");
                    b.putString("to", item.to);
                    b.putString("froms", item.from);
                    Stationsactivty.putExtras(b);
                    getContext().startActivity(Stationsactivty);

                }
            }
        });

        return rowView;
    }


    /**
     * Same test as in NewsItem: true when the active network is connected or connecting, false
     * when there is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
