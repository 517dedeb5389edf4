package app.res;

import com.matkit.base.R;

/** Drawable resource ids (the aapt values of R.drawable). */
public final class Drawables {
    public static final int warning_icon = R.drawable.warning_icon;
}
