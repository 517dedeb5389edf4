package app.catalog;

import static org.junit.Assert.*;

import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.matkit.MatkitApplication;
import com.matkit.base.activity.VideoFullscreenActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

public class VideoTest extends CatalogTest {
    private final List<String> heard = new ArrayList<>();

    /** The video screen for a video of the given length (none: unreadable), its analytics heard. */
    private VideoFullscreenActivity play(String duration) {
        String url = host + (duration != null ? "/video.mp4" : "/broken.mp4");
        if (duration != null) ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url, new HashMap<>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        Intent intent = new Intent(MatkitApplication.instance, VideoFullscreenActivity.class).putExtra("videoUrl", url);
        ActivityController<VideoFullscreenActivity> screen = Robolectric.buildActivity(VideoFullscreenActivity.class, intent).create();
        ((ExoPlayer) screen.get().getPlayer()).analytics.addListener((AnalyticsListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AnalyticsListener.class}, (proxy, method, args) -> heard.add(method.getName())));
        return screen.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void playRestartsFromTheStartOnlyOnceTheVideoHasEnded() {
        VideoFullscreenActivity video = play("10000");
        Player player = video.getPlayer();
        assertEquals(List.of("f0", "K", "n0", "r", "K", "i", "K", "o0", "K", "I", "K", "P", "K", "H", "K"), heard);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        long at = player.S();
        video.playButton.performClick();
        assertTrue(at >= 4000 && player.S() == at);
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(10000, player.S());
        video.playButton.performClick();
        assertEquals(0, player.S());
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void controlsPauseAndTurnSubtitlesOffAndAnUnreadableVideoIsAnError() {
        VideoFullscreenActivity video = play("10000");
        assertTrue(video.controls.settingsButton.isEnabled());
        video.controls.playPauseButton.performClick();
        assertFalse(video.getPlayer().getPlayWhenReady());
        video.controls.settingsButton.performClick();
        assertTrue(video.controls.t0.isShowing());
        video.controls.t0.getContentView().performClick();
        assertTrue(video.getPlayer().L().E.contains(3));
        assertTrue(video.controls.t0.getContentView().isSelected());
        assertFalse(video.controls.t0.isShowing());

        heard.clear();
        play(null);
        assertEquals(List.of("J", "K"), heard);
    }
}
