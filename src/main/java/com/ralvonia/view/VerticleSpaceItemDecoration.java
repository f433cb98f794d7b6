/*
 * Gives every row but the last a bottom offset, worked out per row from its adapter position and
 * the item count.
 */
package com.ralvonia.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical list spacing: a 10dp gap below every row but the last.
 */
public class VerticleSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public VerticleSpaceItemDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // 10dp in pixels, truncated, e.g. 30px at density 3.
        int space = (int) (10 * view.getResources().getDisplayMetrics().density);
        // Rows without an adapter position, such as ones being removed, and the last item get no
        // gap.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, space);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
