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

/**
 * An adapter for displaying all members data
 */
public class MembersRecyclerViewAdapter extends RecyclerView.Adapter<MembersRecyclerViewAdapter.ViewHolder> {

    private static final String ASSETS_URL = System.getProperty("warreport.assets.url", "https://assets.app-host.example");

    /**
     * The context used to get resources
     */
    private final Context mContext;
    /**
     * The members which are shown
     */
    private List<Member> mValues;

    /**
     * The "constructor" of this class
     *
     * @param context The context, from where this adapter was created
     */
    public MembersRecyclerViewAdapter(Context context) {
        // Starts empty, so getItemCount is 0 until setItems is called.
        mValues = new ArrayList<>();
        mContext = context;
    }

    /**
     * Gets the number of members which are currently showing in the recycler view
     */
    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Replaces the old values with new values
     *
     * @param newMembers The members, which will be shown in the recycler view
     */
    public void setItems(List<Member> newMembers) {
        // Keeps the given list itself, with no copy, and redraws every row.
        mValues = newMembers;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // The rank is 1-based: position 0 shows "1.".
        holder.mPositionTextView.setText(String.format(Locale.getDefault(), "%d.", position + 1));
        holder.mMemberNameView.setText(ConversionUtils.makeLtr(holder.mItem.getName()));
        // Each format string takes integer arguments. attacks_done receives attacks used, then
        // rounds played, for example 5 and 7.
        holder.mStarsView.setText(String.format(mContext.getResources().getString(R.string.stars_with_emoji), holder.mItem.getTotalStars()));
        holder.mPercentageView.setText(String.format(mContext.getResources().getString(R.string.destruction_value), holder.mItem.getTotalDestruction()));
        holder.mAttacksView.setText(String.format(mContext.getResources().getString(R.string.attacks_done), holder.mItem.getAttacksUsed(), holder.mItem.getRoundsPlayed()));
        // The image name is built from the townhall level, for example level 13 gives th13.webp.
        // The image cross-fades in once loaded.
        GlideApp.with(mContext).load(ASSETS_URL + "/townhalls/th" + holder.mItem.getTownhallLevel() + ".webp").transition(DrawableTransitionOptions.withCrossFade()).into(holder.mTownhallImage);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_members_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A class used for caching the single views
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mMemberNameView;
        public final TextView mStarsView;
        public final TextView mPercentageView;
        public final TextView mAttacksView;
        public final ImageView mTownhallImage;
        public final TextView mPositionTextView;
        /**
         * Set on every bind, so it always refers to the member shown in this row.
         */
        public Member mItem;

        /**
         * The "constructor" of this class
         *
         * @param view The view, from which the single views are grabbed
         */
        public ViewHolder(View view) {
            super(view);
            mMemberNameView = view.findViewById(R.id.member_name);
            mStarsView = view.findViewById(R.id.stars);
            mPercentageView = view.findViewById(R.id.percentage);
            mAttacksView = view.findViewById(R.id.attacks);
            mTownhallImage = view.findViewById(R.id.townhall_image);
            mPositionTextView = view.findViewById(R.id.position_text_view);
        }

    }
}
