package com.matkit.base.activity;

/**
 * Choosing the shipping method from the order review: the checkout screen's shipping step on its
 * own, so its fragments find the checkout host they cast to.
 */
public class CommonSelectShippingActivity extends CommonCheckoutActivity {
}
