/*
 * Stores a list fragment's view and animate flag so that, when the task reports, a
 * FragmentResultRunnable gets them on the UI thread together with the result and its params.
 */
package app.callbacks2;

import android.view.View;

import androidx.annotation.Nullable;

import com.matkit.base.fragment.BaseListFragment;

import app.callbacks.FragmentResultRunnable;
import app.shop.tasks.ResultCallback;

public class FragmentResultCallback implements ResultCallback {
    public final BaseListFragment fragment;
    public final boolean animate;
    public final View view;

    public FragmentResultCallback(BaseListFragment fragment, View view, boolean animate) {
        this.fragment = fragment;
        this.view = view;
        this.animate = animate;
    }

    @Override
    public void onResult(boolean result, @Nullable Object... params) {
        // With no activity the fragment is detached, and the result is dropped.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new FragmentResultRunnable(this, this.view, result, params, this.animate));
        }
    }
}
