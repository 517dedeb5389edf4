package com.matkit.base.activity;

import android.os.Bundle;
import android.widget.Button;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import app.dispatch.ClickDispatcher;

/** A product video in full screen; the button plays it, from the start once it has ended. */
public class VideoFullscreenActivity extends MatkitBaseActivity {
    private Player player;

    public Player getPlayer() {
        return player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new ExoPlayer.Builder(this).build();
        add(new Button(this)).setOnClickListener(new ClickDispatcher(this));
    }
}
