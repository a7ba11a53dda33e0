/*
 * Lists VideoItem titles in a RecyclerView and highlights one selected row. onCreateViewHolder
 * inflates each row into a VideoViewHolder, which registers itself for clicks and long clicks.
 * onBindViewHolder sets the title and picks the background from selectedPosition. A click passes
 * the position to the shared OnItemClickListener, then moves selectedPosition and redraws the old
 * and new rows.
 */
package com.LanleLix.TiengNhatCanBan.LanleLixQuaVideo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanleLix.TiengNhatCanBan.R;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<VideoItem> items;
    private Context context;
    /**
     * Static, so calling setItemListener on any adapter replaces the one listener used by every
     * VideoListAdapter instance.
     */
    private static OnItemClickListener itemListener;
    private int selectedPosition;


    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView titleView;
        LinearLayout container;




        VideoViewHolder( View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tieude);
            container = itemView.findViewById(R.id.linew);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View view) {

            // itemListener is used without a null check, so setItemListener must be called before
            // the first click.
            itemListener.onItemClick(getAdapterPosition(),view);
            if (getAdapterPosition()==RecyclerView.NO_POSITION) return;

            // Redraw the previously selected row and the newly selected one
            VideoListAdapter.this.notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            VideoListAdapter.this.notifyItemChanged(selectedPosition);
        }

        @Override
        public boolean onLongClick(View view) {

            itemListener.onItemLongClick(getAdapterPosition(),view);
            // Returning false leaves the long press unconsumed, so lifting the finger can still
            // run onClick and move the highlight.
            return false;
        }
    }

    /**
     * position is the row highlighted at first; the list is kept by reference, so the caller must
     * notify the adapter after changing it.
     */
    public VideoListAdapter(Context context, ArrayList<VideoItem> items, int position) {

        this.items = items;
        this.context = context;
        this.selectedPosition=position;
    }

    public void setItemListener (OnItemClickListener listener)
    {
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent , int viewType){

        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.itemvideoi , parent , false);


        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder ) holder;
        VideoItem item = items.get(position);

        videoViewHolder.titleView.setText(item.getTitle());
        // Both branches are needed because holders are recycled, so a reused row that was
        // highlighted must be set back to white; the selected row gets a translucent dark tint.
        videoViewHolder.container.setBackgroundColor((selectedPosition == position) ? Color.parseColor("#32000000") : Color.WHITE);




    }


    public interface OnItemClickListener
    {
        void onItemClick (int position,View view);

        void  onItemLongClick ( int position , View view);


    }
}
