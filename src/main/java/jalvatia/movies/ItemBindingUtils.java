/*
 * Lets adapters and item screens show a Bundle item without knowing its fields.
 */
package jalvatia.movies;

import android.os.Bundle;
import android.view.View;

/**
 * Shows an item's fields in the views of a card or an item screen.
 */
public interface ItemBindingUtils {

	void bind(Bundle item, View view);
}
