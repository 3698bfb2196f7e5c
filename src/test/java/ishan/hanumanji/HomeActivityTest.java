/*
 * Starts the app from its launcher intent and drives it through the pager and buttons, checking
 * preferences, the shared player's state, the background picture and the activities started. setUp
 * clears the static state in HomeActivity and TabbedFragment and fixes every track at DURATION;
 * tearDown destroys the activity. Time moves by idling the main looper's fake clock, so delayed
 * posts run without waiting; only the flame test also sleeps in real time.
 */
package ishan.hanumanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the app does, started from HomeActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * Length in ms every player reports, so plays turn into times: N plays end at N * DURATION.
	 */
	static final int DURATION = 1000;
	SharedPreferences preferences;
	ActivityController<HomeActivity> controller;
	HomeActivity activity;

	@Before
	public void setUp() {
		// The host's part: a device's decoder would tell the player the track's length.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
		// Static fields outlive a test in the same JVM; clearing them gives each test a fresh
		// player and TabbedFragment flags.
		HomeActivity.mediaPlayer = null;
		TabbedFragment.isAartiGoingOn = false;
		TabbedFragment.flower_Status = false;
		TabbedFragment.player_RepeatCount = 0;
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		// A destroyed activity leaves the home page's flame timer nothing to draw on.
		controller.pause().stop().destroy();
	}

	void launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ishan.hanumanji");
		// Checks that the manifest names HomeActivity as the launcher before the intent is used.
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		launch(intent);
	}

	void launch(Intent intent) {
		// setup() runs create, start, resume and visible; idle(0) then runs what those steps
		// posted.
		controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		activity = controller.get();
		idle(0);
	}

	static void idle(long ms) {
		// Runs main looper tasks due within ms, moving the fake clock that far.
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	@SuppressWarnings("unchecked")
	<T extends View> T view(int id) {
		return (T) activity.findViewById(id);
	}

	void page(int index) {
		((ViewPager) view(R.id.pager)).setCurrentItem(index, false);
		idle(0);
	}

	void click(int id) {
		view(id).performClick();
		idle(0);
	}

	static int image(Drawable drawable) {
		// Compares the resource id a drawable was loaded from, rather than its pixels.
		return shadowOf(drawable).getCreatedFromResId();
	}

	int background() {
		return image(((android.widget.ImageView) view(R.id.iv_background)).getDrawable());
	}

	/** The background picture stays for about that long (the clock moves on as buttons spin), then changes. */
	void assertPictureChangesAfter(long ms) {
		int picture = background();
		// For ms = 2000: unchanged at 1000 and changed by 2100; the 100 ms slack covers time
		// already run since the switch was posted.
		idle(ms / 2);
		assertEquals(picture, background());
		idle(ms / 2 + 100);
		assertNotEquals(picture, background());
	}

	int textColor(int id) {
		return ((Button) view(id)).getCurrentTextColor();
	}

	static Intent started(Class<?> type) {
		// Takes the next started activity off the queue, so each call consumes one start.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void startOpensFiveTitledTabsOnTheHomePage() {
		launch();
		ViewPager pager = view(R.id.pager);
		assertEquals(5, pager.getAdapter().getCount());
		String[] titles = {"Picture speed", "Repeat", "Home", "Hindi", "English"};
		for (int i = 0; i < 5; i++) {
			assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
		}
		// Index 2, the Home page, is shown first.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(R.drawable.btn_play, image(view(R.id.btn_play).getBackground()));
		assertEquals(View.INVISIBLE, view(R.id.btn_stop).getVisibility());
		assertNotNull(HomeActivity.mediaPlayer);
	}

	@Test
	public void pictureSpeedButtonSetsTheTimerAndThePictureFollowsIt() {
		launch();
		// No Timer stored, so the 1000 ms default holds.
		assertPictureChangesAfter(1000);
		page(0);
		assertEquals(Color.RED, textColor(R.id.btn_imageSwitching_no1));
		click(R.id.btn_imageSwitching_no3);
		// The third speed button stores 2000, checked before the picture is timed against it.
		assertEquals(2000, preferences.getInt("Timer", 0));
		assertEquals(Color.RED, textColor(R.id.btn_imageSwitching_no3));
		assertEquals(Color.BLACK, textColor(R.id.btn_imageSwitching_no1));
		assertPictureChangesAfter(2000);
	}

	@Test
	public void storedTimerAndRepeatTimeHighlightTheirButtons() {
		// Stored before launch, so the red highlight comes from preferences alone.
		preferences.edit().putInt("Timer", 4000).putInt("RepeatTime", 108).commit();
		launch();
		assertPictureChangesAfter(4000);
		page(0);
		assertEquals(Color.RED, textColor(R.id.btn_imageSwitching_no5));
		assertFalse(textColor(R.id.btn_imageSwitching_no1) == Color.RED);
		assertEquals(Color.RED, textColor(R.id.btn_repeatMantra_no108));
		assertFalse(textColor(R.id.btn_repeatMantra_no11) == Color.RED);
	}

	@Test
	public void repeatCountStopsPlaybackAfterThatManyPlays() {
		launch();
		page(1);
		click(R.id.btn_repeatMantra_no21);
		assertEquals(21, preferences.getInt("RepeatTime", 0));
		assertEquals(Color.RED, textColor(R.id.btn_repeatMantra_no21));
		assertEquals(Color.BLACK, textColor(R.id.btn_repeatMantra_no11));
		page(2);
		MediaPlayer player = HomeActivity.mediaPlayer;
		click(R.id.btn_play);
		// At 20500 ms the 21st play is halfway and still running; at 21500 it is past the end at
		// 21000 and playback has stopped.
		idle(20 * DURATION + DURATION / 2);
		assertTrue(player.isPlaying());
		idle(DURATION);
		assertFalse(player.isPlaying());
		// Ending the run swaps in a new prepared player instead of rewinding the old one.
		assertNotSame(player, HomeActivity.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(HomeActivity.mediaPlayer).getState());
		assertEquals(View.INVISIBLE, view(R.id.btn_stop).getVisibility());
		assertEquals(R.drawable.btn_play, image(view(R.id.btn_play).getBackground()));
		// A run still comes to its end after the screen is made anew, as when the device turns.
		click(R.id.btn_play);
		// Recreation rebuilds the activity while the static player carries on; 21500 ms later the
		// run has still ended in a prepared player.
		controller.recreate();
		activity = controller.get();
		idle(21 * DURATION + DURATION / 2);
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(HomeActivity.mediaPlayer).getState());
	}

	@Test
	public void playPausesAndPlaysOnFromWhereItWas() {
		launch();
		MediaPlayer player = HomeActivity.mediaPlayer;
		click(R.id.btn_play);
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, view(R.id.btn_stop).getVisibility());
		assertEquals(R.drawable.btn_pause, image(view(R.id.btn_play).getBackground()));
		idle(300);
		click(R.id.btn_play);
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.btn_play, image(view(R.id.btn_play).getBackground()));
		click(R.id.btn_play);
		assertTrue(player.isPlaying());
		// The same player resumes: 300 ms of fake time passed before the pause, so it resumes at
		// 300.
		assertEquals(300, player.getCurrentPosition());
	}

	@Test
	public void stopLeavesAFreshPreparedPlayer() {
		launch();
		MediaPlayer player = HomeActivity.mediaPlayer;
		click(R.id.btn_play);
		// Three and a half plays in, stopping ends the old player and makes a new one.
		idle(3 * DURATION + DURATION / 2);
		click(R.id.btn_stop);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNotSame(player, HomeActivity.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(HomeActivity.mediaPlayer).getState());
		assertEquals(View.INVISIBLE, view(R.id.btn_stop).getVisibility());
		assertEquals(R.drawable.btn_play, image(view(R.id.btn_play).getBackground()));
		// Play after a stop plays the whole count (11) again.
		click(R.id.btn_play);
		// At 10500 ms the count, started again from zero, has not yet run out.
		idle(10 * DURATION + DURATION / 2);
		assertTrue(HomeActivity.mediaPlayer.isPlaying());
	}

	@Test
	public void flameCyclesItsFramesAfterASecond() throws InterruptedException {
		launch();
		Set<Integer> frames = new HashSet<>();
		// Real-time sleeps before each idle; eight samples 60 ms apart must show at least three
		// different frames.
		Thread.sleep(1100);
		for (int i = 0; i < 8; i++) {
			Thread.sleep(60);
			idle(0);
			frames.add(image(((android.widget.ImageView) view(R.id.iv_flame)).getDrawable()));
		}
		assertTrue(frames.size() >= 3);
		// Only the five flame drawables may appear.
		frames.removeAll(java.util.Arrays.asList(R.drawable.flame1, R.drawable.flame2, R.drawable.flame3,
				R.drawable.flame4, R.drawable.flame5));
		assertTrue(frames.isEmpty());
		// The flame stops with its page.
		android.widget.ImageView flame = view(R.id.iv_flame);
		page(0);
		Drawable frame = flame.getDrawable();
		Thread.sleep(200);
		idle(0);
		// Same drawable object 200 ms later, so no new frame was set once the page was left.
		assertTrue(frame == flame.getDrawable());
	}

	@Test
	public void aartiButtonShowsThenHidesTheCirclingLamp() {
		launch();
		View lamp = view(R.id.iv_aarti);
		click(R.id.btn_aarti);
		assertEquals(R.drawable.lamp11, image(view(R.id.btn_aarti).getBackground()));
		assertEquals(View.GONE, view(R.id.iv_flame).getVisibility());
		assertEquals(View.VISIBLE, lamp.getVisibility());
		// A non-null animation shows the circling was started; null after hiding shows it was
		// cleared, not just made invisible.
		assertNotNull(lamp.getAnimation());
		click(R.id.btn_aarti);
		assertEquals(R.drawable.lamp1, image(view(R.id.btn_aarti).getBackground()));
		assertEquals(View.VISIBLE, view(R.id.iv_flame).getVisibility());
		assertEquals(View.GONE, lamp.getVisibility());
		assertNull(lamp.getAnimation());
	}

	@Test
	public void flowerButtonStartsThenStopsTheFall() {
		launch();
		View flowers = view(R.id.flowers);
		click(R.id.btn_start_fallingflower);
		assertEquals(R.drawable.btn_flower_n, image(view(R.id.btn_start_fallingflower).getBackground()));
		assertEquals(View.VISIBLE, flowers.getVisibility());
		// The fall's animation runs while shown and is cleared when hidden.
		assertNotNull(flowers.getAnimation());
		click(R.id.btn_start_fallingflower);
		assertEquals(R.drawable.btn_flower_f, image(view(R.id.btn_start_fallingflower).getBackground()));
		assertEquals(View.GONE, flowers.getVisibility());
		assertNull(flowers.getAnimation());
	}

	@Test
	public void alarmSetOnTheMoreScreenOpensTheAppPlayingOnce() {
		launch();
		click(R.id.btn_more);
		MoreActivity moreActivity = Robolectric.buildActivity(MoreActivity.class, started(MoreActivity.class)).setup().get();
		// A minute ago today is due tomorrow.
		Calendar expected = Calendar.getInstance();
		// Seconds and milliseconds are zeroed as the More screen zeroes them; the day is added
		// only after the picker takes the hour and minute.
		expected.set(Calendar.SECOND, 0);
		expected.set(Calendar.MILLISECOND, 0);
		expected.add(Calendar.MINUTE, -1);
		TimePicker timePicker = (TimePicker) moreActivity.findViewById(R.id.time_picker);
		timePicker.setHour(expected.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(expected.get(Calendar.MINUTE));
		expected.add(Calendar.DAY_OF_MONTH, 1);
		moreActivity.findViewById(R.id.btn_set_alarm).performClick();
		ShadowAlarmManager alarmManager = shadowOf((AlarmManager) activity.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarmManager.peekNextScheduledAlarm();
		assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());

		// Delivers the alarm's broadcast, which runs AlarmReceiver and starts HomeActivity.
		alarmManager.fireAlarm(alarm);
		idle(0);
		assertTrue(preferences.getBoolean("isAlarmSet", false));
		Intent home = started(HomeActivity.class);
		// The old screen goes before the alarm's intent starts a new one; the static player
		// carries over.
		controller.pause().stop().destroy();
		launch(home);
		assertTrue(HomeActivity.mediaPlayer.isPlaying());
		// The home page cleared the flag when it acted on it.
		assertFalse(preferences.getBoolean("isAlarmSet", true));
		// The home page made anew keeps playing: the alarm acts once.
		page(0);
		page(2);
		assertTrue(HomeActivity.mediaPlayer.isPlaying());
		// An alarm that finds the track playing pauses it, also once.
		new AlarmReceiver().onReceive(activity, new Intent());
		controller.pause().stop().destroy();
		// Launches with the intent this receiver just started.
		launch(started(HomeActivity.class));
		assertFalse(HomeActivity.mediaPlayer.isPlaying());
		page(0);
		page(2);
		assertFalse(HomeActivity.mediaPlayer.isPlaying());
	}

	@Test
	public void lyricsPagesOpenTheMantraInTheirScripts() {
		launch();
		page(3);
		click(R.id.btn_hindi_lyrics);
		// Hindi must be only Devanagari block characters and spaces, English only Latin letters
		// and spaces.
		assertTrue(lyrics(HindiLyricsActivity.class).matches("[\\u0900-\\u097F ]+"));
		page(4);
		click(R.id.btn_english_lyrics);
		assertTrue(lyrics(EnglishLyricsActivity.class).matches("[A-Za-z ]+"));
	}

	String lyrics(Class<? extends android.app.Activity> type) {
		android.app.Activity lyrics = Robolectric.buildActivity(type, started(type)).setup().get();
		// The TextView is the first child of android.R.id.content, since setContentView placed it
		// there directly.
		ViewGroup content = (ViewGroup) lyrics.findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}
}
