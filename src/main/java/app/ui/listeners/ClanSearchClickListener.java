/*
 * Forwards a tap on a clan search row to the adapter's item listener. The row's value is looked up
 * in adapter.mValues by the holder's binding position at the moment of the tap.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.garsalio.warreport.ClanSearchAdapter;

public final class ClanSearchClickListener implements View.OnClickListener {
    // class variables

    public final ClanSearchAdapter adapter;
    public final ClanSearchAdapter.ViewHolder viewHolder;

    // constructors

    public ClanSearchClickListener(ClanSearchAdapter adapter, ClanSearchAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    // public methods
    
    @Override
    public void onClick(View view) {
        // The position is read at click time, not bind time, because rows can move. NO_POSITION
        // means the holder is no longer bound, and such a tap is ignored, as is a tap when no
        // listener is set.
        int position = viewHolder.getBindingAdapterPosition();
        if (adapter.mOnItemClickListener != null &&
                position != RecyclerView.NO_POSITION) {
            adapter.mOnItemClickListener.onItemClick(adapter.mValues.get(position));
        }
    }
}
