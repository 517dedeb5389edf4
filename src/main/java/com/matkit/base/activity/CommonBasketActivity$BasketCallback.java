package com.matkit.base.activity;

/**
 * Callback of a basket update that the basket screen starts; the result reaches the screen
 * through this$0. Top-level under this literal name because the callers import it so.
 */
public class CommonBasketActivity$BasketCallback {
    public final CommonBasketActivity this$0;

    public CommonBasketActivity$BasketCallback(CommonBasketActivity activity) {
        this.this$0 = activity;
    }
}
