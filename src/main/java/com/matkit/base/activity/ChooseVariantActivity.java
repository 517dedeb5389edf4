package com.matkit.base.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import app.dispatch.ClickDispatcher;
import com.matkit.base.R;

/** Choosing a variant and its quantity; the minus button lowers the quantity down to 1. */
public class ChooseVariantActivity extends MatkitBaseActivity {
    public EditText quantityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quantityText = add(new EditText(this));
        quantityText.setHint(R.string.hint_quantity);
        quantityText.setInputType(InputType.TYPE_CLASS_NUMBER);
        quantityText.setText("1");
        add(button(R.string.button_title_decrease_quantity)).setOnClickListener(new ClickDispatcher(this));
    }
}
