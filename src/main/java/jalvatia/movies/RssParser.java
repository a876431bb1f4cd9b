/*
 * Pull-parses an RSS stream into one Bundle per item, in document order. A document whose root
 * isn't rss is refused. Otherwise every event is walked: an item start opens a Bundle, the four
 * text fields inside it are stored by tag name and trimmed, and the first image tag's url
 * attribute goes under "image". The item's end tag adds the Bundle to the list. Tags outside an
 * item, such as the channel's title, are ignored.
 */
package jalvatia.movies;

import android.os.Bundle;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the items of an RSS 2.0 file, each into a Bundle keyed by its tag names, its image's URL
 * under "image".
 */
final class RssParser {

	private static final List<String> FIELDS = Arrays.asList("title", "link", "description", "pubDate");
	private static final List<String> IMAGES = Arrays.asList("enclosure", "media:content", "media:thumbnail");

	private RssParser() {
	}

	static List<Bundle> parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		// Prefixed names such as media:content are matched as they are written.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(in, null);
		if (parser.nextTag() != XmlPullParser.START_TAG || !"rss".equals(parser.getName())) {
			throw new IOException("not an RSS file");
		}
		List<Bundle> items = new ArrayList<>();
		Bundle item = null;
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			String name = parser.getName();
			if (event == XmlPullParser.END_TAG && "item".equals(name)) {
				items.add(item);
				item = null;
			} else if (event != XmlPullParser.START_TAG) {
				continue;
			} else if ("item".equals(name)) {
				item = new Bundle();
			} else if (item != null && FIELDS.contains(name)) {
				item.putString(name, parser.nextText().trim());
			} else if (item != null && IMAGES.contains(name) && !item.containsKey("image")) {
				item.putString("image", parser.getAttributeValue(null, "url"));
			}
		}
		return items;
	}
}
