/*
 * Handles two buttons of a url fragment, chosen by kind. Kind 0 opens the web view's current URL
 * in another app with an ACTION_VIEW intent. Any other kind moves the web view forward only when
 * its history allows.
 */
package app.callbacks2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.matkit.base.fragment.CommonUrlFragment;

import java.util.Objects;

public final class UrlClickListener implements View.OnClickListener {
    public final int kind;
    public final CommonUrlFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Objects.requireNonNull(fragment);
                // Any exception, such as no app being able to handle the intent, is swallowed, and
                // the click then does nothing.
                try {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.webView.getUrl())));
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                if (fragment.webView.canGoForward()) {
                    fragment.webView.goForward();
                    return;
                }
                return;
        }
    }

    public UrlClickListener(CommonUrlFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
