/*
 * Holds a video row's thumbnail, title and play-count views, looked up once when the holder is
 * built so binding does not search the tree again.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.erge.mi.R;

public class MyViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;
    public TextView playTimes;
    public MyViewHolder(View view){
        super(view);
        icon = (ImageView) view.findViewById(R.id.video_icon);
        title = (TextView) view.findViewById(R.id.video_title);
        playTimes = (TextView) view.findViewById(R.id.video_play_times);
    }
}
