/*
 * Lets clan list items be swiped left or right to delete them, while drag-to-move stays off. As a
 * card moves, onChildDraw paints a red strip behind it up to the swipe edge, with a delete icon on
 * the exposed side, and tells the listener when a swipe starts or ends. onSwiped passes the item's
 * adapter position to the listener for deletion.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private final ColorDrawable background;
    private final Drawable icon;
    private final ClanFragment.OnListFragmentInteractionListener mListener;

    public SwipeToDeleteCallback(ClanRecyclerViewAdapter adapter, ClanFragment.OnListFragmentInteractionListener listener, Context context) {
        // Drag flags 0 disable moving; both horizontal directions count as swipes.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);

        mListener = listener;
        // The icon comes from the adapter's context and the red color from the passed context.
        icon = ContextCompat.getDrawable(adapter.getContext(), R.drawable.ic_delete_white_24dp);
        background = new ColorDrawable(context.getResources().getColor(R.color.colorRed));
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;
        View cardView = itemView.findViewById(R.id.card_view);
        int backgroundCornerOffset = 30; //extra background width beyond the swipe distance

        // The horizontal inset equals the vertical gap, so the icon sits as far from the card's
        // side as from its top. Example: a 120 px card and a 24 px icon give a 48 px margin.
        int iconMargin = (cardView.getHeight() - icon.getIntrinsicHeight()) / 2;
        int iconTop = cardView.getTop() + (cardView.getHeight() - icon.getIntrinsicHeight()) / 2;
        int iconBottom = iconTop + icon.getIntrinsicHeight();

        if (dX > 0) { // Swiping to the right
            // Called on every frame in which the card is off its rest position, not only once per
            // swipe.
            mListener.onSwipeStart();

            int iconLeft = cardView.getLeft() + iconMargin;
            int iconRight = (cardView.getLeft() + iconMargin) + icon.getIntrinsicWidth();
            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

            // The strip runs from the card's left edge to 30 px past the finger; for example, dX
            // 100 ends it 130 px right of the card's left edge.
            background.setBounds(cardView.getLeft(), cardView.getTop(), cardView.getLeft() + ((int) dX) + backgroundCornerOffset, cardView.getBottom());
        } else if (dX < 0) { // Swiping to the left
            mListener.onSwipeStart();

            int iconLeft = cardView.getRight() - iconMargin - icon.getIntrinsicWidth();
            int iconRight = cardView.getRight() - iconMargin;
            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

            // Mirror of the right swipe: dX is negative, so the strip starts 30 px left of where
            // the card's right edge has moved to.
            background.setBounds(cardView.getRight() + ((int) dX) - backgroundCornerOffset, cardView.getTop(), cardView.getRight(), cardView.getBottom());
        } else { // view is unSwiped
            mListener.onSwipeEnd();
            // With dX 0 the card is at rest, so the strip is emptied and nothing visible is drawn.
            background.setBounds(0, 0, 0, 0);
        }

        background.draw(c);
        icon.draw(c);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Signals the end of the swipe before asking the listener to delete the item at that
        // adapter position.
        int position = viewHolder.getAdapterPosition();
        mListener.onSwipeEnd();
        mListener.onSwipeToDelete(position);
    }
}
