/*
 * Feed screen base. onCreate sizes and picks the grid, spaces every card evenly, installs the
 * subclass's adapter and starts a load. loadFeed fetches and parses on a pool thread and posts the
 * result to the UI thread. That is the only thread that changes the shared items list, which the
 * adapter reads through getItems. A tapped card starts the content screen with the item, this
 * screen's title and an intent leading back here.
 */
package jalvatia.movies;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen that shows an RSS feed as a grid of cards, and opens a tapped card's item.
 */
public abstract class RSSActivityBase extends AndromoActivity
		implements CardGridAdapter.ItemSource, CardGridAdapter.OnItemClickListener {

	/** What the item screen is handed: the item, this screen's title and the way back here. */
	static final String EXTRA_ITEM = "item";
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_BACK = "back";

	/**
	 * Changed only on the UI thread; background loads post a finished list instead.
	 */
	private final List<Bundle> items = new ArrayList<>();
	private RecyclerView.Adapter adapter;

	protected abstract int getSourceId();

	protected abstract boolean hasFixedAspectRatio();

	protected abstract String getFeedUrl();

	protected abstract String getActivityTitle();

	protected abstract void hideRefreshIndicator();

	protected abstract void showRefreshIndicator();

	protected abstract Class<?> getContentActivityClass();

	protected abstract Intent createLaunchIntent();

	protected abstract RecyclerView.Adapter createAdapter();

	protected abstract String getCategory();

	protected abstract float getDecorationSize();

	protected abstract int getDecorationType();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract int getLayoutColumns();

	protected abstract boolean getLayoutMatchNaturalSpanSize();

	protected abstract float getLayoutMaxSpanSize();

	protected abstract int getLayoutMaxSpansLandscape();

	protected abstract int getLayoutMaxSpansPortrait();

	protected abstract float getLayoutMinSpanSize();

	protected abstract int getLayoutMinSpans();

	protected abstract int getLayoutStyle();

	@Override
	public List<Bundle> getItems() {
		return items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecyclerView grid = (RecyclerView) findViewById(R.id.list);
		Configuration configuration = getResources().getConfiguration();
		int maxSpans = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
				? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
		// As many spans of the minimum size as the width holds, within the bounds.
		int spans = Math.max(getLayoutMinSpans(),
				Math.min(maxSpans, (int) (configuration.screenWidthDp / getLayoutMinSpanSize())));
		// Fixed-ratio cards share one height, so a regular grid lines them up; otherwise cards of
		// differing heights go in staggered columns.
		grid.setLayoutManager(hasFixedAspectRatio() ? new GridLayoutManager(this, spans)
				: new StaggeredGridLayoutManager(spans, StaggeredGridLayoutManager.VERTICAL));
		// Decoration size is in dp. At density 2.0 a size of 4 gives 8 px on every side of every
		// card, so neighbours sit 16 px apart.
		final int spacing = Math.round(getDecorationSize() * getResources().getDisplayMetrics().density);
		grid.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.set(spacing, spacing, spacing, spacing);
			}
		});
		adapter = createAdapter();
		grid.setAdapter(adapter);
		loadFeed(false);
	}

	/**
	 * Fetches and parses the feed off the main thread, then shows its items; a failed load keeps
	 * the items already shown.
	 *
	 * @param userRequested a pull or the menu asked for it, so HTTP caches are skipped
	 */
	protected void loadFeed(final boolean userRequested) {
		// Shown before the work is queued; both outcomes below hide it again on the UI thread.
		showRefreshIndicator();
		final String url = getFeedUrl();
		AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
			try {
				final List<Bundle> loaded = fetch(url, userRequested);
				runOnUiThread(() -> {
					// The list is final and shared with the adapter, so a load empties and refills
					// it in one UI-thread step, then tells the grid.
					items.clear();
					items.addAll(loaded);
					adapter.notifyDataSetChanged();
					hideRefreshIndicator();
				});
			} catch (IOException | XmlPullParserException e) {
				// IOException covers network and HTTP failures, and XmlPullParserException covers
				// a malformed document; the items already shown stay.
				Log.w(getCategory(), "Could not load " + url, e);
				runOnUiThread(() -> {
					Toast.makeText(this, R.string.feed_error, Toast.LENGTH_SHORT).show();
					hideRefreshIndicator();
				});
			}
		});
	}

	private static List<Bundle> fetch(String url, boolean userRequested) throws IOException, XmlPullParserException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// A user refresh bypasses caches so that a changed feed is seen; the load on open may be
		// answered from an installed HTTP cache.
		connection.setUseCaches(!userRequested);
		// An HTTP error throws here.
		try (InputStream in = connection.getInputStream()) {
			return RssParser.parse(in);
		} finally {
			connection.disconnect();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			loadFeed(true);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(Bundle item) {
		// The back intent comes from the subclass, so the content screen can return here without
		// knowing this class.
		startActivity(IntentHelper.createIntent(this, getContentActivityClass())
				.putExtra(EXTRA_ITEM, item)
				.putExtra(EXTRA_TITLE, getActivityTitle())
				.putExtra(EXTRA_BACK, createLaunchIntent()));
	}
}
