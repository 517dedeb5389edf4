/*
 * Construction alone wires the watcher: each new instance adds one more GrayTextWatcher to the
 * given field, and that watcher holds this instance.
 */
package app.shop.tasks2;

import android.content.Context;

import com.matkit.base.view.MatkitEditText;

/** A form field of the session screen whose text turns gray as it is edited. */
public class SessionTask {
    public final Context context;

    public SessionTask(Context context, MatkitEditText field) {
        this.context = context;
        field.addTextChangedListener(new GrayTextWatcher(this, field));
    }
}
