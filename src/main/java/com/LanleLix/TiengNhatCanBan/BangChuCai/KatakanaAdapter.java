/*
 * Shows a katakana table in a RecyclerView, built from a list of Question objects, where the first
 * row is a header slide and every other row is a card with kana text and pronunciation. A tap on a
 * card plays that item's mp3 from the folder under getStorageDirectory and locks the card until
 * the clip finishes. A long press starts ActivityChuCaiChiTietKatakana, passing the row position
 * as "id". One MediaPlayer field is shared by every holder. The list's first element only holds
 * the header's place, and its Question is never shown.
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

public class KatakanaAdapter extends RecyclerView.Adapter<KatakanaAdapter.KatakanaViewHolder> {

    /**
     * The caller's list is held by reference, with no copy. Index 0 is the header placeholder, so
     * cards begin at index 1.
     */
    private ArrayList<Question> items;
    private Context context;

    /**
     * A single field shared by all holders, so after several taps it refers only to the newest
     * player.
     */
    private MediaPlayer player;
    public KatakanaAdapter(Context context, ArrayList<Question> itemsFromlessonList) {
        this.items = itemsFromlessonList;
        this.context = context;
    }
    class KatakanaViewHolder extends RecyclerView.ViewHolder{

        public TextView kanaText;
        public TextView romajiText;

        KatakanaViewHolder(View v){
            super(v);
            // These views are written only when binding positions above 0, so the header layout
            // may lack these ids.
            kanaText=v.findViewById(R.id.tieng);
            romajiText=v.findViewById(R.id.phienam);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder with no adapter position, such as one whose row was just removed,
                    // ignores the tap.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) { return; }

                    final int position = KatakanaViewHolder.this.getAdapterPosition();

                    // Row 0 is the header and has no audio to play.
                    if (position > 0) {
                        // A new player is created per tap and stored in the shared field; it is released
                        // once its clip completes.
                        player = new MediaPlayer();
                        if (player!=null && player.isPlaying()) {
                            player.stop();
                        }
                        player.reset();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                        // For an audio name "ka" this resolves to <storage
                        // dir>/HCDV_LanleLixPro/ka.mp3.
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
                        // prepareAsync returns before the source is ready, so starting happens
                        // here rather than right after the call.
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
                                // Unlocks the card that started the clip and releases its player.
                                // The shared field still refers to that released player until
                                // another tap replaces it.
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
                    final int position = KatakanaViewHolder.this.getAdapterPosition();
                    // The header is skipped. The position sent as "id" includes the header, so the
                    // first card passes 1.
                    if (position > 0) {
                        Intent intent = new Intent(context, ActivityChuCaiChiTietKatakana.class);
                        intent.putExtra("id", position);
                        // Starting an Activity from a Context that is not an Activity, for example
                        // the application context, requires this flag.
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
     * Gives the absolute path of the first external app files directory when storage is mounted,
     * or the internal files directory otherwise. The path has no trailing separator, so callers
     * add "/" before the folder name.
     */
    public static String getStorageDirectory(Context context) {
        final String state = Environment.getExternalStorageState();
        final Context appcontext = context.getApplicationContext();
        return ((Environment.MEDIA_MOUNTED.equals(state)) ?
                ContextCompat.getExternalFilesDirs(appcontext, null)[0]
                : appcontext.getFilesDir()).getAbsolutePath();
    }

    @Override
    public void onBindViewHolder(KatakanaViewHolder holder, int position) {
        // Because the item is read before the check, binding row 0 still reads items.get(0), and
        // the header keeps its layout's own text.
        Question c = items.get(position);
        if (position > 0) {
            holder.kanaText.setText(c.getText());
            holder.romajiText.setText(c.getPronunciation());
        }
    }

    @Override
    public int getItemCount() {
        // The header counts as an entry, so a list of 3 gives one header and 2 cards.
        return items.size();
    }

    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the header and type 1 marks every card. onCreateViewHolder chooses the
        // layout by this value.
        return !isHeaderPosition(position) ? 1 : 0;
    }

    @Override
    public KatakanaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The header and cards share one holder class, so the header also gets click listeners.
        // The position checks above stop them from acting on it.
        if (viewType == 0) {
            v = inflater.inflate(R.layout.line_slide, parent, false);
            return new KatakanaViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.card_view_list, null);
        }
        return new KatakanaViewHolder(v);
    }
}
