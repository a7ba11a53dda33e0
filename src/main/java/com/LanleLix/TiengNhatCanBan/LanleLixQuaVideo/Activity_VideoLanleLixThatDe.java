/*
 * Plays one lesson video from a fixed, built-in list, with the whole list shown below the player
 * and a banner ad above. onCreate builds the list, picks the lesson index from the
 * "positionbaihat" extra (default 0), loads that lesson's link with "embed" replaced by
 * "download", and fills the RecyclerView. Moving to another lesson, whether on completion, on a
 * playback error or on a list tap, relaunches this same activity through playIntent with a new
 * index and finishes the current one. The playback position travels through seekPosition: onPause
 * records it, onSaveInstanceState stores it, and onCreate reads it back and seeks. onScaleChange
 * switches the player between full size and its computed height, and onBackPressed leaves
 * fullscreen before it closes the screen.
 */
package com.LanleLix.TiengNhatCanBan.LanleLixQuaVideo;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LanleLix.TiengNhatCanBan.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.util.ArrayList;

public class Activity_VideoLanleLixThatDe extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {

	public static String getStorageDir(Context context) {
		// Use the external files dir when storage is mounted, else the internal files dir
		String state = Environment.getExternalStorageState();
		String path = "";
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// Index 0 of getExternalFilesDirs is the primary external volume; the result is this
			// app's own files directory there, so no storage permission is involved.
			path = ContextCompat.getExternalFilesDirs(context.getApplicationContext(), null)[0].getAbsolutePath();
		} else {
			path = context.getApplicationContext().getFilesDir().getAbsolutePath();
		}
		return path;
	}


	/**
	 * Bundle key under which seekPosition survives recreation of the activity.
	 */
	private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

	View videoLayout;
	UniversalVideoView videoView;
	UniversalMediaController mediaController;

	/**
	 * Playback position in milliseconds as returned by getCurrentPosition; 0 means start from the
	 * beginning, because onCreate only seeks when it is above 0.
	 */
	private int seekPosition;
	/**
	 * Player height computed in loadVideo's posted runnable; onScaleChange restores it when
	 * leaving fullscreen, and it stays 0 until that runnable has run.
	 */
	private int videoHeight;
	/**
	 * Mirrors the last onScaleChange value, so onBackPressed knows whether to exit fullscreen or
	 * close the screen.
	 */
	private boolean fullscreen;
	private RecyclerView recyclerView;
	private VideoListAdapter lessonAdapter;
	/**
	 * Index into lessons; it must lie in 0..lessons.size()-1, because lessons.get is called with
	 * it directly.
	 */
	int currentPosition;
	ImageView noInternetImage;
	LinearLayout noContentLayout;
	File storageDir;

	ArrayList<VideoItem> lessons = new ArrayList<>();
	/**
	 * One intent reused for every lesson switch; each switch overwrites its "positionbaihat" extra
	 * before starting it.
	 */
	Intent playIntent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msssain);
		videoLayout = findViewById(R.id.video_layout);
		videoView = findViewById(R.id.videoView);
		mediaController = findViewById(R.id.media_controller);
		videoView.setMediaController(mediaController);
		recyclerView = findViewById(R.id.recyclerView);
		noInternetImage = findViewById(R.id.nointernet);
		noContentLayout = findViewById(R.id.noidungo);
		storageDir = new File(getStorageDir(getApplicationContext()));
		videoLayout.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.VISIBLE);
		noInternetImage.setVisibility(View.GONE);
        noContentLayout.setVisibility(View.VISIBLE);

        // The intent targets this same class, so changing lesson always goes through a fresh
        // onCreate rather than reloading the player in place.
        playIntent = new Intent(getApplicationContext(), Activity_VideoLanleLixThatDe.class);
		playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
				Intent.FLAG_ACTIVITY_CLEAR_TASK);
        playIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		LinearLayout quangcaobn = findViewById(R.id.quangcaobn);
		// The initialization callback is empty and the ad request below does not wait for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		BaseAdView mAdView = new AdView(this);
		mAdView.setAdUnitId(getString(R.string.Banner));
		mAdView.setAdSize(AdSize.BANNER);
		quangcaobn.addView(mAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// The banner container is only made visible once an ad has actually loaded.
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				quangcaobn.setVisibility(View.VISIBLE);
			}
		});
		// List order, not the number in each title, is the index used everywhere: the titles skip
		// some numbers, so index 2 is "Bài 4" and index 22 is "Bài 33". There are 36 entries,
		// indices 0 to 35.
		ArrayList<VideoItem> vd = new ArrayList<>();
		vd.add(new VideoItem(0,"Bài 1. Giới thiệu khái quát về Nhật Bản", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21518&authkey=AUTHKEY_518",""));
		vd.add(new VideoItem(0,"Bài 2. Hướng dẫn phương pháp học 2 bảng chữ cái tốt nhất", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21528&authkey=AUTHKEY_528",""));
		vd.add(new VideoItem(0,"Bài 4. Bảng chữ cái Katakana", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21541&authkey=AUTHKEY_541",""));
		vd.add(new VideoItem(0,"Bài 5. Những từ vựng thông dụng và cơ bản", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21549&authkey=AUTHKEY_549",""));
		vd.add(new VideoItem(0,"Bài 6. Những chữ Kanji đơn giản", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21552&authkey=AUTHKEY_552",""));
		vd.add(new VideoItem(0,"Bài 7 Chào hỏi trong tiếng Nhật", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21550&authkey=AUTHKEY_550",""));
		vd.add(new VideoItem(0,"Bài 8 Tự giới thiệu bản thân", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21551&authkey=AUTHKEY_551",""));
		vd.add(new VideoItem(0,"Bài 9 Đếm số", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21553&authkey=AUTHKEY_553",""));
		vd.add(new VideoItem(0,"Bài 10 Trò chuyện với đồng nghiệp", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21520&authkey=AUTHKEY_520",""));
		vd.add(new VideoItem(0,"Bài 11 Các mẫu câu hỏi về ngày tháng (ngày làm việc, ngày nghỉ,…)", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21519&authkey=AUTHKEY_519",""));
		vd.add(new VideoItem(0,"Bài 12 Hỏi và trả lời về thời tiết hôm nay thế nào", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21521&authkey=AUTHKEY_521",""));
		vd.add(new VideoItem(0,"Bài 13 Hướng dẫn hỏi thời gian nơi chốn", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21522&authkey=AUTHKEY_522",""));
		vd.add(new VideoItem(0,"Bài 14 Hỏi và trả lời về công việc và cuộc sống thường nhật", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21523&authkey=AUTHKEY_523",""));
		vd.add(new VideoItem(0,"Bài 15 Mẫu câu hỏi chúc mừng cho tiệc tùng", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21524&authkey=AUTHKEY_524",""));
		vd.add(new VideoItem(0,"Bài 16 Câu khẳng định, phủ định, nghi vấn", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21525&authkey=AUTHKEY_525",""));
		vd.add(new VideoItem(0,"Bài 17 Cách hỏi vị trí của đồ vật, nơi chốn xảy ra sự việc", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21526&authkey=AUTHKEY_526",""));
		vd.add(new VideoItem(0,"Bài 18 Động từ trong tiếng Nhật", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21527&authkey=AUTHKEY_527",""));
		vd.add(new VideoItem(0,"Bài 19 Tính từ trong tiếng Nhật", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21529&authkey=AUTHKEY_529",""));
		vd.add(new VideoItem(0,"Bài 20 Những hoạt động trong tiếng Nhật", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21530&authkey=AUTHKEY_530",""));
		vd.add(new VideoItem(0,"Bài 21 Cách sử dụng trợ từ và từ để hỏi", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21531&authkey=AUTHKEY_531",""));
		vd.add(new VideoItem(0,"Bài 22 Hướng dẫn sử dụng từ vựng và kanji một cách hợp lý", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21532&authkey=AUTHKEY_532",""));
		vd.add(new VideoItem(0,"Bài 23 Tổng hợp bài tập để áp dụng thực tế", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21533&authkey=AUTHKEY_533",""));
		vd.add(new VideoItem(0,"Bài 33 Mẫu ngữ pháp về nơi ở, sự hiện hữu của đồ vật và người", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21534&authkey=AUTHKEY_534",""));
		vd.add(new VideoItem(0,"Bài 34 Mẫu ngữ pháp về cách đếm đồ vật", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21535&authkey=AUTHKEY_535",""));
		vd.add(new VideoItem(0,"Bài 35 Mẫu ngữ pháp So sánh hơn, so sánh nhất, chọn lựa", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21536&authkey=AUTHKEY_536",""));
		vd.add(new VideoItem(0,"Bài 36 Mẫu ngữ pháp どうして。。。 Câu 1, から, câu 2", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21537&authkey=AUTHKEY_537",""));
		vd.add(new VideoItem(0,"Bài 37 Mẫu ngữ pháp di chuyển đến địa điểm nào đó, để thực hiện một hành động", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21538&authkey=AUTHKEY_538",""));
		vd.add(new VideoItem(0,"Bài 38 Mẫu ngữ pháp cho nhận", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21539&authkey=AUTHKEY_539",""));
		vd.add(new VideoItem(0,"Bài 39 Mẫu ngữ pháp phân biệt\u3000まで\uff06までに", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21540&authkey=AUTHKEY_540",""));
		vd.add(new VideoItem(0,"Bài 40 Tổng hợp cách sử dụng các trợ từ", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21542&authkey=AUTHKEY_542",""));
		vd.add(new VideoItem(0,"Bài 41 Hướng dẫn làm quen cũng như phương pháp nghe hiệu quả", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21543&authkey=AUTHKEY_543",""));
		vd.add(new VideoItem(0,"Bài 42 Luyện nghe động từ trong Tiếng Nhật", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21544&authkey=AUTHKEY_544",""));
		vd.add(new VideoItem(0,"Bài 43 Luyện nghe Tính từ trong Tiếng Nhật", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21546&authkey=AUTHKEY_546",""));
		vd.add(new VideoItem(0,"Bài 44 Luyện nghe Mẫu ngữ pháp So sánh hơn, so sánh nhất, chọn lựa", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21545&authkey=AUTHKEY_545",""));
		vd.add(new VideoItem(0,"Bài 45 Luyện nghe Mẫu ngữ pháp về nơi ở, sự hiện hữu của đồ vật và người", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21547&authkey=AUTHKEY_547",""));
		vd.add(new VideoItem(0,"Bài 46 Luyện nghe Mẫu ngữ pháp biểu thị sự ham muốn sở hữu một vật, một người nào đó. Hoặc muốn làm một cái gì đó", "https://onedrive.live.com/embed?cid=CID_PLACEHOLDER&resid=CID_PLACEHOLDER%21548&authkey=AUTHKEY_548",""));
		lessons.addAll(vd);
		// The same extra name is written by every lesson switch in this class, so the value read
		// here is the index chosen on the previous screen.
		currentPosition = getIntent().getIntExtra("positionbaihat", 0);
		// replaceAll treats "embed" as a regular expression and replaces each match, so
		// ".../embed?cid=..." becomes ".../download?cid=...".
		loadVideo(lessons.get(currentPosition).getLink().replaceAll("embed","download"));
		videoView.setVideoViewCallback(this);
		// A recreated screen reads its saved position here, in time for the seek below.
		if (savedInstanceState != null) seekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        // The seek is issued before start so playback resumes from the saved point instead of from
        // zero.
        if (seekPosition > 0) {
            videoView.seekTo(seekPosition);
        }
        videoView.start();
        videoView.setAutoRotation(true);
        mediaController.setTitle(lessons.get(currentPosition).getTitle());
        // Advances to the next lesson, wrapping after the last: finishing index 10 relaunches with
        // 11, and finishing index 35 relaunches with 0.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
				if (currentPosition < lessons.size() - 1) {
					overridePendingTransition(0, 0);
					// The extra is set before startActivity so the new instance reads the next
					// index in its onCreate.
					playIntent.putExtra("positionbaihat", currentPosition+1);
				} else {
					overridePendingTransition(0, 0);
					playIntent.putExtra("positionbaihat", 0);
				}
				startActivity(playIntent);
				overridePendingTransition(0, 0);
				// finish closes this instance so the switch replaces the current screen; the
				// zero-argument transitions suppress the animation.
				finish();
            }
        });
		// The adapter receives the same list and the current index that this screen is playing.
		lessonAdapter = new VideoListAdapter(getApplicationContext(), lessons, currentPosition);
		// A tap relaunches this activity on the tapped index, including the one already playing,
		// which restarts it from the beginning; long clicks do nothing.
		lessonAdapter.setItemListener(new VideoListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View view) {
				overridePendingTransition(0, 0);
				playIntent.putExtra("positionbaihat", position);
				startActivity(playIntent);
				overridePendingTransition(0, 0);
				finish();
			}

			@Override
			public void onItemLongClick(int position, View view) {

			}
		});
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(lessonAdapter);
		lessonAdapter.notifyDataSetChanged();
		// Scrolls so the playing lesson is visible in the list when the screen opens.
		recyclerView.scrollToPosition(currentPosition);
	}

	/**
	 * Sizes the player and sets its source inside a posted runnable, because videoLayout has no
	 * measured width until layout has run and getWidth would return 0.
	 */
	private void loadVideo(String path) {
		videoLayout.post(new Runnable() {
			@Override
			public void run() {
				int width = videoLayout.getWidth();
				// 405/720 equals 9/16; for a 1080-pixel width the height is 1080 × 405 / 720 =
				// 607.5, truncated to 607.
				int height = (int) (width * 405f / 720f);
				videoHeight = height;
				// Set video height to keep 16:9 ratio for width.
				ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = height;
				videoLayout.setLayoutParams(layoutParams);
				// The path is only set here, after sizing, so the source is attached once the
				// runnable runs on the UI thread.
				videoView.setVideoPath(path);
				videoView.requestFocus();
				// A playback error is handled like completion, moving to the next lesson or
				// wrapping to index 0 after the last one.
				videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						if (currentPosition < lessons.size() - 1) {
							overridePendingTransition(0, 0);
							playIntent.putExtra("positionbaihat", currentPosition+1);
						} else {
							overridePendingTransition(0, 0);
							playIntent.putExtra("positionbaihat", 0);
						}
						startActivity(playIntent);
						overridePendingTransition(0, 0);
						finish();
						// Returning false reports the error as not handled to MediaPlayer.
						return false;
					}
				});
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the value recorded by the last onPause that found the video playing, or what
		// onCreate restored.
		outState.putInt(SEEK_POSITION_KEY, seekPosition);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a playing video updates seekPosition, so a video paused by the user keeps the
		// previously recorded position.
		if (videoView != null && videoView.isPlaying()) {
			seekPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	@Override
	public void onBackPressed() {
		// In fullscreen, back only shrinks the player, which triggers onScaleChange; a second
		// press closes the screen.
		if (this.fullscreen) {
			videoView.setFullscreen(false);
		} else {
			finish();
		}
	}

	/**
	 * The support action bar may be absent, in which case nothing is shown or hidden.
	 */
	private void setActionBarVisible(boolean visible) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (visible) {
				actionBar.show();
			} else {
				actionBar.hide();
			}
		}
	}

	/**
	 * Playback events from the video view callback need no action on this screen, so these
	 * overrides are empty.
	 */
	@Override
	public void onPause(MediaPlayer mp) {

	}

	@Override
	public void onStart(MediaPlayer mp) {

	}

	@Override
	public void onBufferingStart(MediaPlayer mp) {

	}

	@Override
	public void onBufferingEnd(MediaPlayer mp) {

	}

	/**
	 * Called by the video view when fullscreen toggles; leaving fullscreen sets the height back to
	 * videoHeight, for example 607 for a 1080-pixel width.
	 */
	@Override
	public void onScaleChange(boolean fullscreen) {
		this.fullscreen = fullscreen;
		ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
		if (this.fullscreen) {
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = this.videoHeight;
		}
		videoLayout.setLayoutParams(layoutParams);
		// The action bar is hidden in fullscreen and shown again otherwise, opposite to the flag.
		setActionBarVisible(!fullscreen);
	}
}
