/*
 * Reads the product from the local Realm store, preselects its first variant, and lists every
 * variant as a radio button that updates variant. The quantity field starts at "1" and is parsed
 * only on Done, when the result intent is built. Both static helpers are public and use no
 * activity state.
 */
package com.matkit.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.matkit.base.R;

import java.util.function.Consumer;

import app.dispatch.ClickDispatcher;
import app.model.VariantItem;
import app.models.Cart;
import app.shop.tasks2.UserStore;
import io.realm.Realm;

/**
 * Choosing a variant of the product ("productId") and its quantity; the minus button lowers the
 * quantity down to 1. "Done" hands the variant ("variantId") and quantity back to the product detail.
 */
public class ChooseVariantActivity extends MatkitBaseActivity {
    public EditText quantityText;
    public VariantItem variant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The product must already be in the local store under productId when this screen opens.
        Cart product = UserStore.findProduct(Realm.getDefaultInstance(), getIntent().getStringExtra("productId"));
        // With no variants, variant stays null and Done closes without a result.
        variant = product.getVariants().isEmpty() ? null : product.getVariants().get(0);
        add(variantChoices(this, product, variant, chosen -> variant = chosen));
        quantityText = add(new EditText(this));
        quantityText.setHint(R.string.hint_quantity);
        quantityText.setInputType(InputType.TYPE_CLASS_NUMBER);
        quantityText.setText("1");
        add(button(R.string.button_title_decrease_quantity)).setOnClickListener(new ClickDispatcher(this));
        add(button(R.string.button_title_choose_variant_done)).setOnClickListener(v -> {
            // A result is set only when there is a variant. Otherwise finish returns
            // RESULT_CANCELED, and the product screen then keeps its earlier choice.
            if (variant != null) setResult(RESULT_OK, new Intent().putExtra("variantId", variant.getVariantId()).putExtra("quantity", quantity(quantityText)));
            finish();
        });
    }

    /** The product's variants, one choice each named by its title; checked is checked, a tap hands its variant on. */
    public static RadioGroup variantChoices(Context context, Cart product, VariantItem checked, Consumer<VariantItem> chosen) {
        RadioGroup group = new RadioGroup(context);
        for (VariantItem item : product.getVariants()) {
            RadioButton choice = new RadioButton(context);
            choice.setText(item.title);
            group.addView(choice);
            // The match is by identity, so checked must be one of the product's own variant
            // objects. The listener is attached after setChecked, so the preselection does not
            // call chosen.
            choice.setChecked(item == checked);
            choice.setOnCheckedChangeListener((button, on) -> {
                // The button being unchecked also fires, with on false, and is ignored; only the
                // newly checked item is handed on.
                if (on) chosen.accept(item);
            });
        }
        return group;
    }

    /** The quantity typed, 1 when the field is empty. */
    public static int quantity(EditText field) {
        // For example, "3" gives 3 and an empty field gives 1. A number beyond int range makes
        // parseInt throw NumberFormatException.
        return TextUtils.isEmpty(field.getText()) ? 1 : Integer.parseInt(field.getText().toString());
    }
}
