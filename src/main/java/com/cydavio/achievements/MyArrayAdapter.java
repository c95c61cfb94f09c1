/*
 * Turns an array of achievements into list rows, one per element, each showing the element's side
 * text, name, icon and progress bar.
 */
package com.cydavio.achievements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydavio.phone.MySimpleAchievement;
import com.cydavio.platformgolf.R;

public class MyArrayAdapter extends ArrayAdapter<MySimpleAchievement> {
	private final Context context;
	private final MySimpleAchievement[] values;

	public MyArrayAdapter(Context context, MySimpleAchievement[] values) {
		super(context, R.layout.listview_layout, values);
		this.context = context;
		this.values = values;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; parent is passed only for layout parameters, with
		// attachToRoot false so the ListView adds the row itself.
		View rowView = inflater.inflate(R.layout.listview_layout, parent, false);
		TextView value = (TextView) rowView.findViewById(R.id.value);
		TextView name = (TextView) rowView.findViewById(R.id.name);
		ImageView im = (ImageView) rowView.findViewById(R.id.flag);
		ProgressBar bar = (ProgressBar) rowView.findViewById(R.id.progressBar1);

		value.setText(values[position].sideText);
		// The icon stays the black_golf placeholder until attained_point reaches maximum_point: at
		// 40 of 100 the placeholder shows, at 100 of 100 the entry's own imageResource.
		if (values[position].attained_point < values[position].maximum_point) {
			im.setImageResource(R.drawable.black_golf);
		} else {
			im.setImageResource(values[position].imageResource);
		}

		bar.setProgress(values[position].percentage);

		name.setText(values[position].name);

		return rowView;
	}
}
