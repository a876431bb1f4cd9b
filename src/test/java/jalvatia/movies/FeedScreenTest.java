/*
 * Drives the feed screens end to end against the local server. The first screen's two-item feed is
 * served before each test; tests then open screens from the home list and wait for their cards.
 * They cover card content and image ratio, the span count in portrait and landscape, refresh by
 * pull and by menu, and failed reloads that keep the old cards. They also cover Up to home and
 * each of the five screens fetching its own feed path.
 */
package jalvatia.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FeedScreenTest {

	@Rule
	public final Feeds feeds = new Feeds();

	@Before
	public void serve() throws Exception {
		feeds.serve("/rss96495.xml", Feeds.rss(
				Feeds.item("Pictured", "<enclosure url=\"http://localhost:9696/a.png\" type=\"image/png\"/>"),
				Feeds.item("Plain", "")));
		feeds.serveImage("/a.png");
	}

	private static RecyclerView grid(Activity screen) {
		return (RecyclerView) screen.findViewById(R.id.list);
	}

	private static String cardTitle(Activity screen, int position) {
		View card = grid(screen).getLayoutManager().findViewByPosition(position);
		return ((TextView) card.findViewById(R.id.title)).getText().toString();
	}

	/** Waits until the grid's first card shows the title. */
	private static void awaitFirstCard(Activity screen, String title) throws InterruptedException {
		// Matches the title, not just a child, because after a refresh the old cards stay until
		// the new list is posted.
		Feeds.idleUntil(() -> grid(screen).getChildCount() > 0 && title.equals(cardTitle(screen, 0)));
	}

	@Test
	public void opensTheFeedAsCards() throws Exception {
		Activity screen = Feeds.open(0);
		assertEquals("Feed 1", screen.getActionBar().getTitle());
		awaitFirstCard(screen, "Pictured");
		assertEquals(2, grid(screen).getAdapter().getItemCount());
		// The default test configuration gives four spans, and the screen's fixed aspect ratio
		// picks GridLayoutManager, which this cast requires.
		assertEquals(4, ((GridLayoutManager) grid(screen).getLayoutManager()).getSpanCount());

		View card = grid(screen).getLayoutManager().findViewByPosition(0);
		assertEquals("Tue, 15 Dec 2026 10:00:00 GMT", ((TextView) card.findViewById(R.id.date)).getText().toString());
		ImageView image = (ImageView) card.findViewById(R.id.image);
		Feeds.idleUntil(() -> image.getDrawable() != null);
		assertTrue(image.getWidth() > 0);
		// Height follows width by 9/16, as RatioImageView sets it: 320 px wide means 180 px tall.
		assertEquals(Math.round(image.getWidth() * 9f / 16), image.getHeight());

		ImageView placeholder = (ImageView) grid(screen).getLayoutManager().findViewByPosition(1).findViewById(R.id.image);
		assertEquals("Plain", cardTitle(screen, 1));
		// The item without an image gets no drawable, only the layout's background colour.
		assertNull(placeholder.getDrawable());
		assertTrue(placeholder.getBackground() instanceof ColorDrawable);
	}

	@Test
	public void pullingRefetchesTheFeed() throws Exception {
		Activity screen = Feeds.open(0);
		awaitFirstCard(screen, "Pictured");
		feeds.serve("/rss96495.xml", Feeds.rss(Feeds.item("Newer", "")));

		SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_container);
		// A pull ends in the spinner's animation calling this listener, and Robolectric draws no
		// frames to end it.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		// The listener's refresh shows the indicator at once, before the fetch completes.
		assertTrue(swipe.isRefreshing());

		awaitFirstCard(screen, "Newer");
		assertEquals(1, grid(screen).getAdapter().getItemCount());
		// Hidden again once the new list has been posted.
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void menuRefreshRefetchesTheFeed() throws Exception {
		Activity screen = Feeds.open(0);
		awaitFirstCard(screen, "Pictured");
		feeds.serve("/rss96495.xml", Feeds.rss(Feeds.item("Newer", "")));

		assertTrue(shadowOf(screen).clickMenuItem(R.id.refresh));
		awaitFirstCard(screen, "Newer");
	}

	@Test
	public void aFeedThatCannotBeHadKeepsTheCards() throws Exception {
		Activity screen = Feeds.open(0);
		awaitFirstCard(screen, "Pictured");
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_container);

		// not RSS, an HTTP error, then no server at all
		feeds.serve("/rss96495.xml", "<html><body>Moved</body></html>");
		for (int attempt = 0; attempt < 3; attempt++) {
			// Reset so that the wait below sees this attempt's toast, not the previous one.
			ShadowToast.reset();
			shadowOf(screen).clickMenuItem(R.id.refresh);
			assertTrue(swipe.isRefreshing());
			Feeds.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("The feed could not be loaded", ShadowToast.getTextOfLatestToast());
			assertFalse(swipe.isRefreshing());
			// A failed load leaves the items untouched, so both original cards remain.
			assertEquals(2, grid(screen).getAdapter().getItemCount());
			assertEquals("Pictured", cardTitle(screen, 0));
			assertFalse(screen.isFinishing());
			// After the first attempt the path is dropped so the server answers 404; after the
			// second the server stops, so the third connection is refused.
			if (attempt == 0) {
				feeds.files.remove("/rss96495.xml");
			} else {
				feeds.after();
			}
		}
	}

	@Test
	public void upLeadsToTheHomeList() throws Exception {
		Activity screen = Feeds.open(0);
		assertTrue((screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void eachScreenFetchesItsOwnFeed() throws Exception {
		String[] ids = {"96495", "96496", "96497", "96498", "96499"};
		for (int i = 0; i < ids.length; i++) {
			feeds.serve("/rss" + ids[i] + ".xml", Feeds.rss(Feeds.item("Item of " + ids[i], "")));
			// Cleared for each screen, so the first recorded request is this screen's own feed and
			// not an earlier one's.
			feeds.requested.clear();
			Activity screen = Feeds.open(i);
			assertEquals("Rss" + ids[i], screen.getClass().getSimpleName());
			assertEquals("Feed " + (i + 1), screen.getActionBar().getTitle());
			awaitFirstCard(screen, "Item of " + ids[i]);
			assertEquals("/rss" + ids[i] + ".xml", feeds.requested.get(0));
		}
	}

	@Test
	@Config(qualifiers = "w960dp-h540dp-land")
	public void landscapeAllowsAFifthSpan() throws Exception {
		assertEquals(5, ((GridLayoutManager) grid(Feeds.open(0)).getLayoutManager()).getSpanCount());
	}
}
