/*
 * Feeds a RecyclerView with one card per item of a screen. Each card is inflated from rss_card,
 * and its image view gets the height-to-width ratio worked out once in the constructor. Binding
 * and taps are handed back to the screen through ItemSource and OnItemClickListener. The list is
 * read from the source on every count and bind, so the screen can change it in place and call
 * notifyDataSetChanged without giving the adapter a new list.
 */
package jalvatia.movies;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows a screen's items as cards of rss_card, bound by the screen's ItemBindingUtils.
 */
public class CardGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/** What a screen gives the cards: its items, and how to show one. */
	public interface ItemSource {

		List<Bundle> getItems();

		ItemBindingUtils getItemBindingUtils();
	}

	/** What a screen does when a card is tapped. */
	public interface OnItemClickListener {

		void onItemClick(Bundle item);
	}

	private final Context context;
	private final ItemSource source;
	private final OnItemClickListener listener;
	/** Height over width of each card's image, or 0 to keep the layout's height. */
	private final float imageRatio;

	/**
	 * @param aspectRatio width:height of the cards' images, such as "16:9", kept when fixedAspectRatio is set
	 */
	public CardGridAdapter(Context context, ItemSource source, OnItemClickListener listener,
			boolean fixedAspectRatio, String aspectRatio) {
		this.context = context;
		this.source = source;
		this.listener = listener;
		String[] sides = aspectRatio.split(":");
		// Second side over first: "16:9" gives 9/16 = 0.5625. With fixedAspectRatio off, the
		// string is still split but never parsed.
		this.imageRatio = fixedAspectRatio ? Float.parseFloat(sides[1]) / Float.parseFloat(sides[0]) : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View card = LayoutInflater.from(context).inflate(R.layout.rss_card, parent, false);
		((RatioImageView) card.findViewById(R.id.image)).ratio = imageRatio;
		return new RecyclerView.ViewHolder(card) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final Bundle item = source.getItems().get(position);
		source.getItemBindingUtils().bind(item, holder.itemView);
		// The listener captures this position's Bundle and is replaced on every rebind, so a
		// recycled card always reports the item it shows now.
		holder.itemView.setOnClickListener(view -> listener.onItemClick(item));
	}

	@Override
	public int getItemCount() {
		return source.getItems().size();
	}

	/** An image whose height follows its width by a ratio, when one is set. */
	public static class RatioImageView extends ImageView {

		float ratio;

		public RatioImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if (ratio > 0) {
				// Width comes from the parent's spec and the measured height is overridden: a
				// width of 400 at ratio 0.5625 gives 225.
				setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredWidth() * ratio));
			}
		}
	}
}
