package com.azoft.carousellayoutmanager;

import android.view.View;

/**
 * Stand-in for the carousel library's zoom post-layout listener: scales each laid-out item down
 * with its distance from the centre (in item sizes): full size at the centre, half at two away.
 */
public class CarouselZoomPostLayoutListener {
    public void transformChild(View child, float itemsFromCenter) {
        float scale = 1f / (1f + 0.5f * Math.abs(itemsFromCenter));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
