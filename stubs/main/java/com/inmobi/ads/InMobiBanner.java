// Stand-in for the InMobi ad SDK's banner, which can't be had here: a plain banner that shows the
// word "Ad", whose load reports success to its listener on the UI thread.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Map;

public class InMobiBanner extends TextView {

	public interface BannerAdListener {
		void onAdLoadSucceeded(InMobiBanner banner);

		void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

		void onAdDisplayed(InMobiBanner banner);

		void onAdDismissed(InMobiBanner banner);

		void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

		void onUserLeftApplication(InMobiBanner banner);

		void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
	}

	private BannerAdListener listener;

	public InMobiBanner(Context context, long placementId) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.YELLOW);
	}

	public void setListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onAdLoadSucceeded(InMobiBanner.this);
			}
		});
	}
}
