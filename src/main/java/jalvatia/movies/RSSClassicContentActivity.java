/*
 * Item screen. It binds the Bundle passed in EXTRA_ITEM to rss_content with RssBindingUtils and
 * takes its title from EXTRA_TITLE. Up is always shown; it restarts the intent in EXTRA_BACK with
 * the screens above it cleared, then closes. RSSActivityBase.onItemClick sets all three extras.
 */
package jalvatia.movies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows one item of a feed screen, under that screen's title; Up leads back to that screen.
 */
public class RSSClassicContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_content);
		setTitle(getIntent().getStringExtra(RSSActivityBase.EXTRA_TITLE));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		new RssBindingUtils().bind(getIntent().getBundleExtra(RSSActivityBase.EXTRA_ITEM), findViewById(android.R.id.content));
	}

	@Override
	public boolean onNavigateUp() {
		// Back to the feed screen by the intent its createLaunchIntent made, the way AndromoActivity
		// goes up.
		Intent back = getIntent().getParcelableExtra(RSSActivityBase.EXTRA_BACK);
		startActivity(back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
		return true;
	}
}
