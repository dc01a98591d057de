/*
 * Adapter that draws each Time.TimeMenu row as a line of activity_time_item showing the departure
 * time and its number. It reads rows from the list passed in, which is the activity's list3.
 */
package com.evnetra.mohammad.evnetra;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class TimeItem extends ArrayAdapter<Time.TimeMenu> {

	List<Time.TimeMenu> lst;
	Context context;
	MediaPlayer MP;
	AlertDialog alertDialog;
	AlertDialog alertDialog2;
	Button Cancel;

	public TimeItem(Context context, int resource, int textViewResourceId,
			List<Time.TimeMenu> list3) {
		super(context, resource, textViewResourceId, list3);
		this.context = context;
		this.lst = list3;
	}
	
	/**
	 * Returns true only when an active network exists and is connected or connecting. With no
	 * active network it returns false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	Time.TimeMenu item;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is inflated for every position and convertView is not reused, so each
		// scroll inflates again.
		View V = lf.inflate(R.layout.activity_time_item, parent, false);
		item = lst.get(position);
		TextView Title = (TextView) V.findViewById(R.id.NameTxt);
		Title.setText(item.Time);
		
		TextView nums = (TextView) V.findViewById(R.id.nums);
		nums.setText(item.number);
		// The row object is stored as the view's tag so code handling the view can get the row
		// back.
		V.setTag(item);
		return V;
	}



}
