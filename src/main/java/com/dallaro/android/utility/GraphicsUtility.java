package com.dallaro.android.utility;

import android.content.Context;
import android.content.res.Resources;

import org.androidannotations.annotations.EBean;

/**
 * Screen measurements the layouts need at run time.
 */
@EBean
public class GraphicsUtility {

    /**
     * The platform's status bar height in pixels, or 0 when the platform gives none.
     */
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
