/*
 * Checks the item screen reached by tapping a card on the second feed screen. Before each test the
 * local server serves that screen's feed with one fully filled item and one that has only a title,
 * plus the PNG the full item points at. The first test follows the whole path: card tap, fields
 * bound with link spans, image download, then Up back to the feed. The second checks that missing
 * fields show as empty text and no image.
 */
package jalvatia.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentScreenTest {

	@Rule
	public final Feeds feeds = new Feeds();

	@Before
	public void serve() throws Exception {
		feeds.serve("/rss96496.xml", Feeds.rss(
				Feeds.item("Full", "<link>http://localhost:9696/full</link>"
						+ "<description><![CDATA[Read <a href=\"http://localhost:9696/more\">more</a>]]></description>"
						+ "<media:thumbnail url=\"http://localhost:9696/b.png\"/>"),
				"<item><title>Bare</title></item>"));
		feeds.serveImage("/b.png");
	}

	/** Opens the second feed screen from home, and taps its card at the position. */
	private static Activity tapCard(int position) throws Exception {
		Activity feed = Feeds.open(1);
		RecyclerView grid = (RecyclerView) feed.findViewById(R.id.list);
		// Both cards must be laid out before findViewByPosition can return them, and the fetch
		// runs on a pool thread, so this polls while advancing the main looper.
		Feeds.idleUntil(() -> grid.getChildCount() == 2);
		grid.getLayoutManager().findViewByPosition(position).performClick();
		// Robolectric records the started intent instead of starting it; start builds and sets up
		// the activity the intent names.
		return Feeds.start(shadowOf(feed).getNextStartedActivity());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aTappedCardShowsItsItemAndLeadsBack() throws Exception {
		Activity item = tapCard(0);
		assertEquals(RSSClassicContentActivity.class, item.getClass());
		assertEquals("Feed 2", item.getActionBar().getTitle());
		assertEquals("Full", text(item, R.id.title));
		assertEquals("Tue, 15 Dec 2026 10:00:00 GMT", text(item, R.id.date));
		assertEquals("Read more", text(item, R.id.description));
		Spanned description = (Spanned) ((TextView) item.findViewById(R.id.description)).getText();
		// The description's HTML anchor survives as a URLSpan carrying its href.
		assertEquals("http://localhost:9696/more", description.getSpans(0, description.length(), URLSpan.class)[0].getURL());
		Spanned link = (Spanned) ((TextView) item.findViewById(R.id.link)).getText();
		// The link text is set as a plain string yet comes back as a span, so the link is made by
		// the layout's view rather than by RssBindingUtils.
		assertEquals("http://localhost:9696/full", link.getSpans(0, link.length(), URLSpan.class)[0].getURL());
		ImageView image = (ImageView) item.findViewById(R.id.image);
		Feeds.idleUntil(() -> image.getDrawable() != null);

		assertTrue(shadowOf(item).clickMenuItem(android.R.id.home));
		Intent back = shadowOf(item).getNextStartedActivity();
		// Up starts the intent the feed screen put in EXTRA_BACK, which names the feed screen's
		// class.
		assertEquals(Rss96496.class.getName(), back.getComponent().getClassName());
		assertTrue(item.isFinishing());
	}

	@Test
	public void anItemWithoutFieldsOpensWithThemEmpty() throws Exception {
		Activity item = tapCard(1);
		assertEquals("Bare", text(item, R.id.title));
		assertEquals("", text(item, R.id.date));
		assertEquals("", text(item, R.id.description));
		assertEquals("", text(item, R.id.link));
		assertNull(((ImageView) item.findViewById(R.id.image)).getDrawable());
	}
}
