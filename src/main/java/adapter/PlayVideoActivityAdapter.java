/*
 * RecyclerView adapter for the video rows on a playback screen, each showing a thumbnail, name and
 * play count. The adapter acts as the click listener for every row it inflates. Each bind stores
 * the row's position as the view tag, and onClick hands that position to the registered listener.
 * setData only replaces the list reference without notifying, so the rows on screen change once
 * the caller triggers a notify or a rebind happens.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.ThemeVideos;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wb.erge.mi.R;
import com.wb.wy.erge.ImageLoader;

import java.util.List;

public class PlayVideoActivityAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private OnItemClickListener onItemClickListener = null;

    Context context;
    List<ThemeVideos.DataBean> data;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder here always returns PlayVideoViewHolder, which keeps this cast valid.
        bindVideoViewHolder((PlayVideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    public PlayVideoActivityAdapter(Context context, List<ThemeVideos.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<ThemeVideos.DataBean> data){
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public PlayVideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.play_video_item, parent, false);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return new PlayVideoViewHolder(view);
    }

    public void bindVideoViewHolder(PlayVideoViewHolder holder, int position) {
        // The position tag is refreshed on each bind so a recycled view reports the row it
        // currently shows.
        holder.itemView.setTag(position);

        String img_Url = data.get(position).getImg_Url();
        String title = data.get(position).getVideoName();
        String playTimes = data.get(position).getPlayTimes();
        // The placeholder is shown until loading finishes. Disk caching covers all data, and
        // memory caching stays on.
        ImageLoader.with(context).load(img_Url).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.loading_img).into(holder.icon);
        holder.title.setText(title);
        holder.playTimes.setText("播放次数：" + playTimes);
    }

    @Override
    public int getItemCount() {

        // A missing list yields zero rows instead of failing.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {

        if (onItemClickListener != null) {
            int position = (Integer) v.getTag();
            onItemClickListener.onItemClick(v, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
