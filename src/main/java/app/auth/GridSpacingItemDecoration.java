/*
 * Gives grid items in a RecyclerView offsets so that columns get equal width and rows are spaced
 * apart, using each item's adapter position and a fixed column count.
 */
package app.auth;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        P5.i_2.e(outRect, "outRect");
        P5.i_2.e(view, "view");
        P5.i_2.e(parent, "parent");
        P5.i_2.e(state, "state");
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        RecyclerView ownerRecyclerView;
        int position = -1;
        if (holder != null) {
            position = holder.getAbsoluteAdapterPosition();
        }
        // Items with no position, such as ones being removed, keep the zero offsets set by super.
        if (position == -1) {
            return;
        }
        // spanCount must not be 0, or these divisions throw.
        int column = position % this.spanCount;
        int row = position / this.spanCount;
        outRect.top = row == 0 ? this.spacing : this.spacing / 2;
        outRect.bottom = this.spacing;
        int space = this.spacing;
        // Share the spacing between neighbouring columns so every cell gets the same width.
        outRect.left = (column * space) / this.spanCount;
        // With spacing 30 and span 3, columns get left/right 0/20, 10/10 and 20/0, each 20 in
        // total; the first row gets top 30, later rows top 15, and every row gets bottom 30.
        outRect.right = space - (((column + 1) * space) / this.spanCount);
    }
}
