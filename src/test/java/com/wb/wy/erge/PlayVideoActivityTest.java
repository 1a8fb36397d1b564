/*
 * Opens the real play screen with its bundled video list. It checks the three rows and the
 * player's first title, then checks that clicking the second row gives the player index 1, that
 * row's title and its video path.
 */
package com.wb.wy.erge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import custom.MyJCVideoView;

import com.wb.erge.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    @Test
    public void opensWithPlayerAndVideoListAndPlaysTheClickedRow() {
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class).setup().get();
        // Idling the main looper lets the list bind and lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        MyJCVideoView player = (MyJCVideoView) activity.findViewById(R.id.play_video_player);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.play_video_list);

        assertEquals("小星星", player.titleTextView.getText().toString());
        assertEquals(3, list.getChildCount());
        assertEquals("两只老虎", text(list, 1, R.id.play_video_item_name));
        assertEquals("播放次数：876", text(list, 1, R.id.play_video_item_play_times));

        list.getChildAt(1).performClick();

        assertEquals(1, player.currentUrlMapIndex);
        assertEquals("两只老虎", player.titleTextView.getText().toString());
        // The click starts playback, which hands the media manager the URL at the new index.
        assertEquals("/sdcard/erge/liang_zhi_lao_hu.mp4", JZMediaManager.CURRENT_PLAYING_URL);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
