package com.obribex.weekly.utility;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * set the padding between grid
     */

    private int spanCount;
    private int spacingPx;
    private boolean includeEdge;


    public SpacingItemDecoration(int spanCount, int spacingPx, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacingPx = spacingPx;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position
        // Column index from adapter position, assuming every item takes one span; with spanCount
        // 3, position 7 lands in column 1.
        int column = position % spanCount; // item column

        // Each column's left and right insets sum to the same total, so all cells keep equal
        // width; integer division rounds each part down.
        if (includeEdge) {
            // spacing - column * ((1f / spanCount) * spacing)
            outRect.left = spacingPx - column * spacingPx / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            // (column + 1) * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacingPx / spanCount;

            // Only the first row gets top spacing; every row gets bottom spacing, so the gap
            // between rows equals spacingPx.
            if (position < spanCount) { // top edge
                outRect.top = spacingPx;
            }
            outRect.bottom = spacingPx; // item bottom
        } else {
            // column * ((1f / spanCount) * spacing)
            outRect.left = column * spacingPx / spanCount;
            // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            outRect.right = spacingPx - (column + 1) * spacingPx / spanCount;
            // Without edges, lefts are 0, 10, 20 and rights 20, 10, 0 for spacing 30 over three
            // columns, and every row but the first gets top spacing.
            if (position >= spanCount) {
                outRect.top = spacingPx; // item top
            }
        }
    }
}
