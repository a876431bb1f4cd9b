/*
 * Copies an item's strings into the views found by id and skips any id the view lacks, so one
 * binder serves both the card and the item screen. The description is read as HTML and made
 * clickable. The image is downloaded on a pool thread and set through post, but only if the view
 * still asks for that URL.
 */
package jalvatia.movies;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Binds an item that RssParser read to whichever of title, date, description, link and image the
 * view holds; a field the item lacks leaves its view empty.
 */
public class RssBindingUtils implements ItemBindingUtils {

	@Override
	public void bind(Bundle item, View view) {
		setText(view, R.id.title, item.getString("title"));
		setText(view, R.id.date, item.getString("pubDate"));
		setText(view, R.id.link, item.getString("link"));
		String description = item.getString("description");
		TextView descriptionView = (TextView) view.findViewById(R.id.description);
		if (descriptionView != null) {
			// Html.fromHtml turns anchors into URLSpans, and LinkMovementMethod makes them
			// tappable; a null description clears the view.
			descriptionView.setText(description == null ? null : Html.fromHtml(description));
			descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		ImageView image = (ImageView) view.findViewById(R.id.image);
		if (image != null) {
			loadImage(image, item.getString("image"));
		}
	}

	private static void setText(View view, int id, String text) {
		TextView textView = (TextView) view.findViewById(id);
		if (textView != null) {
			textView.setText(text);
		}
	}

	private static void loadImage(final ImageView image, final String url) {
		// A recycled card drops its last image; the tag lets a late download see it is no longer wanted.
		image.setImageDrawable(null);
		image.setTag(url);
		if (url == null) {
			return;
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
			Bitmap bitmap = null;
			try (InputStream in = new URL(url).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				// the placeholder stays
			}
			final Bitmap loaded = bitmap;
			image.post(() -> {
				// Runs on the UI thread. The tag check drops a bitmap whose view has since been
				// bound to another URL, or to none, since a null tag never equals url.
				if (loaded != null && url.equals(image.getTag())) {
					image.setImageBitmap(loaded);
				}
			});
		});
	}
}
