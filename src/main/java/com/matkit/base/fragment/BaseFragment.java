/*
 * Base for fragments that build their UI in code. onCreateView makes a vertical Column root and
 * then calls the subclass's build(), whose helpers add each view to that root in call order.
 * getSafeContext falls back to the application when the fragment is detached, and arg reads string
 * arguments.
 */
package com.matkit.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.MatkitBaseActivity;

/** Base of the app's fragments: each builds its views in code, one under the other. */
public abstract class BaseFragment extends Fragment {
    protected LinearLayout root;

    /** The activity when attached, else the application (never null). */
    public Context getSafeContext() {
        Context context = getActivity();
        return context != null ? context : MatkitApplication.instance;
    }

    public MatkitBaseActivity getBaseActivity() {
        // Returns null when detached; the host must be a MatkitBaseActivity, or the cast throws
        // ClassCastException.
        return (MatkitBaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // root must exist before build() runs, because every helper adds to it. A new root is made
        // on each view creation, so a detach and attach rebuilds the whole screen.
        root = new MatkitBaseActivity.Column(getSafeContext());
        build(getSafeContext());
        return root;
    }

    /** Creates the fragment's views with add(). */
    protected abstract void build(Context context);

    protected <T extends View> T add(T view) {
        root.addView(view);
        return view;
    }

    protected TextView label(Context context, String text) {
        TextView view = add(new TextView(context));
        view.setText(text);
        return view;
    }

    protected EditText input(Context context, int hint) {
        EditText view = add(new EditText(context));
        view.setHint(hint);
        return view;
    }

    protected Button button(Context context, int text, View.OnClickListener listener) {
        Button view = add(new Button(context));
        view.setText(text);
        view.setOnClickListener(listener);
        return view;
    }

    protected String arg(String key) {
        // A missing arguments Bundle and a missing key both give null.
        return getArguments() == null ? null : getArguments().getString(key);
    }
}
