package com.rentevan.sendeducationhome.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager for grids inside scrolling pages. RecyclerView's auto-measure already
 * sizes a wrap_content grid to all its rows, so only the constructor is needed.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
