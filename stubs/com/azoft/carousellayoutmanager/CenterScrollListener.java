package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the carousel library's centre scroll listener: when scrolling stops, it brings the
 * item nearest the centre to the centre.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(recyclerView.getLayoutManager() instanceof CarouselLayoutManager)) {
            return;
        }
        CarouselLayoutManager layoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
        View nearest = layoutManager.nearestToCenter();
        int offset = nearest == null ? 0 : layoutManager.offsetFromCenter(nearest);
        if (offset != 0) {
            if (layoutManager.getOrientation() == CarouselLayoutManager.HORIZONTAL) {
                recyclerView.smoothScrollBy(offset, 0);
            } else {
                recyclerView.smoothScrollBy(0, offset);
            }
        }
    }
}
