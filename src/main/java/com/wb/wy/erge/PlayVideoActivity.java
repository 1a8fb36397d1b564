/*
 * Builds the play screen from the bundled videos.json: the list is parsed once, its names and
 * video paths feed the player as an ordered map, and the same list backs the row adapter. Because
 * the player and the click listener share that list, a row position is both a map index and a list
 * index. The list must not be empty, since the first entry's name titles the player at start.
 */
package com.wb.wy.erge;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import adapter.PlayVideoActivityAdapter;
import bean.ThemeVideos;
import cn.jzvd.JZVideoPlayer;
import custom.MyJCVideoView;

import com.google.gson.Gson;
import com.wb.erge.mi.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The play screen: the player above the list of the theme's videos. A row click plays that row.
 */
public class PlayVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        // The player asks for landscape before it opens fullscreen; the library would then follow
        // the sensor instead.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        // A missing asset fails here through loadVideos; a file without a data array leaves
        // getData null, and the loop below then throws.
        final List<ThemeVideos.DataBean> videos = loadVideos().getData();
        // Insertion order keeps map index i on list row i; a repeated name keeps one entry in its
        // first place with the later URL, so the indices after it no longer match the rows.
        LinkedHashMap<String, String> urlMap = new LinkedHashMap<>();
        for (ThemeVideos.DataBean video : videos) {
            urlMap.put(video.getVideoName(), video.getVideo_Url());
        }
        final MyJCVideoView player = (MyJCVideoView) findViewById(R.id.play_video_player);
        player.setUp(urlMap, 0, JZVideoPlayer.SCREEN_LAYOUT_NORMAL, videos.get(0).getVideoName());

        PlayVideoActivityAdapter adapter = new PlayVideoActivityAdapter(this, videos);
        adapter.setOnItemClickListener(new PlayVideoActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // setUp ignores a map it already holds, so the row is chosen by its index.
                player.currentUrlMapIndex = position;
                // startVideo then plays the URL at the new index, as the play-screen test checks
                // through the media manager's current URL.
                player.titleTextView.setText(videos.get(position).getVideoName());
                player.startVideo();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.play_video_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    /**
     * Try-with-resources closes the reader, and an absent or unreadable asset becomes an unchecked
     * IllegalStateException, so the screen fails in onCreate rather than showing an empty list.
     */
    private ThemeVideos loadVideos() {
        try (Reader reader = new InputStreamReader(getAssets().open("videos.json"), "UTF-8")) {
            return new Gson().fromJson(reader, ThemeVideos.class);
        } catch (IOException e) {
            throw new IllegalStateException("videos.json is missing", e);
        }
    }
}
