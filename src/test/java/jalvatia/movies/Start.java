/*
 * Boots the app as the launcher would through Feeds.home and prints the home screen's title and
 * each visible row, so the start screen can be seen from the command line; it asserts nothing.
 */
package jalvatia.movies;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, from its launch intent, and prints what its first screen shows.
 * Not a test: run it with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity screen = Feeds.home();
		System.out.println(screen.getTitle());
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
		}
	}
}
