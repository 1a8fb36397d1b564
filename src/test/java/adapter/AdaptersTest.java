/*
 * Robolectric tests of the two video-row adapters, each set on a RecyclerView inside a bare
 * AppCompatActivity and laid out at 320x470. The rows come from JSON built in the test, so every
 * title and play count follows from its position. A shared helper checks row binding, the icon
 * placeholder, and that clicks report adapter positions after rows are reused. Each test then
 * checks how setData and clearData change what the list shows.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ThemeVideos;

import com.google.gson.Gson;
import com.wb.erge.mi.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private AppCompatActivity activity;
    private RecyclerView list;
    private final List<Integer> clicked = new ArrayList<>();

    @Before
    public void openList() {
        // setup runs the activity through create, start and resume, so it can host the list as its
        // content view.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    /** Videos named "video 0", "video 1", … played 0, 10, … times. */
    private static List<ThemeVideos.DataBean> videos(int count, String prefix) {
        // No video_Url key is written, so that field stays null; position i gets image i.jpg and
        // play count i * 10, e.g. 30 for position 3.
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"videoName\":\"").append(prefix).append(i)
                    .append("\",\"img_Url\":\"/sdcard/erge/").append(i).append(".jpg\",\"playTimes\":\"")
                    .append(i * 10).append("\"}");
        }
        return new Gson().fromJson(json.append("]}").toString(), ThemeVideos.class).getData();
    }

    private void layOut() {
        // Draining the main looper runs pending adapter updates and posted work before the forced
        // measure and layout.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Checks the rows on screen against the list, then clicks the first and last of them, after
     * a scroll has made the list reuse its rows.
     */
    private void assertRowsAndClicks(int titleId, int timesId, int iconId) {
        layOut();
        assertTrue(list.getChildCount() > 1);
        for (int row = 0; row < list.getChildCount(); row++) {
            // Children are matched by adapter position, not child index, since the first child
            // need not be position 0.
            int position = list.getChildAdapterPosition(list.getChildAt(row));
            assertEquals("video " + position, text(row, titleId));
            assertEquals("播放次数：" + position * 10, text(row, timesId));
            ImageView icon = (ImageView) list.getChildAt(row).findViewById(iconId);
            // The icon holds the loading_img placeholder, read back from the resource the drawable
            // was created from.
            assertEquals(R.mipmap.loading_img, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Scrolling to 25 reuses rows that were bound to earlier positions, so the clicks below
        // show that the listener reports the row's current position.
        list.scrollToPosition(25);
        layOut();
        View first = list.getChildAt(0);
        View last = list.getChildAt(list.getChildCount() - 1);
        first.performClick();
        last.performClick();
        assertEquals(list.getChildAdapterPosition(first), (int) clicked.get(0));
        assertEquals(list.getChildAdapterPosition(last), (int) clicked.get(1));
        assertTrue(clicked.get(1) >= 25);
    }

    @Test
    public void myAdapterShowsRowsReportsClicksAndReplacesOrClearsItsList() {
        List<ThemeVideos.DataBean> data = videos(30, "video ");
        MyAdapter adapter = new MyAdapter(activity, data);
        adapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicked.add(position);
            }
        });
        list.setAdapter(adapter);
        assertRowsAndClicks(R.id.video_title, R.id.video_play_times, R.id.video_icon);

        // setData replaces the list and refreshes the rows: only two remain, showing the new
        // names.
        adapter.setData(videos(2, "song "));
        layOut();
        assertEquals(2, list.getChildCount());
        assertEquals("song 1", text(1, R.id.video_title));

        adapter.setData(data);
        // clearData empties the very list it was given, so the caller's data also reads size 0,
        // and the rows go away.
        adapter.clearData();
        layOut();
        assertEquals(0, data.size());
        assertEquals(0, list.getChildCount());

        // A null list counts as zero items.
        assertEquals(0, new MyAdapter(activity, null).getItemCount());
    }

    @Test
    public void playVideoActivityAdapterShowsRowsReportsClicksAndOnlySwapsItsList() {
        PlayVideoActivityAdapter adapter = new PlayVideoActivityAdapter(activity, videos(30, "video "));
        adapter.setOnItemClickListener(new PlayVideoActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicked.add(position);
            }
        });
        list.setAdapter(adapter);
        assertRowsAndClicks(R.id.play_video_item_name, R.id.play_video_item_play_times,
                R.id.play_video_item_icon);

        // Scrolling back first puts position 1 at child 1 for the checks below.
        list.scrollToPosition(0);
        layOut();
        adapter.setData(videos(2, "song "));
        layOut();
        // This adapter's setData does not notify, so the old row text stays until
        // notifyDataSetChanged is called.
        assertEquals("video 1", text(1, R.id.play_video_item_name));
        adapter.notifyDataSetChanged();
        layOut();
        assertEquals(2, list.getChildCount());
        assertEquals("song 1", text(1, R.id.play_video_item_name));

        assertEquals(0, new PlayVideoActivityAdapter(activity, null).getItemCount());
    }
}
