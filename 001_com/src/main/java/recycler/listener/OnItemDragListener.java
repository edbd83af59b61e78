/*
 * Drag callbacks: start and end report one holder and position, and move reports source and target
 * holders with their positions.
 */
package recycler.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {

    void onItemDragStart(RecyclerView.ViewHolder vh, int position);

    void onItemDragMove(RecyclerView.ViewHolder source, int from,RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder vh, int position);
}
