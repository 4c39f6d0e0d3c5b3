/*
 * Binds PastWar entries to rows that each hold two alternative panels. The classic war panel shows
 * both clans' names, badges, stars, destruction and result. The league war panel shows a season
 * title, a league change text and stars. An entry whose opponent has no name is drawn as a league
 * war, the same test PastWarFragment uses when it assigns the league that getNewLeague returns.
 * setWars replaces the list as a whole, and each bind converts the entry's compact end-time text
 * from UTC to the device's time zone.
 */
package de.garsalio.warreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.Month;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.ChronoField;

public class PastWarRecyclerViewAdapter extends RecyclerView.Adapter<PastWarRecyclerViewAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before setWars; after setWars this is the caller's own
     * list.
     */
    private List<PastWar> mValues = new ArrayList<>();
    private final Context mContext;

    public PastWarRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Passing true makes resolveAttribute follow references through to the final value.
     */
    private static TypedValue resolveThemeAttr(@NonNull Context context, int attrRes){
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(attrRes, typedValue, true);
        return typedValue;
    }

    private static int resolveColorAttr(@NonNull Context context, int colorAttr){
        final TypedValue resolvedAttr = resolveThemeAttr(context,colorAttr);
        // resourceId is used if it's a ColorStateList, and data if it's a color reference or a hex color
        int colorRes = resolvedAttr.resourceId;

        if(colorRes==0 ){
            colorRes = resolvedAttr.data;
        }

        return ContextCompat.getColor(context,colorRes);
    }

    @NonNull
    @Override
    public PastWarRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_past_war, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Stored on the holder so that it refers to the entry currently bound there.
        holder.mItem = mValues.get(position);

        DateTimeFormatter formatter =
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of("Z"));
        // The slicing needs at least 15 characters: year at 0–3, month 4–5, day 6–7, one separator
        // at 8 that is skipped, then hour, minute and second at 9–14; for example 20200115T183000
        // becomes 2020-01-15 18:30:00.
        String dateString = TextUtils.join("", new String[]{holder.mItem.getEndTime().substring(0, 4), "-", holder.mItem.getEndTime().substring(4, 6), "-", holder.mItem.getEndTime().substring(6, 8), " ", holder.mItem.getEndTime().substring(9, 11), ":", holder.mItem.getEndTime().substring(11, 13), ":", holder.mItem.getEndTime().substring(13, 15)});
        // The formatter's zone Z makes the text read as UTC; the next line moves the same instant
        // into the device's zone, so near a month boundary the season month and year can differ
        // from the UTC ones.
        ZonedDateTime zonedDateTime = ZonedDateTime.parse(dateString, formatter);
        zonedDateTime = zonedDateTime.toInstant().atZone(ZoneId.systemDefault());

        //Normal war
        if (holder.mItem.getOpponent().getName() != null) {
            // Both panels are set on every bind because a recycled holder may last have shown the
            // other kind of war.
            holder.mClassicWarView.setVisibility(View.VISIBLE);
            holder.mCWLWarView.setVisibility(View.GONE);

            holder.mClanScoreView.setText(String.valueOf(holder.mItem.getClan().getStars()));
            holder.mOpponentScoreView.setText(String.valueOf(holder.mItem.getOpponent().getStars()));

            // total_destruction_value is a format string that receives each side's destruction
            // percentage.
            holder.mClanPercentageView.setText(String.format(mContext.getResources().getString(R.string.total_destruction_value), holder.mItem.getClan().getDestructionPercentage()));
            holder.mOpponentPercentageView.setText(String.format(mContext.getResources().getString(R.string.total_destruction_value), holder.mItem.getOpponent().getDestructionPercentage()));

            // Only "win", "lose" and "tie" are recognised; any other value clears the text but
            // keeps the previous colour.
            switch (holder.mItem.getResult()) {
                case "win":
                    holder.mResultView.setText(mContext.getResources().getString(R.string.victory));
                    holder.mResultView.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                    break;
                case "lose":
                    holder.mResultView.setText(mContext.getResources().getString(R.string.defeat));
                    holder.mResultView.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                    break;
                case "tie":
                    holder.mResultView.setText(mContext.getResources().getString(R.string.draw));
                    holder.mResultView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    break;
                default:
                    holder.mResultView.setText("");
            }

            holder.mClanNameView.setText(ConversionUtils.makeLtr(holder.mItem.getClan().getName()));
            holder.mOpponentNameView.setText(ConversionUtils.makeLtr(holder.mItem.getOpponent().getName()));

            // Glide loads each clan's medium-size badge into its view with a cross-fade.
            GlideApp.with(mContext).load(holder.mItem.getClan().getBadgeUrls().getMedium()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.mClanBadgeView);
            GlideApp.with(mContext).load(holder.mItem.getOpponent().getBadgeUrls().getMedium()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.mOpponentBadgeView);
        } else {
            holder.mClassicWarView.setVisibility(View.GONE);
            holder.mCWLWarView.setVisibility(View.VISIBLE);

            // The badges are cleared so a holder last used for a classic war does not keep its
            // images.
            holder.mClanBadgeView.setImageDrawable(null);
            holder.mOpponentBadgeView.setImageDrawable(null);

            //Set Title for war
            Month month = Month.of(zonedDateTime.getMonthValue());
            // The month name uses the full standalone form in the device locale, for example
            // "January" in English; the season string receives it with the local year.
            Locale locale = Locale.getDefault();
            DateTimeFormatterBuilder monthFormatterBuilder = new DateTimeFormatterBuilder();
            monthFormatterBuilder.appendText(ChronoField.MONTH_OF_YEAR, TextStyle.FULL_STANDALONE);
            String monthName = monthFormatterBuilder.toFormatter(locale).format(month);
            holder.mTitleView.setText(String.format(mContext.getResources().getString(R.string.season), monthName, zonedDateTime.getYear()));

            //Set text for CWL result view
            if (holder.mItem.getResult() == null) {
                // A missing result reads as staying in the league, in the theme's accent colour;
                // "win" reads as promotion and "tie" as demotion, matching how PastWarFragment
                // steps its league index. No other value sets the text or colour.
                holder.mCWLResultView.setText(String.format(mContext.getResources().getString(R.string.stayed_in), holder.mItem.getNewLeague()));
                int accentColor = resolveColorAttr(mContext, R.attr.colorAccent);
                holder.mCWLResultView.setTextColor(accentColor);
            } else if (holder.mItem.getResult().equals("win")) {
                holder.mCWLResultView.setText(String.format(mContext.getResources().getString(R.string.promoted_to), holder.mItem.getNewLeague()));
                holder.mCWLResultView.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
            } else if (holder.mItem.getResult().equals("tie")) {
                holder.mCWLResultView.setText(String.format(mContext.getResources().getString(R.string.demoted_to), holder.mItem.getNewLeague()));
                holder.mCWLResultView.setTextColor(mContext.getResources().getColor(R.color.colorRed));
            }
            // Only the clan's own stars are shown for a league war.
            holder.mStarsView.setText(String.valueOf(holder.mItem.getClan().getStars()));
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * The given list is stored as is and the whole list is redrawn.
     */
    public void setWars(List<PastWar> wars) {
        mValues = wars;
        notifyDataSetChanged();
    }

    /**
     * Looks up the views of both panels once per holder so that binding only sets their contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mClassicWarView;
        public final TextView mClanNameView;
        public final TextView mOpponentNameView;
        public final ImageView mClanBadgeView;
        public final ImageView mOpponentBadgeView;
        public final TextView mClanScoreView;
        public final TextView mOpponentScoreView;
        public final TextView mClanPercentageView;
        public final TextView mOpponentPercentageView;
        public final TextView mResultView;

        public final View mCWLWarView;
        public final TextView mTitleView;
        public final TextView mCWLResultView;
        public final TextView mStarsView;

        /**
         * Replaced on every bind with the entry at that position.
         */
        public PastWar mItem;

        public ViewHolder(View view) {
            super(view);
            mClassicWarView = view.findViewById(R.id.classic_war);
            mCWLWarView = view.findViewById(R.id.cwl_war);
            mClanScoreView = view.findViewById(R.id.clanScoreView);
            mOpponentScoreView = view.findViewById(R.id.opponentScoreView);

            mClanPercentageView = view.findViewById(R.id.clanPercentageView);
            mOpponentPercentageView = view.findViewById(R.id.opponentPercentageView);

            mResultView = view.findViewById(R.id.resultView);

            mClanNameView = view.findViewById(R.id.clan_name);
            mOpponentNameView = view.findViewById(R.id.opponent_name);

            mClanBadgeView = view.findViewById(R.id.clan_badge);
            mOpponentBadgeView = view.findViewById(R.id.opponent_badge);

            mTitleView = view.findViewById(R.id.titleView);
            mCWLResultView = view.findViewById(R.id.cwlResultView);
            mStarsView = view.findViewById(R.id.starsView);
        }

    }
}
