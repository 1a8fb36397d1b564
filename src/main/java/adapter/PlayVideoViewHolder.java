/*
 * Keeps the thumbnail, name and play-count views of one playback-list row, found once at
 * construction so the adapter can fill them directly on each bind.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.erge.mi.R;

public class PlayVideoViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;
    public TextView playTimes;
    public PlayVideoViewHolder(View view){
        super(view);
        icon = (ImageView) view.findViewById(R.id.play_video_item_icon);
        title = (TextView) view.findViewById(R.id.play_video_item_name);
        playTimes = (TextView) view.findViewById(R.id.play_video_item_play_times);
    }
}
