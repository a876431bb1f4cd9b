/*
 * JUnit rule and helpers shared by the tests. Around each test it runs an in-process HTTP server
 * that answers from files and logs every request path in requested. Both are concurrent
 * collections because the server's threads write them while the test thread reads. The static
 * helpers build RSS text, start home from the package's launch intent, tap a home row, start
 * whatever intent a screen recorded, and poll the main looper until a condition holds.
 */
package jalvatia.movies;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Serves files on the port that the feed addresses name, as a run serves them, for the length of a
 * test, and opens the app's screens as a user does.
 */
final class Feeds extends ExternalResource {

	/** Path to body; a path with none answers 404. */
	final Map<String, byte[]> files = new ConcurrentHashMap<>();
	final List<String> requested = new CopyOnWriteArrayList<>();
	private HttpServer server;

	@Override
	protected void before() throws IOException {
		// A fixed port on localhost, the one the feed and image URLs name; creating the server
		// throws if the port is already bound.
		server = HttpServer.create(new InetSocketAddress("localhost", 9696), 0);
		server.createContext("/", exchange -> {
			requested.add(exchange.getRequestURI().getPath());
			byte[] body = files.get(exchange.getRequestURI().getPath());
			// A length of -1 tells HttpServer there is no body; otherwise the exact length is sent
			// before writing.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	void serve(String path, String body) {
		files.put(path, body.getBytes(UTF_8));
	}

	void serveImage(String path) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 16 by 9 RGB PNG, enough for BitmapFactory to decode into a drawable.
		ImageIO.write(new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB), "png", png);
		files.put(path, png.toByteArray());
	}

	@Override
	protected void after() {
		server.stop(0);
	}

	static String rss(String... items) {
		// The media namespace is declared so that items using media:content or media:thumbnail are
		// well-formed XML.
		return "<?xml version=\"1.0\"?>\n<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>Channel</title>"
				+ String.join("", items) + "</channel></rss>";
	}

	static String item(String title, String extra) {
		return "<item><title>" + title + "</title><pubDate>Tue, 15 Dec 2026 10:00:00 GMT</pubDate>" + extra + "</item>";
	}

	static Activity home() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("jalvatia.movies");
		return start(launch);
	}

	/** Taps the home list's entry, and starts the screen it asks for. */
	static Activity open(int position) throws Exception {
		Activity home = home();
		shadowOf((ListView) home.findViewById(android.R.id.list)).performItemClick(position);
		return start(shadowOf(home).getNextStartedActivity());
	}

	static Activity start(Intent intent) throws Exception {
		// setup takes the activity through create, start and resume and makes it visible, so
		// layout happens and the first fetch begins.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Sleeping lets pool-thread work finish, and idleFor runs what that work posted; 500
		// rounds of 10 ms bound the wait to about five seconds before the assertion fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		assertTrue(done.getAsBoolean());
	}
}
