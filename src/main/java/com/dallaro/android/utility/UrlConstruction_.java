/*
 * Subclass of UrlConstruction that keeps a Context; getInstance_ returns a new instance on every
 * call, and rebind swaps the held Context and reruns the empty init_.
 */
package com.dallaro.android.utility;

import android.content.Context;

public final class UrlConstruction_
        extends UrlConstruction {

    private Context context_;

    private UrlConstruction_(Context context) {
        context_ = context;
        init_();
    }

    public static UrlConstruction_ getInstance_(Context context) {
        return new UrlConstruction_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
