/*
 * Adapter for the group table built by GroupFragment. Each item's type selects the header or row
 * layout in onCreateViewHolder. onBindViewHolder fills a row with a badge loaded through Glide,
 * the name, the star total, the rounded destruction and the position. setItems swaps the whole
 * list and redraws.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so the count is 0 until setItems is called.
     */
    private List<GroupItem<?>> mValues = new ArrayList<>();
    private final Context mContext;

    public GroupRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mValues.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.mItem = (CWLClanResult) mValues.get(position).getValue();

            // Loads the medium badge URL and cross-fades it into the image view once loaded.
            GlideApp.with(mContext)
                    .load(itemViewHolder.mItem.getBadgeUrls().getMedium())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemViewHolder.mClanBadgeImageView);

            itemViewHolder.mClanNameView.setText(ConversionUtils.makeLtr(itemViewHolder.mItem.getName()));
            itemViewHolder.mStarsView.setText(String.format(mContext.getResources().getString(R.string.stars_with_emoji), itemViewHolder.mItem.getTotalStars()));
            // Math.round on a float yields an int, so a total of 1207.5 is shown as 1208.
            itemViewHolder.mPercentageView.setText(String.format(mContext.getResources().getString(R.string.destruction_value), Math.round(itemViewHolder.mItem.getTotalDestruction())));
            // Uses the raw adapter position. With the header at position 0, the top clan is
            // labelled "1.".
            itemViewHolder.mPositionTextView.setText(String.format(Locale.getDefault(), "%d.", position));
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).mTitleTextView.setText((String) mValues.get(position).getValue());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GroupItem.TYPE_ROW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_group_item, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == GroupItem.TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_group_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            // Only TYPE_ROW and TYPE_HEADER have layouts; any other type throws.
            throw new RuntimeException("Couldn't find a type that matches " + viewType + ".");
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then rebinds every row.
     */
    public void setItems(List<GroupItem<?>> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTitleTextView;

        public HeaderViewHolder(View view) {
            super(view);
            mTitleTextView = view.findViewById(R.id.title_text_view);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Reassigned on every bind to the clan currently shown by this holder.
         */
        public CWLClanResult mItem;
        public final ImageView mClanBadgeImageView;
        public final TextView mClanNameView;
        public final TextView mStarsView;
        public final TextView mPercentageView;
        public final TextView mPositionTextView;

        public ItemViewHolder(View view) {
            super(view);
            mClanBadgeImageView = view.findViewById(R.id.clan_badge);
            mClanNameView = view.findViewById(R.id.clan_name);
            mStarsView = view.findViewById(R.id.stars);
            mPercentageView = view.findViewById(R.id.percentage);
            mPositionTextView = view.findViewById(R.id.position_text_view);
        }
    }
}
