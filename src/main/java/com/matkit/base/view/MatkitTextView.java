/*
 * A label that, from either constructor, replaces its typeface with the font named by the app_font
 * string, fetched through TypefaceCache.
 */
package com.matkit.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.matkit.base.R;

import app.shop.tasks2.TypefaceCache;

/** The app's label. */
public class MatkitTextView extends TextView {
    public MatkitTextView(Context context) {
        super(context);
        setTypeface(TypefaceCache.getTypeface(context, context.getString(R.string.app_font)));
    }

    public MatkitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super, so it overrides any typeface that the XML attributes set.
        setTypeface(TypefaceCache.getTypeface(context, context.getString(R.string.app_font)));
    }
}
