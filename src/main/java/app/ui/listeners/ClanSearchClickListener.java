package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.garsalio.warreport.ClanSearchAdapter;
import de.garsalio.warreport.SearchedClan;

public final class ClanSearchClickListener implements View.OnClickListener {
    // class variables

    public final ClanSearchAdapter.ViewHolder viewHolder;

    // constructors

    public ClanSearchClickListener(ClanSearchAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    // public methods
    
    @Override
    public void onClick(View view) {
        int position = viewHolder.getBindingAdapterPosition();
        if (viewHolder.this$0.mOnItemClickListener != null &&
                position != RecyclerView.NO_POSITION) {
            viewHolder.this$0.mOnItemClickListener.onItemClick((SearchedClan) viewHolder.this$0.mValues.get(position));
        }
    }
}
