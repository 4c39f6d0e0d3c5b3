/*
 * Binds a flat list of AdapterItem rows to a RecyclerView with two row kinds: headers that show a
 * title, and war results that show both sides' names and star counts. The view type stored in each
 * item picks the layout in onCreateViewHolder and the cast in onBindViewHolder, so an item's value
 * type must match its view type. Star counts get outcome colors when the war has ended and the
 * theme's primary text color otherwise.
 */
package de.garsalio.warreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RoundsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any view type other than this is treated as a war result row.
     */
    private final int TYPE_HEADER = 1;
    private List<AdapterItem<?>> mValues = new ArrayList<>();
    private final Context mContext;

    public RoundsRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns an ARGB color for a theme attribute, loaded from the referenced resource when there
     * is one, else taken from the inline value.
     */
    private static int resolveColorAttr(Context context, @AttrRes int colorAttr) {
        TypedValue typedValue = resolveThemeAttr(context, colorAttr);
        // resourceId is set if the attribute references a resource (e.g. a ColorStateList), data holds a literal hex color
        if (typedValue.resourceId == 0) {
            return typedValue.data;
        }
        return ContextCompat.getColor(context, typedValue.resourceId);
    }

    private static TypedValue resolveThemeAttr(Context context, @AttrRes int attrRes) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        // Passing true follows references, so an attribute that points to another attribute
        // resolves to its final value.
        theme.resolveAttribute(attrRes, typedValue, true);
        return typedValue;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mValues.get(position).getViewType();
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            final CWLWarResultHeader row = (CWLWarResultHeader) mValues.get(position).getValue();
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            holder.mTitleView.setText(row.getTitle());
        } else {
            final CWLWarResult row = (CWLWarResult) mValues.get(position).getValue();
            WarResultViewHolder holder = (WarResultViewHolder) viewHolder;
            // Names pass through ConversionUtils.makeLtr, and star counts are formatted with the
            // device locale.
            holder.mClanNameView.setText(ConversionUtils.makeLtr(row.getClanName()));
            holder.mClanStarsView.setText(String.format(Locale.getDefault(), "%d", row.getClanStars()));
            holder.mOpponentNameView.setText(ConversionUtils.makeLtr(row.getOpponentName()));
            holder.mOpponentStarsView.setText(String.format(Locale.getDefault(), "%d", row.getOpponentStars()));
            // Only the exact state string warEnded gets win, loss or draw colors.
            if (row.getState().equals("warEnded")) {
                // More stars wins, and equal stars fall back to destruction percentage; for
                // example, 25 to 25 stars with 98.0 against 97.5 destruction colors the clan green
                // and the opponent red.
                if (row.getClanStars() > row.getOpponentStars() || (row.getClanStars() == row.getOpponentStars() && row.getClanDestruction() > row.getOpponentDestruction())) {
                    holder.mClanStarsView.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                    holder.mOpponentStarsView.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                } else {
                    if (row.getClanStars() < row.getOpponentStars() || (row.getClanStars() == row.getOpponentStars() && row.getClanDestruction() < row.getOpponentDestruction())) {
                        holder.mClanStarsView.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                        holder.mOpponentStarsView.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                    } else {
                        // Equal stars and equal destruction count as a draw, shown white on both
                        // sides.
                        holder.mClanStarsView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                        holder.mOpponentStarsView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    }

                }
            } else {
                // Rows are recycled, so the color is reset here; otherwise a view last bound to an
                // ended war would keep its green or red.
                int color = resolveColorAttr(mContext, android.R.attr.textColorPrimary);
                holder.mClanStarsView.setTextColor(color);
                holder.mOpponentStarsView.setTextColor(color);
            }
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_rounds_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_rounds_item, parent, false);
            return new WarResultViewHolder(view);
        }
    }

    /**
     * Keeps the given list itself, not a copy, and then redraws every row, so later changes to
     * that list must be followed by another notify.
     */
    public void setItems(List<AdapterItem<?>> items) {
        mValues = items;
        this.notifyDataSetChanged();
    }

    /**
     * Holds the four text views of a war result row, looked up once for each inflated view.
     */
    public static class WarResultViewHolder extends RecyclerView.ViewHolder {
        public final TextView mClanNameView;
        public final TextView mClanStarsView;
        public final TextView mOpponentNameView;
        public final TextView mOpponentStarsView;

        public WarResultViewHolder(View view) {
            super(view);
            mClanNameView = view.findViewById(R.id.clan_name);
            mClanStarsView = view.findViewById(R.id.clan_stars);
            mOpponentNameView = view.findViewById(R.id.opponent_name);
            mOpponentStarsView = view.findViewById(R.id.opponent_stars);
        }
    }

    /**
     * Holds the title view of a round header row.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTitleView;

        public HeaderViewHolder(View view) {
            super(view);
            mTitleView = view.findViewById(R.id.title);
        }
    }
}
