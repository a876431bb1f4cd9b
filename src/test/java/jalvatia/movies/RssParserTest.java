/*
 * Tests RssParser on strings directly, with no server involved. The first test parses four items
 * that show each image tag kind, the first image winning, and optional fields both present and
 * absent. The second checks that an HTML page, plain text and an empty stream each raise one of
 * the two exceptions the feed screen catches.
 */
package jalvatia.movies;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RssParserTest {

	private static List<Bundle> parse(String xml) throws Exception {
		return RssParser.parse(new ByteArrayInputStream(xml.getBytes(UTF_8)));
	}

	@Test
	public void readsItemsTheirImagesAndMissingFields() throws Exception {
		List<Bundle> items = parse(Feeds.rss(
				Feeds.item("A", "<enclosure url=\"http://h/a.jpg\"/><media:thumbnail url=\"http://h/later.jpg\"/>"),
				Feeds.item("B", "<media:content url=\"http://h/b.jpg\"/>"),
				Feeds.item("C", "<link>http://h/c</link><description>About C</description><media:thumbnail url=\"http://h/c.jpg\"/>"),
				"<item><title>D</title></item>"));
		assertEquals(4, items.size());
		// Item A lists an enclosure before a thumbnail, and only the enclosure's URL is kept.
		assertEquals("http://h/a.jpg", items.get(0).getString("image"));
		assertEquals("http://h/b.jpg", items.get(1).getString("image"));
		assertEquals("http://h/c.jpg", items.get(2).getString("image"));
		assertEquals("http://h/c", items.get(2).getString("link"));
		assertEquals("About C", items.get(2).getString("description"));
		assertEquals("Tue, 15 Dec 2026 10:00:00 GMT", items.get(2).getString("pubDate"));
		assertEquals("D", items.get(3).getString("title"));
		// The fourth item is written by hand without pubDate, so the key is absent and getString
		// returns null.
		assertNull(items.get(3).getString("pubDate"));
		assertNull(items.get(3).getString("image"));
	}

	@Test
	public void refusesWhatIsNotRss() throws Exception {
		for (String notRss : new String[] {"<html><body>Moved</body></html>", "Not found", ""}) {
			try {
				parse(notRss);
				fail(notRss);
			} catch (IOException | XmlPullParserException expected) {
				// the screen reports it as a feed that could not be loaded
			}
		}
	}
}
