package app.res;

import com.matkit.base.R;

/** Colour resource ids (the aapt values of R.color). */
public final class Colors {
    public static final int base_divider = R.color.base_divider;
    public static final int color_34 = R.color.color_34;
    public static final int color_59 = R.color.color_59;
    public static final int text_gray = R.color.text_gray;
}
