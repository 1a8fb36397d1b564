/*
 * Robolectric tests of the player's controls as the play screen hosts it, with the library's media
 * manager running on Robolectric's shadow MediaPlayer. Each test opens a fresh screen after
 * registering the three video URLs and resetting the library's statics. play() drives a real
 * start, supplying the surface and the rendering-start event that the host would, until the player
 * reports playing. Later checks read the player's state fields, the media manager's current URL,
 * the application's broadcasts, toasts, dialogs and the log.
 */
package custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.wb.erge.mi.R;
import com.wb.wy.erge.PlayVideoActivity;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The player's jobs, run from the play screen; the media player is Robolectric's. */
@RunWith(RobolectricTestRunner.class)
public class MyJCVideoViewTest {

    /**
     * The video paths of the play screen's three rows, in list order.
     */
    private static final String[] URLS = {"/sdcard/erge/xiao_xing_xing.mp4",
            "/sdcard/erge/liang_zhi_lao_hu.mp4", "/sdcard/erge/xiao_tu_zi_guai_guai.mp4"};

    private PlayVideoActivity activity;
    private MyJCVideoView player;
    private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

    @Before
    public void openPlayScreen() {
        for (String url : URLS) {
            // Each URL gets 60 s of media and no preparation delay, so prepare completes at once
            // in the shadow player.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // The library keeps its player state in statics, which outlive one test's screen.
        JZMediaManager.savedSurfaceTexture = null;
        // Zeroes another shared static, the library's quit-fullscreen click time, so an earlier
        // test's fullscreen exit has no effect here.
        JZVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME = 0;
        activity = Robolectric.buildActivity(PlayVideoActivity.class).setup().get();
        player = (MyJCVideoView) activity.findViewById(R.id.play_video_player);
    }

    /** Clicks start, then plays the host's part until the library reports playing. */
    private void play() throws InterruptedException {
        player.startButton.performClick();
        // The texture callback is called by hand, as the view's host would call it, so the media
        // manager can open the player on that surface.
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 200);
        // The shadow player reaches STARTED asynchronously, so the loop sleeps and drains the main
        // looper for up to 500 * 10 ms = 5 s.
        for (int i = 0; i < 500 && !isStarted(); i++) {
            Thread.sleep(10);
            mainLooper.idle();
        }
        // The rendering-start info event is what moves the library into its playing state.
        shadowOf(JZMediaManager.instance().mediaPlayer)
                .invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        mainLooper.idle();
    }

    private static boolean isStarted() {
        MediaPlayer mediaPlayer = JZMediaManager.instance().mediaPlayer;
        return mediaPlayer != null
                && shadowOf(mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED;
    }

    private Intent lastBroadcast() {
        List<Intent> intents = shadowOf(activity.getApplication()).getBroadcastIntents();
        // Throws if nothing has been broadcast yet.
        return intents.get(intents.size() - 1);
    }

    @Test
    public void startButtonPlaysPausesResumesAndStartsAgainFromError() throws Exception {
        play();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        player.startButton.performClick();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PAUSE, player.currentState);
        assertFalse(JZMediaManager.instance().mediaPlayer.isPlaying());
        player.startButton.performClick();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        assertTrue(JZMediaManager.instance().mediaPlayer.isPlaying());

        // After an error, start prepares again from scratch rather than resuming.
        player.onStateError();
        player.startButton.performClick();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
    }

    @Test
    public void thumbStartsPlayback() {
        player.thumbImageView.performClick();
        // The thumbnail acts as a start button and prepares the first row's URL.
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        assertEquals(URLS[0], JZMediaManager.CURRENT_PLAYING_URL);
    }

    @Test
    public void noUrlShowsToastAndNetworkUrlOffWifiAsksFirst() {
        // With an empty map, start shows only the no-URL toast.
        player.urlMap = new LinkedHashMap<>();
        player.startButton.performClick();
        assertEquals(activity.getString(R.string.no_url), ShadowToast.getTextOfLatestToast());

        // An http URL makes both start and the thumbnail show a confirmation dialog first, and the
        // state stays normal until the dialog is answered.
        player.urlMap.put("online", "http://localhost/song.mp4");
        player.startButton.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);

        // Resetting the shadow drops the first dialog, so the one the thumbnail opens is the one
        // seen.
        ShadowAlertDialog.reset();
        player.thumbImageView.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }

    @Test
    public void nextButtonAndCompletionAdvanceWrapAndBroadcast() throws Exception {
        play();
        // Three next clicks and then three completions step 0 → 1 → 2 → 0 and round again, so both
        // paths advance the same way and wrap after the last row.
        int[] expected = {1, 2, 0, 1, 2, 0};
        for (int i = 0; i < expected.length; i++) {
            if (i < 3) {
                player.findViewById(R.id.next_video).performClick();
            } else {
                player.onAutoCompletion();
            }
            assertEquals(expected[i], player.currentUrlMapIndex);
            assertEquals(URLS[expected[i]], JZMediaManager.CURRENT_PLAYING_URL);
            // Each advance switches the URL in place and broadcasts nextVideo with the new index
            // as the position extra.
            assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING_CHANGING_URL, player.currentState);
            assertEquals("nextVideo", lastBroadcast().getAction());
            assertEquals(expected[i], lastBroadcast().getIntExtra("position", -1));
        }
    }

    @Test
    public void starAndBalloonButtonsAddFlyingViewsForThreeSeconds() {
        BalloonRelativeLayout container = (BalloonRelativeLayout) player.findViewById(R.id.video_container);
        final int[] added = new int[1];
        final int[] removed = new int[1];
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                removed[0]++;
            }
        });
        for (int id : new int[] {R.id.start_star, R.id.start_balloon}) {
            added[0] = 0;
            removed[0] = 0;
            player.findViewById(id).performClick();
            assertEquals(1, added[0]);
            // Stars are 20 dp wide and balloons 50 dp.
            int size = id == R.id.start_star ? 20 : 50;
            assertEquals(BalloonRelativeLayout.dpToPx(activity, size),
                    container.getChildAt(0).getLayoutParams().width);
            // 3 s of adds every 50 ms, then each flight's 5 s.
            mainLooper.idleFor(Duration.ofSeconds(9));
            int total = added[0];
            // The upper bound of 61 is the click's own add plus 3000 / 50 = 60 ticks; the lower
            // bound leaves room for ticks lost to looper timing.
            assertTrue(total >= 45 && total <= 61);
            // Three more seconds add nothing, so adding has stopped, and every flight has ended
            // and removed its view.
            mainLooper.idleFor(Duration.ofSeconds(3));
            assertEquals(total, added[0]);
            assertEquals(total, removed[0]);
            assertEquals(0, container.getChildCount());
        }
    }

    @Test
    public void fullscreenOpensLandscapeAndBackButtonsLeaveIt() throws Exception {
        play();
        player.fullscreenButton.performClick();
        // Landscape comes from the FULLSCREEN_ORIENTATION set in the play screen's onCreate.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The library opens fullscreen as a second player instance on its second floor, attached
        // to the window.
        MyJCVideoView fullscreen = (MyJCVideoView) JZVideoPlayerManager.getSecondFloor();
        assertEquals(JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, fullscreen.currentScreen);
        assertTrue(fullscreen.isAttachedToWindow());

        // The library ignores a back press within 300 ms (of the wall clock) of entering fullscreen.
        Thread.sleep(400);
        fullscreen.backButton.performClick();
        assertNull(JZVideoPlayerManager.getSecondFloor());
        assertFalse(fullscreen.isAttachedToWindow());
        assertEquals("ExitFullScreen", lastBroadcast().getAction());

        // After an error, the tiny back button resets the embedded player to normal and broadcasts
        // the same ExitFullScreen action.
        player.onStateError();
        player.tinyBackImageView.performClick();
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        assertEquals("ExitFullScreen", lastBroadcast().getAction());
    }

    @Test
    public void clarityPopupListsEntriesAndSwitchesToTheChosenOne() {
        // The clarity popup lists the map's keys in insertion order, with the current entry, index
        // 0, in the highlight color #fff85959 and the rest not.
        player.clarity.performClick();
        assertTrue(player.clarityPopWindow.isShowing());
        LinearLayout list = (LinearLayout) player.clarityPopWindow.getContentView();
        String[] keys = {"小星星", "两只老虎", "小兔子乖乖"};
        for (int i = 0; i < keys.length; i++) {
            TextView item = (TextView) list.getChildAt(i);
            assertEquals(keys[i], item.getText().toString());
            assertEquals(i == 0, item.getCurrentTextColor() == Color.parseColor("#fff85959"));
        }

        // Choosing an entry plays its URL, labels the clarity button with its key, moves the
        // highlight to it, turns the rest white and closes the popup.
        list.getChildAt(2).performClick();
        assertEquals(2, player.currentUrlMapIndex);
        assertEquals(URLS[2], JZMediaManager.CURRENT_PLAYING_URL);
        assertEquals(keys[2], player.clarity.getText().toString());
        assertEquals(Color.parseColor("#fff85959"), ((TextView) list.getChildAt(2)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) list.getChildAt(0)).getCurrentTextColor());
        assertFalse(player.clarityPopWindow.isShowing());
    }

    @Test
    public void extraButtonsShowOnlyInLandscapeAtFullDisplayHeight() {
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Each case gives width, height and the expected visibility: the extras show only when the
        // width exceeds the height and the height equals the display's, so being one pixel short
        // or square hides them.
        int[][] sizes = {{height + 1, height, View.VISIBLE}, {height + 1, height - 1, View.GONE},
                {height, height, View.GONE}};
        for (int[] size : sizes) {
            player.measure(View.MeasureSpec.makeMeasureSpec(size[0], View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(size[1], View.MeasureSpec.EXACTLY));
            for (int id : new int[] {R.id.start_star, R.id.start_balloon, R.id.next_video, R.id.video_banner}) {
                assertEquals(size[2], player.findViewById(id).getVisibility());
            }
        }
    }

    @Test
    public void startLayoutReportsPlayWithTheTitle() {
        player.findViewById(cn.jzvd.R.id.start_layout).performClick();
        // Clicking the start layout logs the current title under this tag, and the last entry is
        // read because other entries may come before it.
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("DataTJManagerNative");
        assertEquals("play: 小星星", events.get(events.size() - 1).msg);
    }

    @Test
    public void surfaceClickRestartsFromErrorAndReleasePlaybackStopsAll() throws Exception {
        play();
        player.onStateError();
        // After an error, a click on the surface prepares again.
        player.textureViewContainer.performClick();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);

        // Pausing shows the bottom controls, and the click that follows schedules their hiding.
        player.onStatePause();
        assertEquals(View.VISIBLE, player.bottomContainer.getVisibility());
        player.textureViewContainer.performClick();
        // The library's timer hides the controls 2.5 s after the click, on a timer thread.
        Thread.sleep(3000);
        mainLooper.idle();
        assertEquals(View.INVISIBLE, player.bottomContainer.getVisibility());

        // releasePlayback returns the player to normal and leaves the library with no first-floor
        // player.
        player.releasePlayback();
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        assertNull(JZVideoPlayerManager.getFirstFloor());
    }
}
