/*
 * A plain Android Dialog subclass that only passes its context to the base constructor.
 */
package com.dallaro.android.menu;

import android.app.Dialog;
import android.content.Context;

public class MainTopNavMenu extends Dialog {
    public MainTopNavMenu(Context context) {
        super(context);
    }

}
