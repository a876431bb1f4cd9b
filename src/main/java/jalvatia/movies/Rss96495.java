/*
 * Sets up one RSS list screen by overriding hooks of RSSActivityBase with fixed values: a feed URL
 * and title read from string resources, a theme, a card grid adapter with a 16:9 ratio, and grid
 * layout numbers. onCreate looks up the swipe container after super.onCreate and wires
 * pull-to-refresh to loadFeed(true). The show and hide indicator methods act on that same view.
 * The binding helper and the reachability checker are static, so every instance of this class
 * shares them.
 */
package jalvatia.movies;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss96495 extends RSSActivityBase {

	/**
	 * Created on the first getItemBindingUtils call, then reused by every later instance of this
	 * class, including after the activity is recreated.
	 */
	private static RssBindingUtils cachedBindingUtils;
	private static AndromoActivity.ParentActivityHelper reachabilityChecker = new AndromoActivity.ParentActivityHelper();

	/**
	 * Null until onCreate finds it, and stays null if the layout has no swipe_container view; the
	 * refresh indicator methods check for that.
	 */
	private SwipeRefreshLayout swipeContainer;

	/**
	 * The same field is passed to createAdapter, so the adapter and hasFixedAspectRatio always
	 * report the same setting.
	 */
	private boolean fixedAspectRatio = true;
	int sourceId = SourceType.DEFAULT;

	@Override
	protected boolean isParentReachable() {
		return reachabilityChecker.isReachable(this, "material");
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.rss_main);
	}

	@Override
	public ItemBindingUtils getItemBindingUtils() {
		if (cachedBindingUtils == null) {
			cachedBindingUtils = new RssBindingUtils();
		}
		return cachedBindingUtils;
	}

	@Override
	protected final int getSourceId() {
		return sourceId;
	}

	@Override
	protected final boolean hasFixedAspectRatio() {
		return fixedAspectRatio;
	}

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Rss96495_rss_feed_url);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Rss96495_activity_title);
	}

	@Override
	protected final void hideRefreshIndicator() {
		// Calls made before onCreate, or when the view was not found, do nothing.
		if (swipeContainer != null) {
			swipeContainer.setRefreshing(false);
		}
	}

	@Override
	protected final void showRefreshIndicator() {
		if (swipeContainer != null) {
			swipeContainer.setRefreshing(true);
		}
	}

	@Override
	protected final Class<?> getContentActivityClass() {
		return RSSClassicContentActivity.class;
	}

	@Override
	protected final Intent createLaunchIntent() {
		return IntentHelper.createIntent(this, Rss96495.class);
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set activity title
		setToolbarTitle(R.string.Rss96495_activity_title);

		// swipe container
		this.swipeContainer =
				(SwipeRefreshLayout) findViewById(R.id.swipe_container);
		// Without the view, pull-to-refresh is never wired and only the inherited loading paths
		// remain.
		if (swipeContainer != null) {
			swipeContainer.setOnRefreshListener(
					new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public final void onRefresh() {
							// Each swipe calls the inherited loadFeed with true.
							Rss96495.this.loadFeed(true);
						}
					});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are inflated before super runs so the super call sees them; its return value is
		// passed on unchanged.
		getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Nothing extra is saved, so sourceId and fixedAspectRatio come back at their initial
		// values when the activity is recreated.
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		// The activity itself fills the first three arguments; the ratio string travels with the
		// fixed-aspect flag.
		return new CardGridAdapter(
				this,
				this,
				this,
				fixedAspectRatio,
				"16:9");
	}

	@Override
	protected final String getCategory() {
		return "RSS";
	}

	@Override
	protected final int getThemeResId() {
		return R.style.ActivityTheme_Rss96495;
	}

	@Override
	protected float getDecorationSize() {
		return 4;
	}

	@Override
	protected int getDecorationType() {
		return 1;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected int getLayoutColumns() {
		return 4;
	}

	@Override
	protected boolean getLayoutMatchNaturalSpanSize() {
		return true;
	}

	@Override
	protected float getLayoutMaxSpanSize() {
		return 0;
	}

	@Override
	protected int getLayoutMaxSpansLandscape() {
		return 5;
	}

	@Override
	protected int getLayoutMaxSpansPortrait() {
		return 4;
	}

	@Override
	protected float getLayoutMinSpanSize() {
		return 180;
	}

	@Override
	protected int getLayoutMinSpans() {
		// Same value as getLayoutMaxSpansPortrait, while getLayoutMaxSpansLandscape allows 5.
		return 4;
	}

	@Override
	protected int getLayoutStyle() {
		return 0;
	}

}
