package app.shop.tasks2;

import android.text.Editable;
import android.text.TextWatcher;

import com.matkit.base.view.MatkitEditText;

import com.matkit.base.R;

/**
 * Turns the field's text gray on edits. Only onTextChanged does anything.
 */
public class GrayTextWatcher implements TextWatcher {
    public final MatkitEditText textView;
    public final SessionTask owner;

    public GrayTextWatcher(SessionTask _owner, MatkitEditText _text) {
        this.owner = _owner;
        this.textView = _text;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // This also fires for programmatic setText calls, so the gray color is set again on every
        // change.
        this.textView.setTextColor(this.owner.context.getResources().getColor(R.color.text_gray));
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
