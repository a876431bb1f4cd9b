/*
 * Static-only helper that can't be instanced; it builds explicit intents for the app's own
 * screens.
 */
package jalvatia.movies;

import android.content.Context;
import android.content.Intent;

public final class IntentHelper {

	private IntentHelper() {
	}

	/**
	 * The intent that starts the given screen of this app.
	 */
	public static Intent createIntent(Context context, Class<?> activityClass) {
		return new Intent(context, activityClass);
	}
}
