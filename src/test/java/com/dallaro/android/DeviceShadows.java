package com.dallaro.android;

import android.widget.Filter;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Platform classes as they run on a device, in place of Robolectric shadows that change what the
 * app sees. Set in robolectric.properties.
 */
public class DeviceShadows {

    /**
     * Filters on the Filter's worker thread and publishes on the caller's looper. Robolectric's
     * shadow filters on the calling (main) thread, where the area lookup's blocking android-query
     * call is refused.
     */
    @Implements(Filter.class)
    public static class WorkerThreadFilter {

        @RealObject
        Filter realObject;

        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            reflector(FilterReflector.class, realObject).filter(constraint, listener);
        }

        @ForType(Filter.class)
        interface FilterReflector {
            @Direct
            void filter(CharSequence constraint, Filter.FilterListener listener);
        }
    }

    /**
     * The real ViewAnimator. Robolectric's shadow keeps the shown child apart from the one
     * ViewSwitcher.getNextView reads, so a TextSwitcher's setText shows a blank view every other
     * call.
     */
    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }
}
