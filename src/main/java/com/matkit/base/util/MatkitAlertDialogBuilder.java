/*
 * Builds a dialog whose content is a vertical column made in code: an optional icon, the title,
 * the message and one button, all set in the constructor. getPositiveButton and getActionButton
 * return that same button, so callers can change its text, visibility or listener afterwards.
 */
package com.matkit.base.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.ImageLoader;
import app.images.ImageRequestManager;

/**
 * The app's alert: optional icon, title, message and one action button. The button is hidden
 * until it has a text (given here or set later by the caller).
 */
public class MatkitAlertDialogBuilder extends Dialog {
    private final Button button;

    public MatkitAlertDialogBuilder(Context context, String title, String message, String buttonText,
                                    View.OnClickListener action, int iconRes, int titleColor) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // Padding is given in pixels on all four sides.
        column.setPadding(40, 40, 40, 40);
        // Zero or a negative iconRes adds no icon view.
        if (iconRes > 0) {
            ImageView icon = new ImageView(context);
            ImageLoader.loadImage(iconRes, ImageRequestManager.from(context), icon);
            column.addView(icon);
        }
        TextView titleView = new TextView(context);
        titleView.setText(title);
        // -1 keeps the default title colour.
        if (titleColor != -1) titleView.setTextColor(titleColor);
        column.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        column.addView(messageView);
        button = new Button(context);
        button.setText(buttonText);
        // setText later does not change visibility, so a caller that supplies text after a null
        // must also make the button visible.
        button.setVisibility(buttonText == null ? View.GONE : View.VISIBLE);
        // With no action, a tap only dismisses the dialog. A given action replaces this and must
        // dismiss the dialog itself if needed.
        button.setOnClickListener(action != null ? action : v -> dismiss());
        column.addView(button);
        setContentView(column);
    }

    public Button getPositiveButton() {
        return button;
    }

    public Button getActionButton() {
        return button;
    }
}
