/*
 * Shows war statistics as a list that mixes section headers with three-column stat rows. Each
 * AdapterItem reports its own view type. Type 1 selects the header layout and holder, and every
 * other type selects the stat layout and holder. onBindViewHolder casts the item value to
 * StatHeader or Stat using the same test. setData replaces the whole list by reference, without
 * copying it.
 */
package de.garsalio.warreport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyWarStatRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolder> {

  /**
   * Must match the view type that header items report; any other value is treated as a stat row.
   */
  private final int TYPE_HEADER = 1;
  /**
   * Starts empty, so getItemCount returns 0 until setData is called.
   */
  private List<AdapterItem<?>> mValues = new ArrayList<>();

  @Override
  public int getItemCount() {
    return mValues.size();
  }

  @Override
  public int getItemViewType(int position) {
    return mValues.get(position).getViewType();
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    // The holder cast relies on onCreateViewHolder having picked the holder by the same type test.
    // An item of type 1 whose value is not a StatHeader throws ClassCastException.
    if (getItemViewType(position) == TYPE_HEADER) {
      final StatHeader item = (StatHeader) mValues.get(position).getValue();
      HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
      viewHolder.mTitleView.setText(item.getTitle());
    } else {
      final Stat item = (Stat) mValues.get(position).getValue();
      StatViewHolder viewHolder = (StatViewHolder) holder;
      viewHolder.mLabelView.setText(item.getLabel());
      viewHolder.mClanValueView.setText(item.getClanValue());
      viewHolder.mOpponentValueView.setText(item.getOpponentValue());
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_HEADER) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.fragment_war_stat_header, parent, false);
      return new HeaderViewHolder(view);
    } else {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.fragment_war_stat, parent, false);
      return new StatViewHolder(view);
    }
  }

  public void setData(List<AdapterItem<?>> stats) {
    this.mValues = stats;
    // Refreshes the whole list without per-item change information, so every visible row is bound
    // again.
    notifyDataSetChanged();
  }

  public static class HeaderViewHolder extends ViewHolder {

    public final TextView mTitleView;

    public HeaderViewHolder(View view) {
      super(view);
      mTitleView = view.findViewById(R.id.title);
    }
  }

  public static class StatViewHolder extends ViewHolder {

    public final TextView mClanValueView;
    public final TextView mLabelView;
    public final TextView mOpponentValueView;

    public StatViewHolder(View view) {
      super(view);
      mLabelView = view.findViewById(R.id.label);
      mClanValueView = view.findViewById(R.id.clan_value);
      mOpponentValueView = view.findViewById(R.id.opponent_value);
    }
  }
}
