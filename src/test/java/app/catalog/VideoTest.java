/*
 * Checks the fullscreen video screen that a product's play button opens. play registers a duration
 * for the video URL with Robolectric's metadata retriever shadow, or leaves it unregistered to
 * make the video unreadable. It then opens the product and clicks play. It builds the video
 * activity in stages, so that a proxy analytics listener is attached after create but before start
 * and records each callback name in heard. The tests compare that callback order, move the clock
 * with the main looper, and check position, pause, track disabling and the error case.
 */
package app.catalog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.matkit.base.activity.VideoFullscreenActivity;
import com.matkit.theme1.activity.Theme1ProductDetailActivity;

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
    /**
     * Names of the AnalyticsListener methods called on the player, in call order; the tests clear
     * it between runs inside one test.
     */
    private final List<String> heard = new ArrayList<>();

    /** The video screen opened by the T-shirt's play button, for a video of the given length (none: unreadable), its analytics heard. */
    private VideoFullscreenActivity play(String duration) {
        // host comes from CatalogTest, so the URL points at the test's server.
        String url = host + "/video.mp4";
        // The duration is keyed by the same URL the screen will receive, so the retriever shadow
        // answers for that source; with null nothing is registered.
        if (duration != null) ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url, new HashMap<>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        Theme1ProductDetailActivity detail = detail("productId", "gid://shopify/Product/1");
        await(() -> detail.playVideo.getVisibility() == View.VISIBLE);
        detail.playVideo.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(url, intent.getStringExtra("videoUrl"));
        // Only create runs here, so the listener is in place before start and resume can emit
        // player events.
        ActivityController<VideoFullscreenActivity> screen = Robolectric.buildActivity(VideoFullscreenActivity.class, intent).create();
        ((ExoPlayer) screen.get().getPlayer()).analytics.addListener((AnalyticsListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AnalyticsListener.class}, (proxy, method, args) -> heard.add(method.getName())));
        return screen.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void playRestartsFromTheStartOnlyOnceTheVideoHasEnded() {
        VideoFullscreenActivity video = play("10000");
        Player player = video.getPlayer();
        // The whole callback order from create to visible is pinned, so any added or reordered
        // player event fails this check.
        assertEquals(List.of("onMetadata", "onEvents", "onVideoSizeChanged", "r", "onEvents", "i", "onEvents", "onMediaMetadataChanged", "onEvents", "I", "onEvents", "onAvailableCommandsChanged", "onEvents", "H", "onEvents"), heard);
        app.basket.Ui.labelled(video);
        // After 4 simulated seconds the position is at least 4000 ms, and a play click in
        // mid-video leaves it where it is.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        long at = player.getCurrentPosition();
        video.playButton.performClick();
        assertTrue(at >= 4000 && player.getCurrentPosition() == at);
        // Seven more seconds exceed the 6000 ms left of a 10000 ms video, so the position stops at
        // its end, 10000.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(10000, player.getCurrentPosition());
        video.playButton.performClick();
        // Only once the video has ended does play seek back to 0 and set play-when-ready again.
        assertEquals(0, player.getCurrentPosition());
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void controlsPauseAndTurnSubtitlesOffAnUnreadableVideoIsAnErrorAndNoVideoNoPlayButton() {
        VideoFullscreenActivity video = play("10000");
        assertTrue(video.controls.settingsButton.isEnabled());
        video.controls.playPauseButton.performClick();
        assertFalse(video.getPlayer().getPlayWhenReady());
        // The settings click opens the window, and a click on its content disables a track type,
        // marks the view selected and closes the window.
        video.controls.settingsButton.performClick();
        assertTrue(video.controls.settingsWindow.isShowing());
        video.controls.settingsWindow.getContentView().performClick();
        assertTrue(video.getPlayer().getTrackSelectionParameters().disabledTrackTypes.contains(3));
        assertTrue(video.controls.settingsWindow.getContentView().isSelected());
        assertFalse(video.controls.settingsWindow.isShowing());

        heard.clear();
        // reset drops the registered duration, so the second play finds no metadata and the player
        // reports an error.
        ShadowMediaMetadataRetriever.reset();
        play(null);
        assertEquals(List.of("onPlayerError", "onEvents"), heard);
        Theme1ProductDetailActivity dress = detail("productId", "gid://shopify/Product/2");
        await(() -> dress.product != null);
        // Product 2 has no video, so its play button stays GONE.
        assertEquals(View.GONE, dress.playVideo.getVisibility());
    }
}
