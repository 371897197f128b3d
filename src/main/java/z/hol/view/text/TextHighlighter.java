/*
 * Colours regex matches in a TextView by copying its text into a SpannableString and adding one
 * foreground span per match.
 */
package z.hol.view.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlighter {

	/**
	 * Colours every match of the pattern in the view's text.
	 */
	public static void highlight(TextView view, Pattern pattern, int color) {
		SpannableString text = new SpannableString(view.getText());
		Matcher m = pattern.matcher(text);
		while (m.find()) {
			text.setSpan(new ForegroundColorSpan(color), m.start(), m.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The spans appear only once the copy is set back on the view.
		view.setText(text);
	}
}
