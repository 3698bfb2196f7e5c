/*
 * Builds a single TextView in code, gives it the lyrics_hindi string at text size 28 and makes it
 * the whole content view, with no layout resource.
 */
package ishan.hanumanji;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The mantra's words in Devanagari.
 */
public class HindiLyricsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText(R.string.lyrics_hindi);
		textView.setTextSize(28);
		setContentView(textView);
	}
}
