/*
 * Binds each WarEvent in a list shared with AttackFragment to a row showing our member, the
 * opponent, a direction arrow, a star text and the destruction percentage. The list is held by
 * reference, so the fragment edits it and calls notifyDataSetChanged instead of creating a new
 * adapter. Each row is inflated from one layout, and its child views are looked up once in
 * ViewHolder and reused on every rebind.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link WarEvent}.
 */
public class AttackRecyclerViewAdapter extends RecyclerView.Adapter<AttackRecyclerViewAdapter.ViewHolder> {

	/**
	 * Stored without copying; the fragment owns and mutates this list.
	 */
	private final List<WarEvent> mValues;
	private final Context mContext;

	public AttackRecyclerViewAdapter(Context context, List<WarEvent> items) {
		mValues = items;
		mContext = context;
	}

	/**
	 * Takes the attribute's resource id when present and otherwise its data field, then looks that
	 * value up as a color resource.
	 */
	private static int resolveColorAttr(Context context, int colorAttr) {
		TypedValue typedValue = resolveThemeAttr(context, colorAttr);
		int colorRes = typedValue.resourceId != 0 ? typedValue.resourceId : typedValue.data;
		return ContextCompat.getColor(context, colorRes);
	}

	private static TypedValue resolveThemeAttr(Context context, int attrRes) {
		Resources.Theme theme = context.getTheme();
		TypedValue typedValue = new TypedValue();
		theme.resolveAttribute(attrRes, typedValue, true);
		return typedValue;
	}

	@Override
	public int getItemCount() {
		return mValues.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		holder.mItem = mValues.get(position);
		// Star counts outside 0 to 3 set no text, so a recycled row keeps the stars of the event
		// it last showed.
		switch (holder.mItem.getStars()) {
			case 0:
				holder.mStars.setText(mContext.getResources().getString(R.string.stars_0));
				break;
			case 1:
				holder.mStars.setText(mContext.getResources().getString(R.string.stars_1));
				break;
			case 2:
				holder.mStars.setText(mContext.getResources().getString(R.string.stars_2));
				break;
			case 3:
				holder.mStars.setText(mContext.getResources().getString(R.string.stars_3));
				break;
		}

		// destruction_value is a format string that takes the event's percentage.
		holder.mPercentage.setText(String.format(mContext.getResources().getString(R.string.destruction_value), holder.mItem.getPercentage()));
		// Both colors are resolved from the current theme on every bind.
		int backgroundColorDark = resolveColorAttr(mContext, R.attr.colorCardViewBackground);
		int backgroundColorLight = resolveColorAttr(mContext, R.attr.colorCardViewLightBackground);

		// The member column always shows our clan's player: the attacker when our member attacked,
		// the defender otherwise. The attacking side gets the light background, and the right
		// arrow shows for our attacks, the left arrow for the opponents' attacks.
		if (holder.mItem.isAttackerMember()) {
			holder.mMemberView.setText(ConversionUtils.makeLtr(holder.mItem.getAttacker()));
			holder.mOpponentView.setText(ConversionUtils.makeLtr(holder.mItem.getDefender()));
			holder.mMemberView.setBackgroundColor(backgroundColorLight);
			holder.mOpponentView.setBackgroundColor(backgroundColorDark);
			holder.mArrowLeft.setVisibility(View.GONE);
			holder.mArrowRight.setVisibility(View.VISIBLE);
		} else {
			holder.mMemberView.setText(ConversionUtils.makeLtr(holder.mItem.getDefender()));
			holder.mOpponentView.setText(ConversionUtils.makeLtr(holder.mItem.getAttacker()));
			holder.mMemberView.setBackgroundColor(backgroundColorDark);
			holder.mOpponentView.setBackgroundColor(backgroundColorLight);
			holder.mArrowLeft.setVisibility(View.VISIBLE);
			holder.mArrowRight.setVisibility(View.GONE);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.fragment_attack, parent, false);
		return new ViewHolder(view);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public final TextView mMemberView;
		public final TextView mOpponentView;
		public final ImageView mArrowLeft;
		public final ImageView mArrowRight;
		public final TextView mStars;
		public final TextView mPercentage;
		/**
		 * Replaced on every bind, so it always refers to the event currently shown in this row.
		 */
		public WarEvent mItem;

		public ViewHolder(View view) {
			super(view);
			mMemberView = view.findViewById(R.id.member);
			mOpponentView = view.findViewById(R.id.opponent);
			mArrowLeft = view.findViewById(R.id.arrow_left);
			mArrowRight = view.findViewById(R.id.arrow_right);
			mStars = view.findViewById(R.id.stars);
			mPercentage = view.findViewById(R.id.percentage);
		}

		@Override
		public String toString() {
			return super.toString() + " '" + mOpponentView.getText() + "'";
		}
	}
}
