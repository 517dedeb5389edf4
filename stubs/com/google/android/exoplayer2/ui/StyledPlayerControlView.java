// Stand-in for ExoPlayer's StyledPlayerControlView: a play/pause and a settings button, both
// handled by the app's ClickDispatcher through onClick(); the settings popup (settingsWindow) offers
// turning subtitles off, an item of the text track list (TextTrackSelectionAdapter).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.matkit.base.R;

import app.dispatch.ClickDispatcher;

public class StyledPlayerControlView extends FrameLayout {
    public Player player;
    public final PopupWindow settingsWindow;
    public final Button playPauseButton;
    public final Button settingsButton;

    public StyledPlayerControlView(Context context) {
        this(context, null);
    }

    public StyledPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playPauseButton = new Button(context);
        playPauseButton.setText(R.string.button_title_play_pause);
        settingsButton = new Button(context);
        settingsButton.setText(R.string.button_title_settings);
        ClickDispatcher listener = new ClickDispatcher(this);
        playPauseButton.setOnClickListener(listener);
        settingsButton.setOnClickListener(listener);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(playPauseButton);
        bar.addView(settingsButton);
        addView(bar);
        TextView subtitlesOff = new TextView(context);
        subtitlesOff.setText(R.string.button_title_subtitles_off);
        subtitlesOff.setOnClickListener(new ClickDispatcher(new TextTrackSelectionAdapter(this)));
        settingsWindow = new PopupWindow(subtitlesOff, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /** Settings open once the player knows its tracks; the off row shows whether text tracks are off. */
    public void setPlayer(Player player) {
        // ExoPlayer's view removes its listener from a previous player and accepts null. Here each
        // call adds another listener, and a null player throws.
        this.player = player;
        settingsButton.setEnabled(false);
        player.addListener(new Player.Listener() {
            public void onTracksChanged(Object trackGroups, Object trackSelections) {
                settingsButton.setEnabled(true);
            }

            public void onTrackSelectionParametersChanged(com.google.android.exoplayer2.trackselection.TrackSelectionParameters parameters) {
                settingsWindow.getContentView().setSelected(parameters.disabledTrackTypes.contains(3));
            }
        });
    }

    /** A control was clicked: play/pause toggles playback, settings opens the popup. */
    public static void onClick(StyledPlayerControlView view, View clicked) {
        if (clicked == view.playPauseButton && view.player != null) {
            // Only flips play-when-ready. When play is pressed, ExoPlayer's control view also
            // prepares an idle player and seeks an ended one back to its start.
            view.player.setPlayWhenReady(!view.player.getPlayWhenReady());
        } else if (clicked == view.settingsButton) {
            view.settingsWindow.showAsDropDown(view.settingsButton);
        }
    }

    /** The text track list of the settings popup. */
    public static class TextTrackSelectionAdapter {
        public final StyledPlayerControlView controlView;

        public TextTrackSelectionAdapter(StyledPlayerControlView view) {
            this.controlView = view;
        }
    }
}
