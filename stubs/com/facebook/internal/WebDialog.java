// Stand-in for the Facebook SDK's WebDialog: a dialog whose close button (id closeButton)
// cancels it through the app's ClickDispatcher.
package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.matkit.base.R;

import app.dispatch.ClickDispatcher;

public class WebDialog extends Dialog {
    public WebDialog(Context context) {
        // No web page is loaded; the dialog's only content is the close button.
        super(context);
        Button close = new Button(context);
        close.setText(R.string.button_title_close);
        close.setId(android.R.id.closeButton);
        close.setOnClickListener(new ClickDispatcher(this));
        setContentView(close);
    }
}
