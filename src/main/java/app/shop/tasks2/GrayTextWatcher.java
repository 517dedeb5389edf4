/*
 * Turns an edit field's text gray as soon as its text changes. onTextChanged looks up text_gray
 * through the owning SessionTask's context and sets it on textView on every change. The before and
 * after hooks do nothing.
 */
package app.shop.tasks2;

import android.text.Editable;
import android.text.TextWatcher;

import com.matkit.base.view.MatkitEditText;

import com.matkit.base.R;

public class GrayTextWatcher implements TextWatcher {
    public final MatkitEditText textView;
    public final SessionTask owner;

    public GrayTextWatcher(SessionTask owner, MatkitEditText textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.textView.setTextColor(this.owner.context.getResources().getColor(R.color.text_gray));
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
