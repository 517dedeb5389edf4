package com.matkit.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's text field. */
public class MatkitEditText extends EditText {
    public MatkitEditText(Context context) {
        super(context);
    }

    public MatkitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
