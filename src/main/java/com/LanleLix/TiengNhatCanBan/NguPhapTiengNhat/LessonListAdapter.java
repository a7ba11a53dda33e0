/*
 * Adapter over a list of Question rows whose first entry is only a placeholder for the header.
 * getItemViewType gives 0 at position 0 and 1 elsewhere, and onCreateViewHolder inflates
 * line_slide or card_view_list from that value. Binding and clicks both skip position 0, so the
 * header entry's text is never read. The list is held by reference, so the owning screen changes
 * it and must notify this adapter itself.
 */
package com.LanleLix.TiengNhatCanBan.NguPhapTiengNhat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.ads.Question;

import java.util.ArrayList;

/**
 * Grid adapter for the lesson list. Position 0 is a header row; every other cell shows a lesson
 * label and opens that lesson's grammar points.
 */
public class LessonListAdapter extends RecyclerView.Adapter<LessonListAdapter.LessonViewHolder> {
    /**
     * Entry 0 must exist as the header placeholder, because getItemCount counts it and the first
     * lesson sits at position 1.
     */
    private ArrayList<Question> items;
    private Context context;

    public LessonListAdapter(Context context, ArrayList<Question> items) {
        this.items = items;
        this.context = context;
    }

    class LessonViewHolder extends RecyclerView.ViewHolder {

        public TextView lessonText;

        LessonViewHolder(View v) {
            super(v);
            lessonText = v.findViewById(R.id.tieng);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 while a layout is pending, and the position >
                    // 0 test below rejects that as well as the header.
                    final int position = LessonViewHolder.this.getAdapterPosition();
                    // The header at position 0 opens nothing.
                    if (position > 0) {
                        Intent intent = new Intent(context, ActivityNguPhapTiengNhatTongHopChiTiet.class);
                        // The label, e.g. "7", is the lesson key the detail list looks up.
                        intent.putExtra("code", items.get(position).getText());
                        // Needed because the context may not be an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, int position) {
        // The header holder is left unbound, so the header shows only what its layout holds.
        if (position > 0) {
            holder.lessonText.setText(items.get(position).getText());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The values 0 and 1 are the contract with onCreateViewHolder; changing either means
        // changing the layout choice there too.
        return !isHeaderPosition(position) ? 1 : 0;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 0 is the header and gets the slide layout instead of a card.
        View v = inflater.inflate(viewType == 0 ? R.layout.line_slide : R.layout.card_view_list, parent, false);
        return new LessonViewHolder(v);
    }
}
