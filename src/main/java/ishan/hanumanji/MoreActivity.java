/*
 * When the button is pressed, takes today at the picker's hour and minute with zero seconds, moves
 * it a day on if it is not after now, and sets an exact RTC_WAKEUP alarm that broadcasts to
 * AlarmReceiver. A toast confirms it and the screen closes.
 */
package ishan.hanumanji;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Sets the alarm for the next time that the chosen hour and minute come round.
 */
public class MoreActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		final TimePicker timePicker = findViewById(R.id.time_picker);
		findViewById(R.id.btn_set_alarm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar now = Calendar.getInstance();
				Calendar alarm = (Calendar) now.clone();
				alarm.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
				alarm.set(Calendar.MINUTE, timePicker.getMinute());
				alarm.set(Calendar.SECOND, 0);
				alarm.set(Calendar.MILLISECOND, 0);
				// An equal or earlier time goes to tomorrow: at 9:30:20 now, 9:30 fires tomorrow
				// while 9:31 stays today.
				if (!alarm.after(now)) {
					alarm.add(Calendar.DAY_OF_MONTH, 1);
				}
				// Request code 0 and the same intent each time give the same PendingIntent, so a
				// new press replaces the earlier alarm.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(MoreActivity.this, 0,
						new Intent(MoreActivity.this, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
				((AlarmManager) getSystemService(ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP,
						alarm.getTimeInMillis(), pendingIntent);
				Toast.makeText(MoreActivity.this, R.string.alarm_set, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
