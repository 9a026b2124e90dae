package com.dallaro.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dallaro.android.activity.MapSearchActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Consumes touch events so the sliding panel can't be dragged through it;
 * expands the map when the panel is collapsed
 */
public class MapSlideBlockingRelativeLayout extends RelativeLayout {

    public MapSlideBlockingRelativeLayout(Context context) {
        super(context);
    }

    public MapSlideBlockingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapSlideBlockingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only acts inside MapSearchActivity; in any other context, touches always pass to the
        // children.
        if(getContext() instanceof MapSearchActivity) {
            MapSearchActivity mapSearchActivity = (MapSearchActivity) getContext();
            if(mapSearchActivity.getMapSearchSlidingPanel().getPanelState()== SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mapSearchActivity.expandMap();
                // Consumes the touch so the children don't also react to the tap that expands the
                // map.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        // Do nothing to prevent getting any onTouch events and sliding
        // the panel.
        return true;
    }
}
