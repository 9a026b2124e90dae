/*
 * Subclass of HeaderInterceptor that keeps an Android Context; getInstance_ builds a new instance
 * on every call, and rebind swaps the stored context, each running the empty init_ hook.
 */
package com.dallaro.android.client;

import android.content.Context;

public final class HeaderInterceptor_
    extends HeaderInterceptor
{

    private Context context_;

    private HeaderInterceptor_(Context context) {
        context_ = context;
        init_();
    }

    public static HeaderInterceptor_ getInstance_(Context context) {
        return new HeaderInterceptor_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
