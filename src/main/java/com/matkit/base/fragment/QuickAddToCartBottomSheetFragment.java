/*
 * Builds a quantity-and-variant chooser in code for one stored product and adds it to the basket
 * through ClickDispatcher. The chosen variant is kept in two places, the variant field and
 * variantHelper, which are always updated together. The sheet learns that the add succeeded by
 * watching the "basketItems" preference and then plays a short animation. The listener is
 * registered for each created view and removed in onDestroyView.
 */
package com.matkit.base.fragment;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.ChooseVariantActivity;

import java.util.HashMap;

import app.callbacks2.CustomizeProductClickListener;
import app.callbacks2.QuickAddAnimatorListener;
import app.dispatch.ClickDispatcher;
import app.model.VariantItem;
import app.models.Cart;
import app.shop.tasks2.UserStore;
import io.realm.Realm;

/**
 * Quick add: the product (argument "productId") by name, its variants to choose from (first the
 * "variantId" argument, else the first one) and the quantity ("quantity", else 1), added as chosen.
 */
public class QuickAddToCartBottomSheetFragment extends DialogFragment {
    public static class VariantHelper {
        public VariantItem selectedVariant;
    }

    public Cart product;
    public VariantItem variant;
    public int quantity = 1;
    public HashMap<String, String> properties = new HashMap<>();
    public final VariantHelper variantHelper = new VariantHelper();
    public View rootView;
    public View addToCartButton;
    public View animationLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Without arguments or a "productId" there is no product, and only the quantity box and
        // the buttons are shown.
        String productId = getArguments() == null ? null : getArguments().getString("productId");
        product = productId == null ? null : UserStore.findProduct(Realm.getDefaultInstance(), productId);
        if (product != null && !product.getVariants().isEmpty()) {
            // The first variant is the default; the loop then switches to the one whose id equals
            // "variantId". With variants A, B and C and "B" given, B is chosen, and with no match
            // A stays.
            variant = variantHelper.selectedVariant = product.getVariants().get(0);
            for (VariantItem item : product.getVariants()) {
                if (item.getVariantId().equals(getArguments().getString("variantId"))) variant = variantHelper.selectedVariant = item;
            }
        }
        // The quantity argument falls back to 1 when it is missing.
        quantity = getArguments() == null ? 1 : getArguments().getInt("quantity", 1);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        rootView = column;
        if (product != null) {
            TextView name = new TextView(getContext());
            name.setText(product.getName());
            column.addView(name);
            // Each choice updates both the field and the helper, so they always name the same
            // variant.
            column.addView(ChooseVariantActivity.variantChoices(getContext(), product, variant, chosen -> variant = variantHelper.selectedVariant = chosen));
        }
        EditText amount = new EditText(getContext());
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        amount.setHint(R.string.hint_quantity);
        amount.setText(String.valueOf(quantity));
        amount.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            public void onTextChanged(CharSequence text, int start, int before, int count) {}

            public void afterTextChanged(Editable text) {
                // The quantity is read again after every edit, so the button always uses the
                // current text.
                quantity = ChooseVariantActivity.quantity(amount);
            }
        });
        column.addView(amount);
        Button add = new Button(getContext());
        add.setText(R.string.button_title_add_to_cart);
        add.setOnClickListener(new ClickDispatcher(this));
        addToCartButton = add;
        Button customize = new Button(getContext());
        customize.setText(R.string.button_title_customize);
        customize.setOnClickListener(new CustomizeProductClickListener(this, productId));
        // Hidden until the basket changes; its visibility also keeps the animation from starting
        // twice.
        animationLayout = new FrameLayout(getContext());
        animationLayout.setVisibility(View.GONE);
        column.addView(add);
        column.addView(customize);
        column.addView(animationLayout);
        // SharedPreferences keeps listeners only weakly, so the listener is held in a field to
        // stay registered.
        MatkitApplication.instance.preferences.registerOnSharedPreferenceChangeListener(basketListener);
        return column;
    }

    /** Once the item is in the basket, the added animation plays (QuickAddAnimatorListener ends the sheet). */
    private final SharedPreferences.OnSharedPreferenceChangeListener basketListener = (preferences, key) -> {
        // Only a change to "basketItems" triggers the animation, and only the first time while the
        // layout is still hidden.
        if (!"basketItems".equals(key) || animationLayout.getVisibility() == View.VISIBLE) return;
        animationLayout.setVisibility(View.VISIBLE);
        // A 600 ms animation from 0 to 1, with QuickAddAnimatorListener handling its events.
        ValueAnimator added = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
        added.addListener(new QuickAddAnimatorListener(this));
        added.start();
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops basket changes from reaching this sheet's views after they are gone.
        MatkitApplication.instance.preferences.unregisterOnSharedPreferenceChangeListener(basketListener);
    }
}
