package com.matkit.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Full-screen product image. */
public class TouchImageView extends ImageView {
    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
