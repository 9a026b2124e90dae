/*
 * Stand-in for AndroidAnnotations 3.3.2's HasViews (androidannotations-api). The served interface
 * declares a plain View findViewById(int), which clashes with the generic findViewById of Android
 * SDK 26 and later (Activity, View, the support library). This one declares the generic form, which
 * every generated and checked-in X_ class satisfies. It comes first on the class path.
 */
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {

    <T extends View> T findViewById(int id);
}
