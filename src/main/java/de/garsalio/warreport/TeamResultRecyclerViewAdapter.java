/*
 * Binds one row per player of the viewed side: the map position and name, the tag, a town hall
 * image, up to two attack slots and the best defense against that player. TeamResultFragment
 * creates the adapter with the CWL flag and replaces the whole list through setData. Rows read the
 * labels that the fragment's setPlayerList prepared, so the attacked-opponent names line up with
 * the attacks array by index.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Player}.
 */
public class TeamResultRecyclerViewAdapter extends RecyclerView.Adapter<TeamResultRecyclerViewAdapter.ViewHolder> {

    /**
     * Base URL for town hall images; a "warreport.assets.url" system property replaces the
     * default.
     */
    private static final String ASSETS_URL = System.getProperty("warreport.assets.url", "https://assets.game-stats.example");

    /**
     * Starts empty, so getItemCount returns 0 before the first setData. setData stores the
     * caller's list itself, not a copy.
     */
    private List<Player> mValues;
    /**
     * Fixed for the adapter's lifetime; decides whether a missing second attack shows as not used
     * or hides its slot.
     */
    private final boolean mIsCWL;
    /**
     * Used to load images and strings; the ViewHolder constructor also uses it for the label
     * icons.
     */
    private final Context mContext;

    public TeamResultRecyclerViewAdapter(Context context, boolean isCWL) {
        mValues = new ArrayList<>();
        mContext = context;
        mIsCWL = isCWL;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Replaces the list and redraws every row; no per-item change events are sent.
     */
    public void setData(List<Player> players) {
        mValues = players;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Rows are recycled, so each branch below sets its views explicitly; otherwise a row would
        // keep an earlier player's values.
        holder.mItem = mValues.get(position);
        String nameString = holder.mItem.getMapPosition() + ". " +
                ConversionUtils.makeLtr(holder.mItem.getName());
        holder.mPlayerName.setText(nameString);
        holder.mPlayerTag.setText(holder.mItem.getTag());
        // The town hall level picks the file, e.g. level 12 loads ASSETS_URL +
        // "/townhalls/th12.webp".
        GlideApp.with(mContext)
                .load(new StringBuilder(ASSETS_URL).append("/townhalls/th")
                                .append(holder.mItem.getTownhallLevel()).append(".webp")
                                .toString())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.mTownhallImage);

        Attack[] attacks = holder.mItem.getAttacks();
        if (attacks != null && attacks.length > 0) {
            // Stars 0 to 3 map to their string resources; any other value matches no case and
            // leaves the recycled text unchanged.
            switch (attacks[0].getStars()) {
                case 0:
                    holder.mAttack1Stars.setText(mContext.getString(R.string.stars_0));
                    break;
                case 1:
                    holder.mAttack1Stars.setText(mContext.getString(R.string.stars_1));
                    break;
                case 2:
                    holder.mAttack1Stars.setText(mContext.getString(R.string.stars_2));
                    break;
                case 3:
                    holder.mAttack1Stars.setText(mContext.getString(R.string.stars_3));
                    break;
            }
            // Name 0 pairs with attacks[0] because setPlayerList adds the names in attack order.
            holder.mAttack1Opponent.setText(holder.mItem.getAttackedOpponentNames().get(0));
            // destruction_value is a format string filled with the attack's destruction
            // percentage.
            holder.mAttack1Percentage.setText(String.format(mContext.getResources().getString(R.string.destruction_value), attacks[0].getDestructionPercentage()));
        } else {
            holder.mAttack1Stars.setText("");
            holder.mAttack1Opponent.setText(mContext.getString(R.string.not_used));
            holder.mAttack1Percentage.setText("");
        }
        // Three outcomes: a second attack fills slot 2; with no second attack in a regular war,
        // slot 2 shows not used; with the CWL flag set, the slot's layout, stars and percentage
        // are hidden.
        if (attacks != null && attacks.length > 1) {
            switch (attacks[1].getStars()) {
                case 0:
                    holder.mAttack2Stars.setText(mContext.getString(R.string.stars_0));
                    break;
                case 1:
                    holder.mAttack2Stars.setText(mContext.getString(R.string.stars_1));
                    break;
                case 2:
                    holder.mAttack2Stars.setText(mContext.getString(R.string.stars_2));
                    break;
                case 3:
                    holder.mAttack2Stars.setText(mContext.getString(R.string.stars_3));
                    break;
            }
            holder.mAttack2Opponent.setText(holder.mItem.getAttackedOpponentNames().get(1));
            holder.mAttack2Percentage.setText(String.format(mContext.getResources().getString(R.string.destruction_value), attacks[1].getDestructionPercentage()));
        } else if (!mIsCWL) {
            holder.mAttack2Stars.setText("");
            holder.mAttack2Opponent.setText(mContext.getString(R.string.not_used));
            holder.mAttack2Percentage.setText("");
        } else {
            holder.mAttack2LeftLayout.setVisibility(View.GONE);
            holder.mAttack2Percentage.setVisibility(View.GONE);
            holder.mAttack2Stars.setVisibility(View.GONE);
        }
        // The best attack against this player; without one, the slot shows no_defense with empty
        // stars and percentage.
        Attack deffAttack = holder.mItem.getBestOpponentAttack();
        if (deffAttack != null) {
            switch (deffAttack.getStars()) {
                case 0:
                    holder.mDefenseStars.setText(mContext.getString(R.string.stars_0));
                    break;
                case 1:
                    holder.mDefenseStars.setText(mContext.getString(R.string.stars_1));
                    break;
                case 2:
                    holder.mDefenseStars.setText(mContext.getString(R.string.stars_2));
                    break;
                case 3:
                    holder.mDefenseStars.setText(mContext.getString(R.string.stars_3));
                    break;
            }
            holder.mDefenseOpponent.setText(holder.mItem.getDefendedOpponentName());
            holder.mDefensePercentage.setText(String.format(mContext.getResources().getString(R.string.destruction_value), deffAttack.getDestructionPercentage()));
        } else {
            holder.mDefenseStars.setText("");
            holder.mDefenseOpponent.setText(mContext.getString(R.string.no_defense));
            holder.mDefensePercentage.setText("");
        }
    }

    /**
     * Inflates with the parent for layout params but with attachToRoot false, because RecyclerView
     * attaches rows itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.fragment_team_result, parent, false);
        return new ViewHolder(view);
    }

    /**
     * An inner class rather than a static one, so its constructor can reach the adapter's mContext
     * for the label icons.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mPlayerName;
        public final TextView mAttack1Stars;
        public final TextView mAttack1Percentage;
        public final TextView mAttack1Opponent;
        public final TextView mAttack2Stars;
        public final TextView mAttack2Percentage;
        public final TextView mAttack2Opponent;
        public final TextView mDefenseStars;
        public final TextView mDefensePercentage;
        public final TextView mDefenseOpponent;
        public final TextView mPlayerTag;
        public final ImageView mTownhallImage;
        public final ConstraintLayout mAttack2LeftLayout;
        /**
         * The player most recently bound to this row by onBindViewHolder.
         */
        public Player mItem;

        /**
         * Looks up every row view once. It also sets the sword icons on both attack labels and the
         * shield icon on the defense label here, so binding doesn't repeat that work.
         */
        public ViewHolder(View view) {
            super(view);
            mPlayerName = view.findViewById(R.id.player_name);
            mAttack1Stars = view.findViewById(R.id.attack_1_stars);
            mAttack1Percentage = view.findViewById(R.id.attack_1_percentage);
            mAttack1Opponent = view.findViewById(R.id.attack_1_opponent);
            mAttack2Stars = view.findViewById(R.id.attack_2_stars);
            mAttack2Percentage = view.findViewById(R.id.attack_2_percentage);
            mAttack2Opponent = view.findViewById(R.id.attack_2_opponent);
            mDefenseStars = view.findViewById(R.id.defense_stars);
            mDefensePercentage = view.findViewById(R.id.defense_percentage);
            mDefenseOpponent = view.findViewById(R.id.defense_opponent);
            mPlayerTag = view.findViewById(R.id.player_tag);
            mTownhallImage = view.findViewById(R.id.townhall_image);
            mAttack2LeftLayout = view.findViewById(R.id.attack_2_left_layout);

            ((TextView) view.findViewById(R.id.attack_1_label))
                    .setCompoundDrawablesWithIntrinsicBounds(
                            AppCompatResources.getDrawable(mContext, R.drawable.ic_sword_blue_14dp), null, null, null
                    );
            ((TextView) view.findViewById(R.id.attack_2_label))
                    .setCompoundDrawablesWithIntrinsicBounds(
                            AppCompatResources.getDrawable(mContext, R.drawable.ic_sword_blue_14dp), null, null, null
                    );
            ((TextView) view.findViewById(R.id.defense_label))
                    .setCompoundDrawablesWithIntrinsicBounds(
                            AppCompatResources.getDrawable(mContext, R.drawable.ic_shield_blue_14dp), null, null, null
                    );
        }
    }
}
