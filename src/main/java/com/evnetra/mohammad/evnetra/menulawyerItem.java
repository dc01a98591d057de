/*
 * Builds the main menu from a list of MainActivity.Menus entries, drawing each as a menu_item row
 * with the entry's Name and a drawable looked up by its img name. Clicking a row reads the entry
 * back from the view's tag and starts one of ten activities chosen by the entry's Link value, "1"
 * through "10".
 */
package com.evnetra.mohammad.evnetra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class menulawyerItem extends BaseAdapter {

	/**
	 * Set on each click to the entry stored in the clicked row's tag.
	 */
	MainActivity.Menus  item;

	List<MainActivity.Menus> lst;

	Context context;

	MediaPlayer MP;

	/**
	 * The Activity is kept as the Context used for inflating rows, looking up drawables and
	 * starting activities.
	 */
	public menulawyerItem(Activity context, List<MainActivity.Menus> arr) {

		this.context = context;
		this.lst = arr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is inflated for every call and convertView is not reused.
		View V = lf.inflate(R.layout.menu_item, parent, false);
		MainActivity.Menus cat = lst.get(position);

		TextView txt = (TextView) V.findViewById(R.id.NameTxt);
		txt.setText(cat.Name);
		
		
		ImageView img = (ImageView) V.findViewById(R.id.imageView2);
		// The entry goes into the tag so the click listener below can read the row's own entry.
		V.setTag(cat);
		try {
			Resources res = context.getResources();
		String mDrawableName = cat.img;
		// getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws.
		// The empty catch keeps the layout's default image. For example, an img of "bus" resolves
		// to R.drawable.bus.
		int resID = res.getIdentifier (mDrawableName , "drawable", context.getPackageName());
		Drawable drawable = res.getDrawable(resID );
		img.setImageDrawable ( drawable );
		}
		catch (Exception e)
		{
			
		}
	
		V.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				item = (MainActivity.Menus) v.getTag();
			    String s=item.Name;
				String img=item.img;
				String Link=item.Link;
				// Link chooses the screen: "1" opens Crisis and "10" opens Connect. Any other
				// value does nothing, and a null Link throws here.
				if(Link.equals("1"))
				{
					Intent intent = new Intent(context, Crisis.class);
					context.startActivity(intent);
				}
				else if(Link.equals("2"))
				{
					Intent intent = new Intent(context, Location.class);
					context.startActivity(intent);
				}
				else if(Link.equals("3"))
				{
					Intent intent = new Intent(context, Taxi.class);
					context.startActivity(intent);
				}
				else if(Link.equals("4"))
				{
					Intent intent = new Intent(context, Path.class);
					context.startActivity(intent);
				}
				else if(Link.equals("5"))
				{
					Intent intent = new Intent(context, Lost.class);
					context.startActivity(intent);
				}
				else if(Link.equals("6"))
				{
					Intent intent = new Intent(context, Complaint.class);
					context.startActivity(intent);
				}
				else if(Link.equals("7"))
				{
					Intent intent = new Intent(context, News.class);
					context.startActivity(intent);
				}
				else if(Link.equals("8"))
				{
					Intent intent = new Intent(context, Phone.class);
					context.startActivity(intent);
				}
				else if(Link.equals("9"))
				{
					Intent intent = new Intent(context, About.class);
					context.startActivity(intent);
				}
				else if(Link.equals("10"))
				{
					Intent intent = new Intent(context, Connect.class);
					context.startActivity(intent);
				}


			}

		});

		return V;
	}

	@Override
	public int getCount() {
		// One row per entry, so an empty list shows no rows.
		return lst.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as a boxed Integer, not the Menus entry. The entry is
		// available from lst or from the row's tag.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


}
