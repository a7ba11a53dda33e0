/*
 * Works like LessonListAdapter but over GrammarItem rows. The header entry is the blank
 * GrammarItem that ActivityNguPhapTiengNhatCapDo puts at position 0 on every refill. Rows bind
 * only their pattern. A click passes the pattern, usage and example as separate extras to
 * ActivityNguPhapTiengNhatTongHopND, so the detail screen needs no database lookup.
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
import com.LanleLix.TiengNhatCanBan.ads.GrammarItem;

import java.util.ArrayList;

/**
 * List adapter for grammar points. Position 0 is a header row; every other row shows a pattern
 * and opens its pattern, usage and example.
 */
public class NguPhapSummaryAdapter extends RecyclerView.Adapter<NguPhapSummaryAdapter.SummaryViewHolder> {
    /**
     * The owning screen clears and refills this list in place before notifying, so it is kept as a
     * reference and never copied.
     */
    private ArrayList<GrammarItem> items;
    private Context context;

    public NguPhapSummaryAdapter(Context context, ArrayList<GrammarItem> items) {
        this.items = items;
        this.context = context;
    }

    class SummaryViewHolder extends RecyclerView.ViewHolder {

        public TextView patternText;

        SummaryViewHolder(View v) {
            super(v);
            patternText = v.findViewById(R.id.tieng);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Also rejects -1, which getAdapterPosition returns while a layout is pending.
                    final int position = SummaryViewHolder.this.getAdapterPosition();
                    if (position > 0) {
                        GrammarItem item = items.get(position);
                        Intent intent = new Intent(context, ActivityNguPhapTiengNhatTongHopND.class);
                        // The extra keys "maucau", "cachdung" and "vidu" must match wherever these
                        // extras are read; renaming one here breaks that lookup.
                        intent.putExtra("maucau", item.getPattern());
                        intent.putExtra("cachdung", item.getUsage());
                        intent.putExtra("vidu", item.getExample());
                        // Needed because the context may not be an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(SummaryViewHolder holder, int position) {
        // Position 0 is the blank header entry and is left unbound.
        if (position > 0) {
            holder.patternText.setText(items.get(position).getPattern());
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
        // 0 selects line_slide in onCreateViewHolder and 1 selects card_view_list.
        return !isHeaderPosition(position) ? 1 : 0;
    }

    @Override
    public SummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(viewType == 0 ? R.layout.line_slide : R.layout.card_view_list, parent, false);
        return new SummaryViewHolder(v);
    }
}
