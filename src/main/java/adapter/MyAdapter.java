/*
 * RecyclerView adapter for a list of video entries. Each row shows a thumbnail loaded through
 * ImageLoader, the video name and a play count. The adapter itself listens for clicks on every row
 * view it creates. Binding tags each row with its position, and onClick reads that tag and
 * forwards it to the registered OnItemClickListener. setData replaces the list and refreshes the
 * rows, while clearData empties the current list object in place.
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

public class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    Context context;
    List<ThemeVideos.DataBean> data;

    private OnItemClickListener onItemClickListener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder here only ever builds MyViewHolder instances.
        bindVideoViewHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    public MyAdapter(Context context, List<ThemeVideos.DataBean> data){
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    public void setData(List<ThemeVideos.DataBean> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public void clearData(){
        // This clears the same list object that was passed to the constructor or setData, so the
        // caller's list is emptied too.
        this.data.clear();
        notifyDataSetChanged();
    }

    public MyViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video,parent,false);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    public void bindVideoViewHolder(MyViewHolder holder, int position) {
        // The tag is rewritten on every bind because a recycled row view can show a different
        // position each time.
        holder.itemView.setTag(position);

        String img_Url = data.get(position).getImg_Url();
        String title = data.get(position).getVideoName();
        String playTimes = data.get(position).getPlayTimes();
        // The placeholder stays until the image loads. Every cache layer is kept on disk, and the
        // memory cache is left enabled.
        ImageLoader.with(context).load(img_Url).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.loading_img).into(holder.icon);
        holder.title.setText(title);
        holder.playTimes.setText("播放次数：" + playTimes);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, the same as an empty one.
        if(data!=null && data.size()>0){
            return data.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if(onItemClickListener!=null){
            int position = (Integer) v.getTag();
            onItemClickListener.onItemClick(v,position);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
