/*
 * Binds search results to rows, each showing a clan's name, tag, member count, badge, war league
 * icon, location flag and up to three label icons. setClans replaces the whole list.
 * onBindViewHolder turns each SearchedClan into text and Glide image loads, building league and
 * flag image addresses from a base URL. The holder keeps the bound clan in mItem for the row's
 * click handling.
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

import app.ui.listeners.ClanSearchClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClanSearchAdapter extends RecyclerView.Adapter<ClanSearchAdapter.ViewHolder> {

    /**
     * Base address for league and flag images, read from the warreport.assets.url system property,
     * with a built-in default when the property is unset.
     */
    private static final String ASSETS_URL = System.getProperty("warreport.assets.url", "https://game-stats.example");

    private final Context mContext;

    public List<SearchedClan> mValues;
    public OnItemClickListener mOnItemClickListener;

    public ClanSearchAdapter(Context context) {
        mContext = context;
        mValues = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * A non-null list is kept as is, not copied, so later changes the caller makes to it alter
     * what the adapter holds. Null instead empties the list currently held. Either way every row
     * is redrawn.
     */
    public void setClans(List<SearchedClan> clans) {
        if (clans != null) {
            mValues = clans;
        } else {
            mValues.clear();
        }

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored on the holder so the row's click handling knows which clan is shown, even after
        // positions have changed.
        holder.mItem = mValues.get(position);

        holder.mNameTextView.setText(ConversionUtils.makeLtr(mValues.get(position).getName()));
        holder.mTagTextView.setText(mValues.get(position).getTag());
        // The clan_size string is a format pattern that receives the member count.
        holder.mSizeTextView.setText(String.format(mContext.getResources().getString(R.string.clan_size), mValues.get(position).getMembers()));

        GlideApp.with(mContext).load(holder.mItem.getBadgeUrls().getMedium())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.mClanBadgeImageView);

        // Every branch sets visibility explicitly because a recycled holder keeps the state of the
        // row it showed before. A league named Gold, for example, loads <base>/images/Gold.webp,
        // while "Unranked" hides the icon.
        if (!holder.mItem.getWarLeague().getName().equals("Unranked")) {
            holder.mLeagueImageView.setVisibility(View.VISIBLE);

            GlideApp.with(mContext).load(ASSETS_URL + "/images/" + holder.mItem.getWarLeague().getName() + ".webp")
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.mLeagueImageView);
        } else {
            holder.mLeagueImageView.setVisibility(View.GONE);
        }

        if (holder.mItem.getLocation() != null) {
            holder.mFlagImageView.setVisibility(View.VISIBLE);

            // Locations that are not countries fall back to the int flag. A country code such as
            // DE becomes de, giving <base>/images/flags/de.png.
            String countryCode = "int";

            if (holder.mItem.getLocation().isCountry()) {
                // Locale.ROOT keeps the lowercasing independent of the device locale, which could
                // otherwise change letters such as I.
                countryCode = holder.mItem.getLocation().getCountryCode().toLowerCase(Locale.ROOT);
            }

            String flagUrl = ASSETS_URL + "/images/flags/" + countryCode + ".png";

            GlideApp.with(mContext).load(flagUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.mFlagImageView);
        } else {
            holder.mFlagImageView.setVisibility(View.GONE);
        }

        List<Label> labels = holder.mItem.getLabels();

        // Label slots are filled by index, with one check per slot. With two labels, slot 3 is
        // hidden and slots 1 and 2 show labels 0 and 1; with none, all three are hidden.
        if (labels.size() > 2) {
            holder.mLabel3ImageView.setVisibility(View.VISIBLE);

            GlideApp.with(mContext).load(labels.get(2).getIconUrls().getMedium())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.mLabel3ImageView);
        } else {
            holder.mLabel3ImageView.setVisibility(View.GONE);
        }

        if (labels.size() > 1) {
            holder.mLabel2ImageView.setVisibility(View.VISIBLE);

            GlideApp.with(mContext).load(labels.get(1).getIconUrls().getMedium())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.mLabel2ImageView);
        } else {
            holder.mLabel2ImageView.setVisibility(View.GONE);
        }

        if (labels.size() > 0) {
            holder.mLabel1ImageView.setVisibility(View.VISIBLE);

            GlideApp.with(mContext).load(labels.get(0).getIconUrls().getMedium())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.mLabel1ImageView);
        } else {
            holder.mLabel1ImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public ClanSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_clan_search_item, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(SearchedClan item);
    }

    /**
     * Caches the row's views once per inflation so binding avoids repeated lookups. It is
     * non-static so its click listener can be given the enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView mNameTextView;
        public final TextView mTagTextView;
        public final TextView mSizeTextView;
        public final ImageView mClanBadgeImageView;
        public final ImageView mLeagueImageView;
        public final ImageView mFlagImageView;
        public final ImageView mLabel1ImageView;
        public final ImageView mLabel2ImageView;
        public final ImageView mLabel3ImageView;
        public SearchedClan mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mNameTextView = view.findViewById(R.id.clan_name_text_view);
            mTagTextView = view.findViewById(R.id.clan_tag_text_view);
            mSizeTextView = view.findViewById(R.id.clan_size_text_view);
            mClanBadgeImageView = view.findViewById(R.id.clan_badge_image_view);
            mLeagueImageView = view.findViewById(R.id.league_image_view);
            mFlagImageView = view.findViewById(R.id.flag_image_view);
            mLabel1ImageView = view.findViewById(R.id.label_1_image_view);
            mLabel2ImageView = view.findViewById(R.id.label_2_image_view);
            mLabel3ImageView = view.findViewById(R.id.label_3_image_view);

            // Forwards a click on the row to the registered listener
            view.setOnClickListener(new ClanSearchClickListener(ClanSearchAdapter.this, this));
        }
    }
}
