package com.azoft.carousellayoutmanager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the carousel layout manager library (not served here). recyclerview's
 * LinearLayoutManager lays out and scrolls the items; after each layout or scroll this hands every
 * item to the post-layout listener with its distance from the centre, and tells the centre-item
 * listeners when the item nearest the centre changes. Only the plain (not circular) layout is made.
 */
public class CarouselLayoutManager extends LinearLayoutManager {
    private CarouselZoomPostLayoutListener postLayoutListener;
    private final List<OnCenterItemSelectionListener> centerItemListeners = new ArrayList<>();
    private int centerItemPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        // circleLayout is ignored in this stub, so the items always stop at the first and last
        // one. The library's manager loops them round when it is true.
        super(null, orientation, false);
    }

    public void setPostLayoutListener(CarouselZoomPostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        centerItemListeners.add(listener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        afterMove();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        afterMove();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        afterMove();
        return scrolled;
    }

    /** How far the child's middle is from the centre of the carousel, in pixels. */
    int offsetFromCenter(View child) {
        if (getOrientation() == HORIZONTAL) {
            return (getDecoratedLeft(child) + getDecoratedRight(child) - getWidth()) / 2;
        }
        return (getDecoratedTop(child) + getDecoratedBottom(child) - getHeight()) / 2;
    }

    /** The laid-out child nearest the centre, or null when there is none. */
    View nearestToCenter() {
        View nearest = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (nearest == null || Math.abs(offsetFromCenter(child)) < Math.abs(offsetFromCenter(nearest))) {
                nearest = child;
            }
        }
        return nearest;
    }

    private void afterMove() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
            if (postLayoutListener != null && size > 0) {
                postLayoutListener.transformChild(child, offsetFromCenter(child) / (float) size);
            }
        }
        View nearest = nearestToCenter();
        final int position = nearest == null ? RecyclerView.NO_POSITION : getPosition(nearest);
        if (position != centerItemPosition && position != RecyclerView.NO_POSITION) {
            centerItemPosition = position;
            // Listeners may change the adapter, which RecyclerView forbids during a layout or scroll.
            postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    for (OnCenterItemSelectionListener listener : centerItemListeners) {
                        listener.onCenterItemChanged(position);
                    }
                }
            });
        }
    }

    /** Told the adapter position of the item nearest the centre whenever that item changes. */
    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }
}
