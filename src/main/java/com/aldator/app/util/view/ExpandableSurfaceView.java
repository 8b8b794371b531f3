package com.aldator.app.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The video surface; its height is set by the screen around it (sheet, fullscreen). */
public class ExpandableSurfaceView extends SurfaceView {
    private int height;
    private int maxHeight;

    public ExpandableSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /** The height to take, at most maxHeight; 0 leaves the layout's own measure. */
    public void setHeights(final int height, final int maxHeight) {
        this.height = height;
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (height > 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.min(height, maxHeight));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
