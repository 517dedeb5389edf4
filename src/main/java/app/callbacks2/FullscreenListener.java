/*
 * Switches the url fragment's host window in and out of fullscreen when the helper reports a
 * change. Entering sets the fullscreen and keep-screen-on window flags and hides the toolbar.
 * Leaving clears both flags, zeroes the container's padding and shows the toolbar again.
 */
package app.callbacks2;

import android.view.View;
import android.view.WindowManager;

import com.matkit.base.fragment.CommonUrlFragment;

import com.matkit.base.R;
import app.shop.tasks2.FullscreenHelper;

public class FullscreenListener implements FullscreenHelper.Listener {
    public final CommonUrlFragment fragment;

    public FullscreenListener(CommonUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFullscreenChanged(boolean showFullscreen) {
        if (showFullscreen) {
            // getActivity() is used with no null check, so the fragment must be attached whenever
            // this listener fires.
            WindowManager.LayoutParams attributes = this.fragment.getActivity().getWindow().getAttributes();
            // These flags only apply once
            // setAttributes is called again.
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            this.fragment.getActivity().getWindow().setAttributes(attributes);
            // The toolbar is looked up by id and may be absent from the layout; both paths return,
            // so entering never touches padding.
            if (this.fragment.getActivity().findViewById(R.id.toolbar) != null) {
                this.fragment.getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);
                return;
            }
            return;
        }
        // Padding is reset only when leaving fullscreen.
        this.fragment.containerView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = this.fragment.getActivity().getWindow().getAttributes();
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.fragment.getActivity().getWindow().setAttributes(attributes);
        if (this.fragment.getActivity().findViewById(R.id.toolbar) != null) {
            this.fragment.getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        }
    }
}
