/*
 * Runs the home screen's moving parts. A Handler loop cycles the three background pictures, each
 * held for the "Timer" preference in milliseconds. A receiver for this package's three actions
 * restarts that loop, shows or hides the aarti lamp, or toggles the flowers. The MediaPlayer is
 * static, so a rebuilt activity reuses it; it is made only when none exists. onCreate registers
 * the receiver and starts the loop, and onDestroy removes both, so neither outlives the screen.
 */
package ishan.hanumanji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * The launcher activity: the background picture that changes by itself, the aarti lamp and the
 * falling flowers, with TabbedFragment over them. It answers the broadcasts of the home page.
 */
public class HomeActivity extends FragmentActivity {
	static MediaPlayer mediaPlayer;
	ImageView iv_background, iv_aarti;
	View flowers;
	int arrayPictures[] = {R.drawable.picture1, R.drawable.picture2, R.drawable.picture3};
	int countpictures = 0;
	boolean isFlowerFalling = false;
	Handler handler = new Handler();

	Runnable switchImage = new Runnable() {
		@Override
		public void run() {
			// Wraps round: with three pictures the index goes 0, 1, 2, 0.
			countpictures = (countpictures + 1) % arrayPictures.length;
			iv_background.setImageResource(arrayPictures[countpictures]);
			// Each run posts the next, so the loop goes on until its callback is removed; the
			// delay is reread every time, so a changed Timer applies from the next switch.
			scheduleSwitchImage();
		}
	};

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(getPackageName() + ".SWITCH_IMAGE")) {
				// Dropping the pending switch first keeps two loops from running at once; the
				// picture then waits the full new delay.
				handler.removeCallbacks(switchImage);
				scheduleSwitchImage();
			} else if (action.equals(getPackageName() + ".START_STOP_AARTI")) {
				show(iv_aarti, intent.getBooleanExtra("aarti", false), R.anim.aarti);
			} else {
				// Any other action is taken as the flower toggle: no extra is read, the state just
				// flips from its last value.
				isFlowerFalling = !isFlowerFalling;
				show(flowers, isFlowerFalling, R.anim.falling_flower);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		iv_background = findViewById(R.id.iv_background);
		iv_aarti = findViewById(R.id.iv_aarti);
		flowers = findViewById(R.id.flowers);
		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(this, R.raw.m);
		}
		// On recreation the fragment manager restores TabbedFragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, TabbedFragment.newInstance(), TabbedFragment.TAG).commit();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(getPackageName() + ".SWITCH_IMAGE");
		filter.addAction(getPackageName() + ".START_STOP_AARTI");
		filter.addAction(getPackageName() + ".STOPANDSTART_FALLING_FLOWER");
		// Not exported, so only broadcasts sent from within this app reach the receiver.
		registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		scheduleSwitchImage();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(switchImage);
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	void scheduleSwitchImage() {
		// With no Timer stored the picture changes every 1000 ms.
		handler.postDelayed(switchImage, PreferenceManager.getDefaultSharedPreferences(this).getInt("Timer", 1000));
	}

	void show(View view, boolean visible, int anim) {
		if (visible) {
			view.setVisibility(View.VISIBLE);
			view.startAnimation(AnimationUtils.loadAnimation(this, anim));
		} else {
			// clearAnimation drops the running animation, so getAnimation() returns null once
			// hidden.
			view.clearAnimation();
			view.setVisibility(View.GONE);
		}
	}
}
