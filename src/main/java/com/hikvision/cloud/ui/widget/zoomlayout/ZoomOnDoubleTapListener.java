package com.hikvision.cloud.ui.widget.zoomlayout;

/**
 * Double tap zooms in around the tap and, at the largest zoom, back out. With threeStep it stops
 * at a middle zoom on the way in.
 */
public class ZoomOnDoubleTapListener implements ZoomLayout.OnDoubleTapListener {

    private final boolean threeStep;

    public ZoomOnDoubleTapListener(boolean threeStep) {
        this.threeStep = threeStep;
    }

    @Override
    public boolean onDoubleTap(ZoomLayout view, ZoomLayout.TapInfo info) {
        float max = view.getMaxZoom(), middle = (1f + max) / 2;
        float next;
        if (view.getZoom() >= max) {
            next = 1f;
        } else if (threeStep && view.getZoom() < middle) {
            next = middle;
        } else {
            next = max;
        }
        view.setZoom(next, info.x, info.y);
        return true;
    }
}
