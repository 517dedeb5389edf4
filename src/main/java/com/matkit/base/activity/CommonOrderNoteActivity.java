/*
 * Edits the checkout's order note. The back button goes to ClickDispatcher. Save shows the
 * progress bar and sends the typed text through MessageSender.saveNote, whose answer is posted to
 * the main thread as a DispatchTask with this activity.
 */
package com.matkit.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.dispatch.ClickDispatcher;
import app.dispatch2.DispatchTask;
import app.shop.tasks.MessageSender;
import com.matkit.base.R;

/** The order note of the checkout: Save puts it on the checkout and answers RESULT_OK; the arrow goes back. */
public class CommonOrderNoteActivity extends MatkitBaseActivity {
    public View progressLayout, saveButton;
    public EditText noteInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(button(R.string.button_title_back)).setOnClickListener(new ClickDispatcher(this));
        noteInput = add(new EditText(this));
        noteInput.setHint(R.string.hint_order_note);
        progressLayout = addHidden(new ProgressBar(this));
        saveButton = add(button(R.string.button_title_save));
        saveButton.setOnClickListener(v -> {
            // Shown before the request, so it covers the wait for the answer.
            progressLayout.setVisibility(View.VISIBLE);
            MessageSender.saveNote(noteInput.getText().toString(), (ok, r) -> runOnUiThread(new DispatchTask(this, ok, r)));
        });
    }
}
