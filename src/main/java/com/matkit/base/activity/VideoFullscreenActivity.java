/*
 * Plays one video URL full screen with ExoPlayer. The player and its control view are built once
 * in onCreate, and the play button's clicks go to a ClickDispatcher for this activity. Each
 * onStart sets the "videoUrl" extra again as the media item, prepares it and starts playback when
 * ready.
 */
package com.matkit.base.activity;

import android.os.Bundle;
import android.widget.Button;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import app.dispatch.ClickDispatcher;
import com.matkit.base.R;

/**
 * A product video ("videoUrl") in full screen with the player's controls; it plays once the
 * screen starts, and the button plays it, from the start once it has ended.
 */
public class VideoFullscreenActivity extends MatkitBaseActivity {
    /**
     * Built in onCreate, so getPlayer returns null before onCreate has run.
     */
    private ExoPlayer player;
    public StyledPlayerControlView controls;
    public Button playButton;

    public Player getPlayer() {
        return player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new ExoPlayer.Builder(this).build();
        controls = add(new StyledPlayerControlView(this));
        // Without this binding the control view would have no player to drive.
        controls.setPlayer(player);
        playButton = add(button(R.string.button_title_play_video));
        playButton.setOnClickListener(new ClickDispatcher(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen replaces the item and prepares it
        // again.
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("videoUrl")));
        player.prepare();
        // Playback begins as soon as preparing finishes, with no tap needed.
        player.setPlayWhenReady(true);
    }
}
