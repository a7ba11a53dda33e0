/*
 * A RecyclerView adapter that shows a mixed list of slides (Integer entries), section headers
 * (String entries) and vocabulary words (Question objects), with search, favorites and audio
 * playback. filter narrows displayedItems using the copy kept in allItems, matching the search
 * text against each Question's meaning after both are lowercased and stripped of Vietnamese
 * diacritics. fullIndex maps a displayed row back to its place in allItems, and that index drives
 * the favorites list, the lesson database's row Id and the detail screen's "id" extra. Each word
 * row's holder wires three click handlers: the heart toggles the favorite, the speaker plays an
 * .ogg clip through one shared MediaPlayer, and the row opens the detail activity. releasePlayer
 * frees that player; nothing else does so once a clip finishes.
 */
package com.LanleLix.TiengNhatCanBan.MyActivityOnTapPhatAm;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.ads.Question;
import com.LanleLix.TiengNhatCanBan.ads.SimpleSqliteHelper;
import com.LanleLix.TiengNhatCanBan.ads.ValueHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VocabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's own list, not a copy, so filter's clear and add change the caller's list as
     * well.
     */
    private List<Object> displayedItems;
    /**
     * A snapshot copy taken once in the constructor; it is the source for filter and the reference
     * order for fullIndex, favorites and database Ids.
     */
    private List<Object> allItems;
    private Context context;
    /**
     * The one live player, or null after releasePlayer; the play handler replaces it on every
     * click.
     */
    public MediaPlayer mediaPlayer;
    // Turns the playing row's clicks back on; run early when its clip is cut short.
    private MediaPlayer.OnCompletionListener onPlayed;
    /**
     * Written by the heart click with the clicked row's displayed position, only to refresh that
     * row.
     */
    private int selectedPosition = -1;
    /**
     * Rebuilt on every heart click for the current lesson's database file.
     */
    private SimpleSqliteHelper database;
    /**
     * Shared with the caller and changed in place; each entry's value is 0 for not liked and 1 for
     * liked.
     */
    private ArrayList<ValueHolder> favorites;

    /**
     * Picks the lesson's database file and is passed on to the detail screen.
     */
    private int lessonCode;

    /**
     * Each table lists lowercase Vietnamese vowels with tone or shape marks that stripAccents maps
     * to the plain letter in the field's name; dAccents maps 'đ' to 'd'.
     */
    private char[] aAccents = new char[]{'à', 'á', 'ạ', 'ả', 'ã', 'â', 'ầ', 'ấ', 'ậ', 'ẩ', 'ẫ', 'ă'
            , 'ằ', 'ắ', 'ặ', 'ẳ', 'ẵ'};
    private char[] eAccents = new char[]{'ê', 'ề', 'ế', 'ệ', 'ể', 'ễ', 'è', 'é', 'ẹ', 'ẻ', 'ẽ'};
    private char[] iAccents = new char[]{'ì', 'í', 'ị', 'ỉ', 'ĩ'};
    private char[] oAccents = new char[]{'ò', 'ó', 'ọ', 'ỏ', 'õ', 'ô', 'ồ', 'ố', 'ộ', 'ổ', 'ỗ', 'ơ'
            , 'ờ', 'ớ', 'ợ', 'ở', 'ỡ'};
    private char[] uAccents = new char[]{'ù', 'ú', 'ụ', 'ủ', 'ũ', 'ư', 'ừ', 'ứ', 'ự', 'ử', 'ữ'};
    private char[] yAccents = new char[]{'ỳ', 'ý', 'ỵ', 'ỷ', 'ỹ'};
    private char[] dAccents = new char[]{'đ'};

    /**
     * Returns the primary external app-specific files directory when external storage is mounted,
     * otherwise the internal files directory; dirs[0] is the primary volume's entry.
     */
    static public String getStoragePath(Context context) {
        File file;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File[] dirs = ContextCompat.getExternalFilesDirs(context
                    .getApplicationContext(), null);
            file = dirs[0];
        } else {
            file = context.getApplicationContext().getFilesDir();
        }
        return file.getAbsolutePath();
    }


    /**
     * Lowercases, then scans each character; a table match replaces every occurrence of that
     * character in the whole string, so later copies are already plain when the scan reaches them.
     * Each replacement swaps one char for one, so the length and the loop index stay valid.
     * Example: "Đường" becomes "đường", then "dường", then "duờng", then "duong". Characters in no
     * table pass through unchanged.
     */
    private String stripAccents(String s) {
        s = s.toLowerCase();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            for (char aAccent : aAccents) {
                if (aAccent == ch) {
                    s = s.replace(ch, 'a');
                }
            }
            for (char dAccent : dAccents) {
                if (dAccent == ch) {
                    s = s.replace(ch, 'd');
                }
            }
            for (char eAccent : eAccents) {
                if (eAccent == ch) {
                    s = s.replace(ch, 'e');
                }
            }
            for (char iAccent : iAccents) {
                if (iAccent == ch) {
                    s = s.replace(ch, 'i');
                }
            }
            for (char oAccent : oAccents) {
                if (oAccent == ch) {
                    s = s.replace(ch, 'o');
                }
            }
            for (char uAccent : uAccents) {
                if (uAccent == ch) {
                    s = s.replace(ch, 'u');
                }
            }
            for (char yAccent : yAccents) {
                if (yAccent == ch) {
                    s = s.replace(ch, 'y');
                }
            }
        }
        return s;
    }

    /**
     * Empty text restores every entry, slides and headers included; otherwise only Question
     * entries whose stripped meaning contains the stripped text are kept, so headers and slides
     * drop out. Example: "ca" matches "cá" and "cà phê". The whole list can change, hence
     * notifyDataSetChanged.
     */
    public void filter(String text) {

        text = stripAccents(text.toLowerCase(Locale.getDefault()));
        displayedItems.clear();
        if (text.length() == 0) {
            displayedItems.addAll(allItems);
        } else {
            for ( int j = 0; j < allItems.size(); j++) {
                if (allItems.get(j) instanceof Question) {
                    String textF = ((Question) allItems.get(j)).getMeaning().toLowerCase(Locale.getDefault());
                    String textFi = stripAccents(textF);
                    if (textFi.contains(text)) {
                        displayedItems.add(allItems.get(j));
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The given list becomes the displayed list, and a copy of it becomes the full list that
     * searches filter from and that favorites must line up with.
     */
    public VocabAdapter(Context context, List<Object> items, ArrayList<ValueHolder> favorites, int lessonCode) {

        displayedItems = items;
        this.context = context;
        this.lessonCode = lessonCode;
        this.favorites = favorites;

        allItems = new ArrayList<>();
        allItems.addAll(items);
    }

    /**
     * Maps a displayed position to the item's place in the full list, which a search changes.
     */
    private int fullIndex(int position) {
        return allItems.indexOf(displayedItems.get(position));
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    /**
     * Slide rows show a static layout; onBindViewHolder binds nothing for them.
     */
    public class SlideHolder extends RecyclerView.ViewHolder {

        SlideHolder(View slideView) {
            super(slideView);

        }
    }

    /**
     * Shows a String entry from the list as section header text.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        TextView headerText;

        HeaderHolder(View headerView) {
            super(headerView);
            headerText = headerView.findViewById(R.id.header_id);
        }
    }

    /**
     * The click handlers are attached once per holder and read getAdapterPosition when clicked, so
     * they act on whatever row the recycled holder shows at that moment.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        TextView vietnameseText;
        TextView pronunciationText;
        TextView meaningText;
        ImageView playButton;
        ImageView loveButton;

        ItemHolder(final View itemView) {
            super(itemView);
            vietnameseText = itemView.findViewById(R.id.tieng);
            pronunciationText = itemView.findViewById(R.id.phienam);
            meaningText = itemView.findViewById(R.id.nghia);
            playButton = itemView.findViewById(R.id.btnphatam);
            loveButton = itemView.findViewById(R.id.btnlove);

            itemView.findViewById(R.id.btnlove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // notifyItemChanged only schedules a rebind; it runs on a later layout pass,
                    // after this handler has updated favorites below, so the icon reflects the new
                    // value.
                    selectedPosition = getAdapterPosition();
                    VocabAdapter.this.notifyItemChanged(selectedPosition);

                    int id = fullIndex(getAdapterPosition());
                    id = id + 1;
                    // lessonCode 1 to 18 selects the file of the same number, for example lesson 7
                    // uses data7.sqlite.
                    switch (lessonCode) {
                        case 1:
                            database = new SimpleSqliteHelper(context, "data1.sqlite", null, 1);
                            break;
                        case 2:
                            database = new SimpleSqliteHelper(context, "data2.sqlite", null, 1);
                            break;
                        case 3:
                            database = new SimpleSqliteHelper(context, "data3.sqlite", null, 1);
                            break;
                        case 4:
                            database = new SimpleSqliteHelper(context, "data4.sqlite", null, 1);
                            break;
                        case 5:
                            database = new SimpleSqliteHelper(context, "data5.sqlite", null, 1);
                            break;
                        case 6:
                            database = new SimpleSqliteHelper(context, "data6.sqlite", null, 1);
                            break;
                        case 7:
                            database = new SimpleSqliteHelper(context, "data7.sqlite", null, 1);
                            break;
                        case 8:
                            database = new SimpleSqliteHelper(context, "data8.sqlite", null, 1);
                            break;
                        case 9:
                            database = new SimpleSqliteHelper(context, "data9.sqlite", null, 1);
                            break;
                        case 10:
                            database = new SimpleSqliteHelper(context, "data10.sqlite", null, 1);
                            break;
                        case 11 :
                            database = new SimpleSqliteHelper(context, "data11.sqlite", null, 1);
                            break;
                        case 12 :
                            database = new SimpleSqliteHelper(context, "data12.sqlite", null, 1);
                            break;
                        case 13 :
                            database = new SimpleSqliteHelper(context, "data13.sqlite", null, 1);
                            break;
                        case 14:
                            database = new SimpleSqliteHelper(context, "data14.sqlite", null, 1);
                            break;
                        case 15:
                            database = new SimpleSqliteHelper(context, "data15.sqlite", null, 1);
                            break;
                        case 16:
                            database = new SimpleSqliteHelper(context, "data16.sqlite", null, 1);
                            break;
                        case 17:
                            database = new SimpleSqliteHelper(context, "data17.sqlite", null, 1);
                            break;
                        case 18:
                            database = new SimpleSqliteHelper(context, "data18.sqlite", null, 1);
                            break;
                    }
                    // id is the full-list index plus one, so the database Id is 1-based while favorites is
                    // 0-based. The Id for index 0 is 1.
                    if (favorites.get(id-1).getValue() == 0) {

                        // The flipped value is written to the love column of the row with this Id,
                        // then mirrored in favorites, which onBindViewHolder reads to choose the
                        // heart icon.
                        database.execute("UPDATE Datalove SET love ='1' WHERE Id ='"
                                + id + "'");
                        Toast.makeText(context, "Đã thích"
                                , Toast.LENGTH_SHORT).show();
                        favorites.get(id-1).setValue(1);
                    } else {

                        database.execute("UPDATE Datalove SET love ='0' WHERE Id ='"
                                + id + "'");
                        Toast.makeText(context, "Xóa thích"
                                , Toast.LENGTH_SHORT).show();
                        favorites.get(id-1).setValue(0);
                    }
                }
            });

            itemView.findViewById(R.id.btnphatam).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The displayed position is enough here, since only this row's sound name is
                    // needed.
                    int index = getAdapterPosition();
                    Question item = (Question) displayedItems.get(index);

                    // Any earlier player is released before a new one is made, so at most one clip
                    // holds a MediaPlayer at a time. Its row gets its clicks back first.
                    if (onPlayed != null) onPlayed.onCompletion(mediaPlayer);
                    releasePlayer();

                    mediaPlayer = new MediaPlayer();
                    // Plays the clip on the music audio stream.
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    // For a sound name "abc", this path is
                    // <storage>/HCDV_LanleLixPro/abc_f.ogg.
                    String file = getStoragePath(context) + "/"
                            + "HCDV_LanleLixPro" + "/"
                            + item.getSoundName() + "_f.ogg";

                    try {
                        // prepareAsync returns at once; playback starts only when the prepared
                        // callback runs.
                        mediaPlayer.setDataSource(file);
                        mediaPlayer.prepareAsync();

                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // No clip, so no completion: the row stays clickable.
                        return;
                    }
                    // The listener is attached after prepareAsync, but the prepared callback is
                    // delivered through the main thread's message loop, so it arrives after this
                    // handler returns.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });

                    // Block further clicks until playback has finished
                    itemView.setClickable(false);
                    playButton.setClickable(false);
                    // The listener is also kept in onPlayed, so the next play click can give this
                    // row its clicks back before its player is released. Completion re-enables
                    // clicks but does not release the player.
                    mediaPlayer.setOnCompletionListener(onPlayed = new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            itemView.setClickable(true);
                            playButton.setClickable(true);
                        }
                    });
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The detail screen receives the word's place in the full list as "id" and the
                    // lesson code as "code".
                    int index = fullIndex(getAdapterPosition());
                    Intent intent = new Intent(context, ActivityOnTapNoiDungChiTiet.class);
                    intent.putExtra("id", index);
                    intent.putExtra("code", lessonCode);
                    // Starting an activity from a context that is not an Activity requires this
                    // flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

    // 0 = slide, 1 = vocabulary item, 2 = section header
    @Override
    public int getItemViewType(int position) {
        if (displayedItems.get(position) instanceof Integer) {
            return 0;
        } else if (displayedItems.get(position) instanceof String) {
            return 2;
        } else if (displayedItems.get(position) instanceof Question) {
            return 1;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Each case matches a code from getItemViewType.
        switch (viewType) {

            case 0: {
                View view = layoutInflater.inflate(
                        R.layout.line_slide, parent, false);
                return new SlideHolder(view);
            }

            case 1: {
                View view = layoutInflater.inflate(R.layout.donglayout_noidung, parent, false);
                return new ItemHolder(view);
            }

            case 2: {
                View viewImage = layoutInflater.inflate(R.layout.line_header, parent, false);
                return new HeaderHolder(viewImage);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Slides, type 0, need no binding.
        switch (getItemViewType(position)) {
            case 1: {
                ItemHolder itemHolder = (ItemHolder) holder;
                Question question = (Question) displayedItems.get(position);
                itemHolder.vietnameseText.setText(question.getWord());
                itemHolder.pronunciationText.setText(question.getPronunciation());
                itemHolder.meaningText.setText(question.getMeaning());

                // favorites is read by the item's place in the full list, so it needs an entry for
                // every item, in the same order as that list.
                if (favorites.get(fullIndex(position)).getValue() == 0) {
                    itemHolder.loveButton.setBackgroundResource(R.drawable.unlove);
                } else {
                    itemHolder.loveButton.setBackgroundResource(R.drawable.love);
                }
                break;
            }

            case 2: {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // Header entries are Strings, so toString yields the text itself.
                String header = displayedItems.get(position).toString();
                headerHolder.headerText.setText(header);
                break;
            }
        }
    }

    /**
     * Frees the player and clears the field, so a second call, or the next play click, finds
     * nothing to release.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
