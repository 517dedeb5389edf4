package app.res;

import com.matkit.base.R;

/** Animation resource ids (the aapt values of R.anim). */
public final class AnimResources {
    public static final int fade_in = R.anim.fade_in;
    public static final int slide_out_left = R.anim.slide_out_left;
}
