/*
 * Base for the feed screens. onCreate applies the subclass's theme before the platform builds the
 * window, then sets its layout, then turns on the Up button when the subclass says its parent
 * reaches it. Pressing Up restarts the parent named in the manifest with the screens above it
 * cleared, and closes this one. ParentActivityHelper decides reachability by looking for this
 * screen's class name in the parent list the subclass supplies.
 */
package jalvatia.movies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;

/**
 * Applies a screen's theme and layout, and shows Up when the screen's parent lists it.
 */
public abstract class AndromoActivity extends Activity {

	protected abstract int getThemeResId();

	protected abstract void setContentView();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before the window is made.
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);
		// The layout must be in place when this returns, because RSSActivityBase.onCreate looks up
		// its views right after calling super.
		setContentView();
		// Up leads to the manifest's parent activity, through onNavigateUp.
		getActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
	}

	@Override
	public boolean onNavigateUp() {
		// A plain start of the parent that closes the screens above it: the platform's navigateUpTo
		// needs the activity manager's task records, which Robolectric lacks.
		startActivity(getParentActivityIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
		return true;
	}

	protected void setToolbarTitle(int resId) {
		getActionBar().setTitle(resId);
	}

	public static class ParentActivityHelper {

		/**
		 * A screen is reachable from its parent when the parent's list names its class; every
		 * style shares this rule.
		 */
		public boolean isReachable(AndromoActivity activity, String style) {
			// Compares fully qualified class names, so a parent list that holds simple names
			// matches nothing.
			return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
		}
	}
}
