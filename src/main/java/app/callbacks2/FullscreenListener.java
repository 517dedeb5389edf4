package app.callbacks2;

import android.view.WindowManager;

import com.matkit.base.fragment.CommonUrlFragment;

import com.matkit.base.R;
import app.shop.tasks2.FullscreenHelper;

public class FullscreenListener implements FullscreenHelper.Listener {
    public final CommonUrlFragment fragment;

    public FullscreenListener(CommonUrlFragment commonUrlFragment) {
        this.fragment = commonUrlFragment;
    }

    /**
     * Assumes the fragment is attached, since getActivity() is not checked before use.
     */
    @Override
    public void onFullscreenChanged(boolean showFullscreen) {
        if (showFullscreen) {
            WindowManager.LayoutParams attributes = this.fragment.getActivity().getWindow().getAttributes();
            // 1024 is FLAG_FULLSCREEN and 128 is FLAG_KEEP_SCREEN_ON. They only apply once
            // setAttributes is called again.
            attributes.flags |= 1024;
            attributes.flags |= 128;
            this.fragment.getActivity().getWindow().setAttributes(attributes);
            if (this.fragment.getActivity().findViewById(R.id.toolbar) != null) {
                this.fragment.getActivity().findViewById(R.id.toolbar).setVisibility(8);
                return;
            }
            return;
        }
        // Container padding is reset only when leaving fullscreen.
        this.fragment.containerView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes2 = this.fragment.getActivity().getWindow().getAttributes();
        // -1025 and -129 are the complements of 1024 and 128, so only those two bits are cleared.
        attributes2.flags &= -1025;
        attributes2.flags &= -129;
        this.fragment.getActivity().getWindow().setAttributes(attributes2);
        if (this.fragment.getActivity().findViewById(R.id.toolbar) != null) {
            this.fragment.getActivity().findViewById(R.id.toolbar).setVisibility(0);
        }
    }
}
