/*
 * Click handler on the review screen: type 0 opens CommonOrderNoteActivity with request code 800,
 * and any other type opens CommonSelectShippingActivity with request code 500. Both are started
 * from the fragment, so its own onActivityResult receives the results.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import com.matkit.base.activity.CommonOrderNoteActivity;
import com.matkit.base.activity.CommonSelectShippingActivity;
import com.matkit.base.fragment.CommonReviewFragment;

public final class ReviewClickListener implements View.OnClickListener {
    public final CommonReviewFragment fragment;
    public final int type;

    public ReviewClickListener(CommonReviewFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch(type) {
            case 0:
                // Clicks are ignored while the loading view is visible, so neither screen opens
                // during a pending request.
                if (fragment.loadingView.getVisibility() != View.VISIBLE) {
                    Intent intent = new Intent(fragment.getContext(), CommonOrderNoteActivity.class);
                    fragment.startActivityForResult(intent, 800);
                }
                break;
            default:
                if (fragment.loadingView.getVisibility() != View.VISIBLE) {
                    Intent intent = new Intent(fragment.getActivity(), CommonSelectShippingActivity.class);
                    fragment.startActivityForResult(intent, 500);
                }
                break;
        }
    }
}
