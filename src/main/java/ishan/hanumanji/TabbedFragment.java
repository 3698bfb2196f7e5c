/*
 * Builds a five-page swipe screen whose pages are one fragment class, each inflating its own
 * layout from the position the pager adapter puts in its arguments. The home page is position 2
 * and is shown first. It plays, pauses and stops the shared HomeActivity.mediaPlayer, replaying
 * the track as often as the "RepeatTime" preference says. It also cycles lamp flame frames on a
 * timer and toggles aarti and falling flowers by sending package-prefixed broadcasts. Pages 0 and
 * 1 save the "Timer" and "RepeatTime" settings, and pages 3 and 4 open lyrics activities.
 */
package ishan.hanumanji;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts the pager, while the nested content fragments do the page work. The static fields below
 * are shared by every page instance and outlive any single view.
 */
public class TabbedFragment extends Fragment {
	public static final String TAG = TabbedFragment.class.getSimpleName();

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	/**
	 * Index into the flame frames for the animating home page. It is static, so a rebuilt home
	 * page continues the cycle from where it stopped instead of restarting at the first frame.
	 */
	private static int countpictures=0;
	/**
	 * Loaded again by pages 0 and 1 in their onCreateView, so whichever was created last owns it.
	 * Both use it only to spin a pressed button.
	 */
	static Animation animRotate;
	/**
	 * Replays done in the current run, counted by the completion listener set in mpplay and shared
	 * with the stop handler.
	 */
	static int player_RepeatCount = 0;
	static boolean isAlarmSet = false;
	/**
	 * Whether aarti mode is on. It is static so a rebuilt home page shows the lamp and the hidden
	 * flame in the same state.
	 */
	static boolean isAartiGoingOn=false;
	/**
	 * Whether falling flowers are on. It picks the flower button image and which way the next
	 * press toggles.
	 */
	static boolean flower_Status=false;
    /**
     * Number of replays for the current run, copied from "RepeatTime" each time mpplay runs. The
     * starting value 11 matches that preference's default.
     */
    static int repeation_Time = 11;
	public static TabbedFragment newInstance() {
		return new TabbedFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_tabbed, container, false);
		// Default shared preferences are the one store every page reads and writes, so a setting
		// saved on one page is seen by the others.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// This is re-read every time the view is created; the home page acts on it once and then
		// clears it, here and in preferences.
		isAlarmSet = sharedPreferences.getBoolean("isAlarmSet", false);
		Log.i("inside isAlarmSet tabbed fragment", ""+isAlarmSet );
        // Create the adapter that will return a fragment for each of the
        // five sections of the app.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = view.findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Position 2 is the home page with the player, so the screen opens there with pages on
        // both sides to swipe to.
        mViewPager.setCurrentItem(2);
		return view;

	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Only the bundle from the most recent getItem call is kept here; each page reads its own
         * arguments from its fragment.
         */
        Bundle bundle;
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			// Return a TabbedContentFragment with the page position as its
			// lone argument.
			Fragment fragment = new TabbedContentFragment();
            // The position is added after setArguments, and the fragment reads it only later in
            // onCreateView from the bundle passed here.
            bundle = new Bundle();
			fragment.setArguments(bundle);
			bundle.putInt("position", position);
			return fragment;
		}

		/**
		 * Must agree with the five positions handled by getPageTitle and by
		 * TabbedContentFragment.onCreateView.
		 */
		@Override
		public int getCount() {
			// Show 5 total pages.
			return 5;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Maps each position from 0 to 4 to its title string, and any other position falls
			// through to null.
			switch (position) {
			case 0:
				return getString(R.string.title_section1);
			case 1:
				return getString(R.string.title_section2);
			case 2:
				return getString(R.string.title_section3);
			case 3:
				return getString(R.string.title_section4);
			case 4:
				return getString(R.string.title_section5);
			}
			return null;
		}

	}

	/**
	 * One class serves all five pages. onCreateView picks the layout and wiring from the
	 * "position" argument, so only the fields for that page are set and the rest stay null.
	 */
	public static class TabbedContentFragment extends Fragment {
		Button btn_imageSwitching_no1, btn_imageSwitching_no3,
				btn_imageSwitching_no5, btn_imageSwitching_no10;
		Button btn_repeatMantra_no11, btn_repeatMantra_no21,
				btn_repeatMantra_no51, btn_repeatMantra_no108, btn_repeatMantra_no1001;
		Button button_hindi_lyrics;
		Button button_english_lyrics;
		Context context;
		Button button_play, button_more, button_stop;
		Button btn_aarti;	
		Button btn_start_fallingflower;
		/**
		 * The five flame frames that the home page timer shows in turn, indexed by countpictures.
		 */
		int arrayFlame[];
		Timer timerPictures_flame;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = null;
			final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// Each page view gets its own timer, cancelled in onDestroyView; only the home page
			// schedules a task on it.
			timerPictures_flame = new Timer();
			// Expects the "position" argument set by the pager adapter. Each branch re-reads it,
			// and page 0 holds the picture speed buttons.
			if (getArguments().getInt("position") == 0) {

				view = inflater.inflate(R.layout.imageswitching_fragment,
						container, false);
				btn_imageSwitching_no1 = view
						.findViewById(R.id.btn_imageSwitching_no1);
				btn_imageSwitching_no3 = view
						.findViewById(R.id.btn_imageSwitching_no3);
				btn_imageSwitching_no5 = view
						.findViewById(R.id.btn_imageSwitching_no5);
				btn_imageSwitching_no10 = view
						.findViewById(R.id.btn_imageSwitching_no10);

				animRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_btn);
				// Marks the button for the stored "Timer" value red: 1000 marks no1, 2000 marks
				// no3, 4000 marks no5 and 8000 marks no10. With nothing stored, the default 1000
				// marks no1, and any other value marks none.
				if (sharedPreferences.getInt("Timer", 1000) == 1000) {
					btn_imageSwitching_no1.setTextColor(Color
							.parseColor("#ff0000"));
				} else if (sharedPreferences.getInt("Timer", 1000) == 2000) {
					btn_imageSwitching_no3.setTextColor(Color
							.parseColor("#ff0000"));
				} else if (sharedPreferences.getInt("Timer", 1000) == 4000) {
					btn_imageSwitching_no5.setTextColor(Color
							.parseColor("#ff0000"));
				} else if (sharedPreferences.getInt("Timer", 1000) == 8000) {
					btn_imageSwitching_no10.setTextColor(Color
							.parseColor("#ff0000"));
				}

				// Each of the four handlers spins its button, turns it red and the other three
				// black, stores its delay under "Timer", then broadcasts SWITCH_IMAGE. Only the
				// stored number differs between them.
				btn_imageSwitching_no1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btn_imageSwitching_no1.startAnimation(animRotate);
						btn_imageSwitching_no1
								.setTextColor(Color.parseColor("#ff0000"));
						btn_imageSwitching_no3.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no5.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no10.setTextColor(Color
								.parseColor("#000000"));
						// commit writes the value before the broadcast goes out, so anything
						// reading "Timer" when the broadcast arrives sees the new delay.
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putInt("Timer", 1000);
						editor.commit();

						Intent intent = new Intent();
						intent.setAction(getActivity().getPackageName()
								+ ".SWITCH_IMAGE");
						getActivity().sendBroadcast(intent);

					}
				});

				btn_imageSwitching_no3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btn_imageSwitching_no3.startAnimation(animRotate);
						btn_imageSwitching_no1.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no3
								.setTextColor(Color.parseColor("#ff0000"));
						btn_imageSwitching_no5.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no10.setTextColor(Color
								.parseColor("#000000"));

						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putInt("Timer", 2000);
						editor.commit();

						Intent intent = new Intent();
						intent.setAction(getActivity().getPackageName()
								+ ".SWITCH_IMAGE");
						getActivity().sendBroadcast(intent);

					}
				});
				btn_imageSwitching_no5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btn_imageSwitching_no5.startAnimation(animRotate);
						btn_imageSwitching_no1.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no3.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no5
								.setTextColor(Color.parseColor("#ff0000"));
						btn_imageSwitching_no10.setTextColor(Color
								.parseColor("#000000"));

						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putInt("Timer", 4000);
						editor.commit();

						Intent intent = new Intent();
						intent.setAction(getActivity().getPackageName()
								+ ".SWITCH_IMAGE");
						getActivity().sendBroadcast(intent);

					}
				});
				btn_imageSwitching_no10.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btn_imageSwitching_no10.startAnimation(animRotate);
						btn_imageSwitching_no1.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no3.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no5.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no10
								.setTextColor(Color.parseColor("#ff0000"));
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putInt("Timer", 8000);
						editor.commit();

						Intent intent = new Intent();
						intent.setAction(getActivity().getPackageName()
								+ ".SWITCH_IMAGE");
						getActivity().sendBroadcast(intent);
					}
				});
			} else if (getArguments().getInt("position") == 1) {
				view = inflater.inflate(R.layout.repeatmantra_fragment,
						container, false);

				btn_repeatMantra_no11 = view
						.findViewById(R.id.btn_repeatMantra_no11);
				btn_repeatMantra_no21 = view
						.findViewById(R.id.btn_repeatMantra_no21);
				btn_repeatMantra_no51 = view
						.findViewById(R.id.btn_repeatMantra_no51);
				btn_repeatMantra_no108 = view
						.findViewById(R.id.btn_repeatMantra_no108);
				btn_repeatMantra_no1001 = view.findViewById(R.id.btn_repeatMantra_no1001);
				// Same marking rule as page 0, applied to "RepeatTime": 11, 21, 51, 108 or 1001
				// marks its own button. The default 11 marks no11, and any other value marks none.
				if (sharedPreferences.getInt("RepeatTime", 11) == 11)
				{
					btn_repeatMantra_no11.setTextColor(Color
							.parseColor("#ff0000"));
				} 
				else if (sharedPreferences.getInt("RepeatTime", 11) == 21) 
				{
					btn_repeatMantra_no21.setTextColor(Color
							.parseColor("#ff0000"));
				} 
				else if (sharedPreferences.getInt("RepeatTime", 11) == 51) 
				{
					btn_repeatMantra_no51.setTextColor(Color
							.parseColor("#ff0000"));
				} 
				else if (sharedPreferences.getInt("RepeatTime", 11) == 108) 
				{
					btn_repeatMantra_no108.setTextColor(Color
							.parseColor("#ff0000"));
				}
				else if (sharedPreferences.getInt("RepeatTime", 11) == 1001) 
				{
					btn_repeatMantra_no1001.setTextColor(Color
							.parseColor("#ff0000"));
				}

				animRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_btn);
				// These handlers only store the count. It takes effect when mpplay next copies it
				// into repeation_Time, so a run already playing keeps its old count until play is
				// pressed again.
				btn_repeatMantra_no11
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								btn_repeatMantra_no11.startAnimation(animRotate);
								btn_repeatMantra_no11.setTextColor(Color
										.parseColor("#ff0000"));
								btn_repeatMantra_no21.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no51.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no108.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no1001.setTextColor(Color
										.parseColor("#000000"));
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putInt("RepeatTime", 11);
								editor.commit();
							}
						});
				btn_repeatMantra_no21
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								btn_repeatMantra_no21.startAnimation(animRotate);
								btn_repeatMantra_no11.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no21.setTextColor(Color
										.parseColor("#ff0000"));
								btn_repeatMantra_no51.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no108.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no1001.setTextColor(Color
										.parseColor("#000000"));
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putInt("RepeatTime", 21);
								editor.commit();
							}
						});
				btn_repeatMantra_no51
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								btn_repeatMantra_no51.startAnimation(animRotate);
								btn_repeatMantra_no11.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no21.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no51.setTextColor(Color
										.parseColor("#ff0000"));
								btn_repeatMantra_no108.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no1001.setTextColor(Color
										.parseColor("#000000"));
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putInt("RepeatTime", 51);
								editor.commit();
							}
						});
				btn_repeatMantra_no108
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								btn_repeatMantra_no108.startAnimation(animRotate);
								btn_repeatMantra_no11.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no21.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no51.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no108.setTextColor(Color
										.parseColor("#ff0000"));
								btn_repeatMantra_no1001.setTextColor(Color
										.parseColor("#000000"));
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putInt("RepeatTime", 108);
								editor.commit();
							}
						});
				
				btn_repeatMantra_no1001
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btn_repeatMantra_no1001.startAnimation(animRotate);
						btn_repeatMantra_no11.setTextColor(Color
								.parseColor("#000000"));
						btn_repeatMantra_no21.setTextColor(Color
								.parseColor("#000000"));
						btn_repeatMantra_no51.setTextColor(Color
								.parseColor("#000000"));
						btn_repeatMantra_no108.setTextColor(Color
								.parseColor("#000000"));
						btn_repeatMantra_no1001.setTextColor(Color
								.parseColor("#ff0000"));
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putInt("RepeatTime", 1001);
						editor.commit();
					}
				});
				
				
				for(int i=0;i<=repeation_Time;i++)
				{
				Log.i(TAG,String.valueOf(i));
				}
			} else if (getArguments().getInt("position") == 2) {
				// Home page, which holds the player buttons, the flame animation, the aarti lamp
				// and the flower toggle.
				view = inflater.inflate(R.layout.home_fragment, container,
						false);
				arrayFlame = new int[]{R.drawable.flame1, R.drawable.flame2, R.drawable.flame3, R.drawable.flame4, R.drawable.flame5};
				button_play = view.findViewById(R.id.btn_play);
				button_play.setBackgroundResource(R.drawable.btn_play);
				button_more = view.findViewById(R.id.btn_more);
				button_stop = view.findViewById(R.id.btn_stop);
				// Stop starts hidden and is shown once playback begins. The check below restores
				// the pause look when a rebuilt page finds the shared player still playing.
				button_stop.setVisibility(View.INVISIBLE);
				
				if (HomeActivity.mediaPlayer != null && HomeActivity.mediaPlayer.isPlaying()) {
					button_stop.setVisibility(View.VISIBLE);
					button_play.setBackgroundResource(R.drawable.btn_pause);
				}
				
				// A set alarm flag acts like a press of play. The flag is cleared on both
				// branches, so it takes effect once.
				if(isAlarmSet){
					button_stop.setVisibility(View.VISIBLE);
					button_play.setBackgroundResource(R.drawable.btn_pause);
					if (HomeActivity.mediaPlayer != null && HomeActivity.mediaPlayer.isPlaying()) {
						HomeActivity.mediaPlayer.pause();
						button_play.setBackgroundResource(R.drawable.btn_play);
					} else {
						mpplay();
					}
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("isAlarmSet", false);
					editor.commit();
					isAlarmSet = false;
				}
				
				// Shows stop and the pause image first, then either pauses a playing player and
				// puts the play image back, or starts playback through mpplay. Stop stays visible
				// after a pause so the run can still be ended. mpplay needs
				// HomeActivity.mediaPlayer to be set.
				button_play.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								button_stop.setVisibility(View.VISIBLE);
								button_play.setBackgroundResource(R.drawable.btn_pause);
								if (HomeActivity.mediaPlayer != null && HomeActivity.mediaPlayer.isPlaying()) {
									HomeActivity.mediaPlayer.pause();
									button_play.setBackgroundResource(R.drawable.btn_play);
								} else {
									mpplay();
								}

							}
						});

				button_stop.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// A stopped MediaPlayer cannot start again until it is prepared.
								// MediaPlayer.create returns a prepared player, so the next press
								// of play works, and plays the whole repeat count.
								HomeActivity.mediaPlayer.stop();
								HomeActivity.mediaPlayer.release();
								player_RepeatCount = 0;
								HomeActivity.mediaPlayer = MediaPlayer.create(getActivity(), R.raw.m);
								button_play.setVisibility(View.VISIBLE);
								button_stop.setVisibility(View.INVISIBLE);
								button_play.setBackgroundResource(R.drawable.btn_play);
							}
						});

				// Only launches MoreActivity and leaves the player state untouched.
				button_more.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(getActivity(),
										MoreActivity.class);
								startActivity(intent);
							}
						});
				// Declared final so the timer task and the aarti handler can reach it. The task
				// below first runs after 1000 ms and then every 50 ms, about 20 frames a second,
				// on the timer's own thread.
				final ImageView iv_flame = view.findViewById(R.id.iv_flame);
				// Cycle through the flame frames to animate the lamp
				timerPictures_flame.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						try {
							// Views may only change on the UI thread, so each tick posts its work
							// there. Once the page is detached, getActivity() returns null and the
							// call throws. The catch keeps that exception from ending the timer
							// thread.
							getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (countpictures < arrayFlame.length) {
                                        iv_flame.setImageResource(arrayFlame[countpictures]);
                                        // Advances and wraps the shared index. With five frames,
                                        // index 4 shows flame5 and then becomes (4 + 1) % 5 = 0.
                                        countpictures = (countpictures + 1) % arrayFlame.length;
                                    }
                                }
                            });
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 1000, 50);
				btn_aarti = view.findViewById(R.id.btn_aarti);
				// Restores aarti mode from the static flag when the page is rebuilt, showing the
				// lit lamp image and hiding the flame.
				if (isAartiGoingOn) {
					btn_aarti.setBackgroundResource(R.drawable.lamp11);
					iv_flame.setVisibility(View.GONE);
				}
				btn_aarti.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        Intent intent = new Intent();
						intent.setAction(getActivity().getPackageName()+ ".START_STOP_AARTI");
					// Flips isAartiGoingOn, swaps the lamp image and hides the flame while aarti
					// is on. It then broadcasts START_STOP_AARTI with the new state in the "aarti"
					// extra, so receivers get an explicit on or off rather than a bare toggle.
					if(isAartiGoingOn == false){
							isAartiGoingOn =true;
							btn_aarti.setBackgroundResource(R.drawable.lamp11);
							iv_flame.setVisibility(View.GONE);
							intent.putExtra("aarti", isAartiGoingOn);
						}
					else{
                            isAartiGoingOn=false;
                            btn_aarti.setBackgroundResource(R.drawable.lamp1);
                            iv_flame.setVisibility(View.VISIBLE);
                            intent.putExtra("aarti", isAartiGoingOn);
                        }
						getActivity().sendBroadcast(intent);
					}
				});
				
				btn_start_fallingflower = view.findViewById(R.id.btn_start_fallingflower);
				// Restores the on image if flowers were left on.
				if (flower_Status) {
					btn_start_fallingflower.setBackgroundResource(R.drawable.btn_flower_n);
				}
				btn_start_fallingflower.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Both branches send the same STOPANDSTART_FALLING_FLOWER action with no
						// extra. Only the button image and flower_Status record which way the
						// toggle went.
						if(flower_Status==true)
						{
							btn_start_fallingflower.setBackgroundResource(R.drawable.btn_flower_f);
							Intent intent = new Intent();
							intent.setAction(getActivity().getPackageName()
									+ ".STOPANDSTART_FALLING_FLOWER");
							getActivity().sendBroadcast(intent);
							flower_Status=false;
						}
						else
						{
							btn_start_fallingflower.setBackgroundResource(R.drawable.btn_flower_n);
							
							Intent intent = new Intent();
							intent.setAction(getActivity().getPackageName()
									+ ".STOPANDSTART_FALLING_FLOWER");
							getActivity().sendBroadcast(intent);
							flower_Status=true;
						}
						
					}
				});
			} else if (getArguments().getInt("position") == 3) {
				view = inflater.inflate(R.layout.hindilyrics_fragment,
						container, false);
				// Kept for the click handler, which builds its intent from this view context
				// rather than from getActivity(). The English lyrics page below does the same.
				context = view.getContext();
				button_hindi_lyrics = view
						.findViewById(R.id.btn_hindi_lyrics);
				button_hindi_lyrics
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(context,
										HindiLyricsActivity.class);
								startActivity(intent);

							}

						});

			} else if (getArguments().getInt("position") == 4) {
				view = inflater.inflate(R.layout.englishlyrics_fragment,
						container, false);
				context = view.getContext();
				button_english_lyrics = view
						.findViewById(R.id.btn_english_lyrics);
				button_english_lyrics
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(context,
										EnglishLyricsActivity.class);
								startActivity(intent);

							}

						});

			} else {
				view = container;
			}

			return view;
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Stops the flame task together with the timer's thread. A cancelled Timer takes no
			// new tasks, which is why onCreateView makes a fresh one each time.
			timerPictures_flame.cancel();
		}
		/**
		 * Starts the shared player and installs a completion listener that replays the track until
		 * the repeat count is reached, then resets the buttons. Callers switch the play button to
		 * its pause image before calling.
		 */
		protected void mpplay() {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Read at each start, so a count chosen on page 1 applies from the next press of play,
            // including a resume after pause.
            repeation_Time =sharedPreferences.getInt("RepeatTime", 11);
			
			HomeActivity.mediaPlayer.start();

			// Set on every call, which replaces the earlier listener, so only one replay loop is
			// attached to the player at a time.
			HomeActivity.mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mediaPlayer) {
							// player_RepeatCount is static and is reset when the count is reached
							// or on stop, so a count interrupted by pause carries on when play
							// resumes.
							if (player_RepeatCount <= repeation_Time) {
								

								HomeActivity.mediaPlayer.start();
								player_RepeatCount++;
								// Worked through with repeation_Time 11: completions 1 to 10
								// restart the track and raise the count to 10. The 11th completion
								// starts it again, raises the count to 11 and stops it here at
								// once, so the track is heard 11 times in full.
								if (player_RepeatCount >= repeation_Time) {
									player_RepeatCount = 0;
									HomeActivity.mediaPlayer.stop();
									HomeActivity.mediaPlayer.release();
									// The player is recreated here because a stopped player cannot
									// start again without being prepared. The button's context
									// stays when the screen is made anew and getActivity() is null.
									HomeActivity.mediaPlayer = MediaPlayer.create(button_play.getContext(), R.raw.m);
									// Puts the home buttons back to their idle look, as the stop
									// handler does.
									button_play.setVisibility(View.VISIBLE);
									button_stop.setVisibility(View.INVISIBLE);
									button_play.setBackgroundResource(R.drawable.btn_play);
								}
							}

						}
					});
		
			
		}

	}

}
