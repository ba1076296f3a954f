/*
 * A VideoView whose one addition lets callers fix the pixel size of its drawing surface through
 * the SurfaceHolder.
 */
package com.alrilia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VodView extends VideoView {

    public VodView(Context context) {
        super(context);
    }

    public VodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Changes the surface buffer size, not the view's layout bounds.
     */
    public void setFixedVideoSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }
}
