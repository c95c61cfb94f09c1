/*
 * Holds a fixed table of six achievements keyed by string and shows them as a full-screen list
 * inside a layout the caller supplies. The constructor builds the map and a black, padded ListView
 * once. showAchievements and removeAchievementView then post their view work through the given
 * Handler, so adding and removing run on that Handler's thread in the order posted. Each showing
 * refreshes every entry before the adapter reads it.
 */
package com.cydavio.achievements;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cydavio.phone.MySimpleAchievement;
import com.cydavio.platformgolf.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomAchievements {

	/**
	 * Keys are the names getAchievment looks up; HashMap iteration decides the row order shown,
	 * which need not match the order of the puts below.
	 */
	private final HashMap<String, MySimpleAchievement> allAchievements;

	private final RelativeLayout mainLayout;

	private final Context context;

	private final Handler uiThread;

	private final ListView listView;

	private AlertDialog dialog;

	public CustomAchievements(Context cxt, Handler handler,
			RelativeLayout mainL) {
		this.context = cxt;
		this.uiThread = handler;
		this.mainLayout = mainL;

		allAchievements = new HashMap<String, MySimpleAchievement>();

		allAchievements.put("knockBadge", new MySimpleAchievement(
				"Knock the Ball", 0, 100, R.drawable.knockball));
		allAchievements.put("bounceBadge", new MySimpleAchievement(
				"Bounce the Ball", 0, 300, R.drawable.bounceball));
		allAchievements.put("gameAddict", new MySimpleAchievement(
				"Play Me Always", 0, 120, R.drawable.playalways));
		allAchievements
				.put("starPlayer", new MySimpleAchievement(
						"Get all Stars", 0, 75, R.drawable.allstars));
		allAchievements.put("neverbackdown", new MySimpleAchievement(
				"Never give up a level lost", 0, 5, R.drawable.nolevellost));
		allAchievements
				.put("directHit", new MySimpleAchievement(
						"Bullseye: Ball to hole-No bounces", 0, 10,
						R.drawable.bullseye));

		listView = new ListView(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(params);
		listView.setPadding(10, 10, 10, 10);
		listView.setBackgroundColor(0xFF000000);
	}

	public MySimpleAchievement getAchievment(String key) {
		// Returns null for any key that is not one of the six put in the constructor.
		return allAchievements.get(key);
	}

	public void removeAchievementView() {
		uiThread.post(new Runnable() {

			public void run() {
				mainLayout.removeView(listView);
			}

		});
	}

	public void showAchievements() {

		// The same listView is added on every call, so removeAchievementView must have run before
		// a second call; Android rejects adding a view that already has a parent.
		uiThread.post(new Runnable() {

			public void run() {

				ArrayList<MySimpleAchievement> sub = new ArrayList<MySimpleAchievement>();
				sub.addAll(allAchievements.values());

				MySimpleAchievement values[] = new MySimpleAchievement[sub
						.size()];

				for (int i = 0; i < values.length; i++) {
					values[i] = sub.get(i);
					// update runs on each entry before the adapter is built, so the rows read
					// fields as they stand after it.
					values[i].update();
				}

				MyArrayAdapter adapter = new MyArrayAdapter(context, values);

				listView.setAdapter(adapter);

				mainLayout
						.addView(listView, new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT));
			}

		});
	}

}
