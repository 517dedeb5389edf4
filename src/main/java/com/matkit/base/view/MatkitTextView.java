package com.matkit.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's label. */
public class MatkitTextView extends TextView {
    public MatkitTextView(Context context) {
        super(context);
    }

    public MatkitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
