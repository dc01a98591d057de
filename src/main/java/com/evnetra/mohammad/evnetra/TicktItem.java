/*
 * Renders each Tickt.LocMenu as a row with its description, category and price. getView inflates a
 * new view each time and loads the row image by looking up the entry's IMG string as a drawable
 * resource name in the app's own package. Tapping a row triggers an empty listener and does
 * nothing.
 */
package com.evnetra.mohammad.evnetra;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class TicktItem extends ArrayAdapter<Tickt.LocMenu> {
    Context context;
    Tickt.LocMenu item;
    List<Tickt.LocMenu> lst;
    Dialog dialog;
    MediaPlayer MP;
    Button Cancel;
    public TicktItem(Context context, int resource, int textViewResourceId, List<Tickt.LocMenu> list2) {
        super(context, resource, textViewResourceId, list2);
        this.context = context;
        this.lst = list2;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every row drawn gets a freshly inflated view.
        final View V = inflater.inflate(R.layout.activity_tickt_item, parent, false);
        item = lst.get(position);
        TextView Desc = (TextView) V.findViewById(R.id.Des);
        Desc.setText(item.Des);
        TextView Category = (TextView) V.findViewById(R.id.Cat);
        Category.setText(item.Category);
        TextView Price = (TextView) V.findViewById(R.id.Pri);
        Price.setText(item.Price);
        ImageView img = (ImageView) V.findViewById(R.id.img);
        try {
            Resources res = context.getResources();
            String mDrawableName = item.IMG;
            // For example, IMG "bus" resolves to the drawable named bus if the app has one. An
            // unknown name gives 0, getDrawable(0) throws, and the catch leaves the image as the
            // layout sets it.
            int resID = res.getIdentifier(mDrawableName, "drawable", context.getPackageName());
            Drawable drawable = res.getDrawable(resID);
            img.setImageDrawable(drawable);
        } catch (Exception ignored) {

        }
        V.setTag(item);
        // The empty listener makes the row clickable but runs no action when it is tapped.
        V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return V;

    }

}
