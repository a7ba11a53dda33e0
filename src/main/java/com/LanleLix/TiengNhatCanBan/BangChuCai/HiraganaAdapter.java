/*
 * Shows a hiragana table in a RecyclerView, built from a list of Question objects, where row 0 is
 * a header slide and every later row is a card showing kana text and pronunciation. Tapping a card
 * loads the item's mp3 from the directory given by getStorageDirectory and plays it, and the card
 * cannot be tapped again until the clip ends. Long-pressing a card opens
 * ActivityChuCaiChiTietHiragana with the row position as "id". All holders share the adapter's
 * single MediaPlayer field. Index 0 of the list is reserved for the header, so its Question is
 * never displayed.
 */
package com.LanleLix.TiengNhatCanBan.BangChuCai;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.ads.Question;

import java.io.IOException;
import java.util.ArrayList;

public class HiraganaAdapter extends RecyclerView.Adapter<HiraganaAdapter.HiraganaViewHolder> {
    /**
     * The caller's list is kept by reference, not copied. Index 0 stands for the header row, so
     * real entries start at 1.
     */
    private ArrayList<Question> items;
    private Context context;

    /**
     * Every holder writes to this one field, so it only ever refers to the player from the latest
     * tap.
     */
    private MediaPlayer player;


    public HiraganaAdapter(Context context, ArrayList<Question> itemsFromlessonList) {
        this.items = itemsFromlessonList;
        this.context = context;
    }

    class HiraganaViewHolder extends RecyclerView.ViewHolder{

        public TextView kanaText;
        public TextView romajiText;

        HiraganaViewHolder(View v){
            super(v);
            // Only onBindViewHolder writes these fields, and only for positions above 0, so the
            // header layout need not contain these ids.
            kanaText=v.findViewById(R.id.tieng);
            romajiText=v.findViewById(R.id.phienam);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder whose item was removed, or is not laid out yet, has no adapter
                    // position, so the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) { return; }

                    final int position = HiraganaViewHolder.this.getAdapterPosition();

                    // Position 0 is the header slide, which has no clip and does nothing on tap.
                    if (position > 0) {
                        // Each tap creates a new player and replaces the field; the player is released once
                        // its clip completes.
                        player = new MediaPlayer();
                        if (player!=null && player.isPlaying()) {
                            player.stop();
                        }
                        player.reset();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                        // Expects a file such as <storage dir>/HCDV_LanleLixPro/a.mp3 when
                        // getAudioName() returns "a".
                        String path = getStorageDirectory(context) + "/HCDV_LanleLixPro/" + items.get(position).getAudioName() + ".mp3";
                        try {
                            player.setDataSource(path);
                            player.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // No clip, so no completion: the cell stays clickable.
                            player.release();
                            return;
                        }
                        // Because preparation runs asynchronously, playback starts only from this
                        // callback, once the data source is ready.
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        // Block further taps on this item until playback completes
                        v.setClickable(false);
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Re-enables the card that started this clip, then frees its
                                // player. The field keeps pointing at that released player until
                                // the next tap.
                                v.setClickable(true);
                                mp.release();
                            }
                        });
                    }
                }
            });

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final int position = HiraganaViewHolder.this.getAdapterPosition();
                    // The header is excluded. The extra carries the adapter position, which counts
                    // the header, so the first card sends id 1.
                    if (position > 0) {
                        Intent intent = new Intent(context, ActivityChuCaiChiTietHiragana.class);
                        intent.putExtra("id", position);
                        // This flag is needed to start an Activity from a Context that may not be
                        // an Activity, such as an application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    // The long press is handled, so no click follows it.
                    return true;
                }
            });
        }
    }
    /**
     * Returns the absolute path of the app's first external files directory when external storage
     * is mounted, and otherwise of its internal files directory. The result has no trailing slash,
     * which is why callers prepend "/" to the folder name.
     */
    public static String getStorageDirectory(Context context) {
        final String state = Environment.getExternalStorageState();
        final Context appcontext = context.getApplicationContext();
        return ((Environment.MEDIA_MOUNTED.equals(state)) ?
                ContextCompat.getExternalFilesDirs(appcontext, null)[0]
                : appcontext.getFilesDir()).getAbsolutePath();
    }

    @Override
    public void onBindViewHolder(HiraganaViewHolder holder, int position) {
        // The item is read before the check, so binding position 0 still calls items.get(0), while
        // the header keeps the text from its layout.
        Question c = items.get(position);
        if (position > 0) {
            holder.kanaText.setText(c.getText());
            holder.romajiText.setText(c.getPronunciation());
        }
    }

    @Override
    public int getItemCount() {
        // The header takes index 0 of the list, so a list of 5 entries gives one header and 4
        // cards.
        return items.size();
    }

    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The header gets type 0 and every other row gets type 1. onCreateViewHolder picks its
        // layout from this value.
        return !isHeaderPosition(position) ? 1 : 0;
    }

    @Override
    public HiraganaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both layouts use the same holder class, so the header also receives click listeners. The
        // position checks in those listeners make them do nothing for it.
        if (viewType == 0) {
            v = inflater.inflate(R.layout.line_slide, parent, false);
            return new HiraganaViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.card_view_list, null);
        }
        return new HiraganaViewHolder(v);
    }
}
