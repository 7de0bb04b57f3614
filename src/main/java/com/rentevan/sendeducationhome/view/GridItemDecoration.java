/*
 * Adds gaps around the cells of a RecyclerView grid and paints them. getItemOffsets reserves space
 * for each cell from its column and row, and onDraw fills the reserved strips around each visible
 * child with the paint set up from the builder.
 */
package com.rentevan.sendeducationhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a vertical grid: horizontalSpan between columns (none at the outer edges),
 * verticalSpan under each row, and under the last row only when showLastLine is set. The gaps are
 * filled with the given colour. Built with {@link Builder}.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;
    private final Paint paint = new Paint();

    private GridItemDecoration(Builder builder) {
        horizontalSpan = builder.horizontalSpan;
        verticalSpan = builder.verticalSpan;
        showLastLine = builder.showLastLine;
        paint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, or a list not laid out by a GridLayoutManager, gets no
        // offsets.
        if (position == RecyclerView.NO_POSITION || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // The column comes from the position alone, which holds only while every item takes one
        // span.
        int column = position % spanCount;
        // Each cell gives up the same width in total, so the columns stay equal: with 6 columns
        // every cell loses 5/6 of one span, shared between its left and right side.
        outRect.left = column * horizontalSpan / spanCount;
        // With 3 columns and a 30px span, column 0 gets left 0 and right 20, column 1 gets left 10
        // and right 10, and column 2 gets left 20 and right 0, so each inner gap is 30px and the
        // outer edges stay flush.
        outRect.right = horizontalSpan - (column + 1) * horizontalSpan / spanCount;
        int itemCount = state.getItemCount();
        // The last row starts at the largest multiple of spanCount not above the last index. With
        // 7 items and 3 columns that is 6, so only position 6 is in the last row; with 6 items it
        // is 3, covering positions 3 to 5.
        boolean lastRow = position >= (itemCount - 1) / spanCount * spanCount;
        outRect.bottom = lastRow && !showLastLine ? 0 : verticalSpan;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Three strips are drawn for each child: the left and right ones cover the full
            // decorated height and the bottom one only the child's width, so no corner is painted
            // twice.
            c.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
            c.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), bounds.bottom, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int horizontalSpan;
        private int verticalSpan;
        /**
         * Stays 0, a fully transparent colour, unless setColorResource is called.
         */
        private int color;
        private boolean showLastLine = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHorizontalSpan(@DimenRes int dimenRes) {
            horizontalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setVerticalSpan(@DimenRes int dimenRes) {
            verticalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(@ColorRes int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
