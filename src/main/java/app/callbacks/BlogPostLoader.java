/*
 * Posts the article result to the blog screen's UI thread. If the fragment is no longer attached
 * to an activity, the result is dropped.
 */
package app.callbacks;

import com.matkit.base.fragment.CommonBlogFragment;

import app.shop.tasks.ResultCallback;

/** The blog's article search came back: its data (or null on failure) is shown by the blog screen. */
public class BlogPostLoader implements ResultCallback {
    public final CommonBlogFragment fragment;

    public BlogPostLoader(CommonBlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        if (fragment.getActivity() != null) {
            // The value is worked out before posting, so the lambda captures a fixed value. A
            // failure or an empty result gives null.
            Object data = success && results.length > 0 ? results[0] : null;
            fragment.getActivity().runOnUiThread(() -> fragment.showArticles(data));
        }
    }
}
