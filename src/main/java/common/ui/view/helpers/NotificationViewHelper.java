package common.ui.view.helpers;

import android.content.Context;
import android.widget.TextView;

/**
 * Sets a string resource as the text of a view.
 */
public class NotificationViewHelper {

	public static void setTextResource(final Context context, final int resId, final TextView view) {
		view.setText(context.getResources().getString(resId));
	}
}
