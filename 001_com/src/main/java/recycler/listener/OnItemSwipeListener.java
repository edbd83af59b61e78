/*
 * Swipe callbacks for start, clear and swiped, each given a holder and position, plus a draw hook
 * given the canvas, the dX and dY offsets and an active flag.
 */
package recycler.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemSwipeListener {

    void onItemSwipeStart(RecyclerView.ViewHolder vh, int position);

    void onItemSwipeClear(RecyclerView.ViewHolder vh, int position);

    void onItemSwiped(RecyclerView.ViewHolder vh, int position);

    void onItemSwipeDraw(Canvas canvas,RecyclerView.ViewHolder vh, float dX, float dY, boolean isActive);
}
