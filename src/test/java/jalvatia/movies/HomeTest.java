/*
 * Checks that the launch intent opens HomeActivity, that its list shows the five feed titles in
 * order, and that tapping row 3 starts Rss96498 titled Feed 4.
 */
package jalvatia.movies;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void launchListsTheFeedsAndOpensTheTappedOne() throws Exception {
		Activity home = Feeds.home();
		assertEquals(HomeActivity.class, home.getClass());
		ListView list = (ListView) home.findViewById(android.R.id.list);
		assertEquals(5, list.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals("Feed " + (i + 1), ((TextView) list.getChildAt(i)).getText().toString());
		}

		Activity feed = Feeds.open(3);
		assertEquals(Rss96498.class, feed.getClass());
		assertEquals("Feed 4", feed.getActionBar().getTitle());
	}
}
