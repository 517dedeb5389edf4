package app.shop.helpers;

import android.content.Context;

import androidx.fragment.app.Fragment;

/** The home slideshow: it keeps its context and whether the session alert was already shown. */
public class SlideshowFragment extends Fragment {
    /** Template id of a slide that shows a single product with an add button. */
    public static int singleAddTemplate = 1;
    public Context context;
    public boolean alertShown;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
