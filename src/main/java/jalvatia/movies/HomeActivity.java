/*
 * Home screen: a plain list of the titles in activity_000_titles. Tapping row n starts the
 * activity whose fully qualified class name is entry n of activity_000_classes, so the two arrays
 * must keep the same length and order.
 */
package jalvatia.movies;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's start: lists the feed screens and opens the tapped one.
 */
public class HomeActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.activity_000_titles)));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		String[] classes = getResources().getStringArray(R.array.activity_000_classes);
		startActivity(new Intent().setClassName(this, classes[position]));
	}
}
