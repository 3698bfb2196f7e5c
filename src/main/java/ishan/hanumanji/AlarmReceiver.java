package ishan.hanumanji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * The alarm set on the More screen: it raises "isAlarmSet", which the home page answers by
 * playing, and opens HomeActivity.
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isAlarmSet", true).commit();
		context.startActivity(new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
