// Stand-in for UniversalVideoView's controller (not served from Maven Central): only the members the app calls.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A bar over the video: the lesson's title, play/pause, and the fullscreen toggle. */
public class UniversalMediaController extends LinearLayout {
    private final TextView title;
    private final Button playPause;
    private final Button fullscreen;
    private UniversalVideoView player;

    /**
     * No seek bar, time display or auto-hide here, unlike UniversalVideoView's controller; the bar
     * always stays shown.
     */
    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setSingleLine(true);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        playPause = new Button(context);
        playPause.setText("Dừng");
        playPause.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
                playPause.setText("Phát");
            } else {
                player.start();
                playPause.setText("Dừng");
            }
        });
        addView(playPause);
        fullscreen = new Button(context);
        fullscreen.setText("Toàn màn hình");
        fullscreen.setOnClickListener(v -> player.setFullscreen(!player.isFullscreen()));
        addView(fullscreen);
    }

    void setMediaPlayer(UniversalVideoView player) {
        this.player = player;
    }

    void showFullscreen(boolean on) {
        fullscreen.setText(on ? "Thu nhỏ" : "Toàn màn hình");
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
