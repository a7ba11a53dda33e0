/*
 * Lists the words of one topic in a single-column RecyclerView, with a search box that filters the
 * list and a love value per item kept in a per-topic SQLite file. onCreate picks the topic's
 * database file and word list from the "code" extra, and builds the item list as a leading 0
 * followed by the words. It then seeds the Datalove table with one row per item when the table is
 * empty, creates VocabAdapter with the items and the love records, and fills the records from the
 * table. onPause and onStop stop and release the adapter's mediaPlayer field.
 */
package com.LanleLix.TiengNhatCanBan.MyActivityOnTapPhatAm;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.ads.InterstitialAdManager;
import com.LanleLix.TiengNhatCanBan.ads.AssetDatabaseHelper;
import com.LanleLix.TiengNhatCanBan.ads.Question;
import com.LanleLix.TiengNhatCanBan.ads.SimpleSqliteHelper;
import com.LanleLix.TiengNhatCanBan.ads.ValueHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ActivityOnTapTheoChuDe extends AppCompatActivity {
    RecyclerView recyclerView;
    // ARRAY DANH SÁCH VỊ TRÍ  TRONG MỖI ITEM CỦA RECYCLERVIEW
    ArrayList<Question> words=new ArrayList<>();
    /**
     * A leading Integer 0 followed by the topic's Question objects; the adapter receives this
     * mixed list.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Holds (id, love) pairs read from Datalove; loadLoveRecords refills it and then notifies the
     * adapter.
     */
    private ArrayList<ValueHolder> loveRecords = new ArrayList<>();

    /**
     * Opened on the file for the current topic, data1.sqlite to data18.sqlite.
     */
    SimpleSqliteHelper dbHelper;
    VocabAdapter adapter;

    // HIỆN LÊN NHỮNG LOVE MÀ TA ĐÃ THẢ TIM TRƯỚC ĐÓ
    private void loadLoveRecords() {
        // query - lấy dữ liệu từ sql
        Cursor cursor = dbHelper.query("SELECT * FROM Datalove");
        // Cleared first, so repeated calls replace the records rather than append to them.
        loveRecords.clear();
        // The do-while reads the first row without checking it, so the table must hold at least
        // one row. onCreate's seeding guarantees that on first use, because items always has the
        // leading 0.
        cursor.moveToFirst();
        do {
            // Column 0 is Id and column 1 is love, matching the column order in CREATE TABLE.
            int id = cursor.getInt(0);
            int love = cursor.getInt(1);
            loveRecords.add(new ValueHolder(id,love));
        } while (cursor.moveToNext());
        cursor.close();
        // The adapter must already exist here, so this method runs only after onCreate has created
        // it.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Closes only when the interstitial manager reports the ad dismissed.
        InterstitialAdManager.getInstance().showAd(this, new InterstitialAdManager.OnDismissedListener() {
            @Override
            public void onDismissed() {
                ActivityOnTapTheoChuDe.this.finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_tap_detail);
        recyclerView = findViewById(R.id.rvdanhsach);
        Toolbar mToolbar = findViewById(R.id.toolba);
        // The intent supplies the toolbar title in "chude" and the topic code in "code".
        Intent intent= getIntent();
        // ĐÂY LÀ THANH TOOLBAR
        mToolbar.setTitle(intent.getStringExtra("chude"));
        setSupportActionBar(mToolbar);
        // requireNonNull throws if no action bar is set; setSupportActionBar just above provides
        // one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // This container is made visible only in onAdLoaded, once a banner has loaded.
        final LinearLayout adContainer=findViewById(R.id.unitquangcao);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        BaseAdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.Banner));
        mAdView.setAdSize(AdSize.BANNER);
        adContainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }
        });

        int topicCode;
        // Defaults to 0 when the extra is missing.
        topicCode=intent.getIntExtra("code",0);

        // DANH SÁCH CÂU ĐƯỢC LẤY TỪ DATABASE SQL
        switch (topicCode) {
            // Each code from 1 to 18 pairs the love database file dataN.sqlite with the words of
            // topic "N" from the shared asset database; for example, code 7 opens data7.sqlite and
            // loads topic "7".
            case 1:
                dbHelper=new SimpleSqliteHelper(this, "data1.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("1");
                break;
            case 2:
                dbHelper=new SimpleSqliteHelper(this, "data2.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("2");
                break;
            case 3:
                dbHelper=new SimpleSqliteHelper(this, "data3.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("3");
                break;
            case 4:
                dbHelper=new SimpleSqliteHelper(this, "data4.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("4");
                break;
            case 5:
                dbHelper=new SimpleSqliteHelper(this, "data5.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("5");
                break;
            case 6:
                dbHelper=new SimpleSqliteHelper(this, "data6.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("6");
                break;
            case 7:
                dbHelper=new SimpleSqliteHelper(this, "data7.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("7");
                break;
            case 8:
                dbHelper=new SimpleSqliteHelper(this, "data8.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("8");
                break;
            case 9:
                dbHelper=new SimpleSqliteHelper(this, "data9.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("9");
                break;
            case 10:
                dbHelper=new SimpleSqliteHelper(this, "data10.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("10");
                break;
            case 11:
                dbHelper=new SimpleSqliteHelper(this, "data11.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("11");
                break;
            case 12:
                dbHelper=new SimpleSqliteHelper(this, "data12.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("12");
                break;
            case 13:
                dbHelper=new SimpleSqliteHelper(this, "data13.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("13");
                break;
            case 14:
                dbHelper=new SimpleSqliteHelper(this, "data14.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("14");
                break;
            case 15:
                dbHelper=new SimpleSqliteHelper(this, "data15.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("15");
                break;
            case 16:
                dbHelper=new SimpleSqliteHelper(this, "data16.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("16");
                break;
            case 17:
                dbHelper=new SimpleSqliteHelper(this, "data17.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("17");
                break;
            case 18:
                dbHelper=new SimpleSqliteHelper(this, "data18.sqlite", null, 1);
                words=AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("18");
                break;
            default:
                break;
        }
        // The leading 0 puts a non-Question entry at index 0, so the words occupy indices 1 to
        // words.size().
        items.add(0);
        items.addAll(words);

        // KẾT NỐI SQL
        dbHelper.execute("CREATE TABLE IF NOT EXISTS Datalove(Id INTEGER PRIMARY KEY AUTOINCREMENT, love INTEGER )");

        // KIỂM TRA NẾU BẢNG CÒN TRỐNG
        Cursor cursor = dbHelper.query("SELECT * FROM Datalove");
        // Seeding happens only when the table is empty, with one row of love 0 per item. A topic
        // with 10 words gets 11 rows with ids 1 to 11, and later launches keep the stored values.
        if (cursor.getCount() == 0) {
            for (int i=0;i<items.size();i++) {
                dbHelper.execute("INSERT INTO Datalove VALUES(null,0)");
            }
        }
        cursor.close();

        // SET HÀM RECYCLER VIEW ĐỂ HIỆN THI ADPTER CÂU
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        // The adapter is created before loadLoveRecords runs, because that method calls
        // notifyDataSetChanged on it.
        adapter = new VocabAdapter(getApplicationContext(), items, loveRecords, topicCode);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // HIỆN LÊN NHỮNG LOVE MÀ TA ĐÃ THẢ TIM TRƯỚC ĐÓ
        loadLoveRecords();
    }
    // TẠO MENU SEACH
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // bắt lấy id của SearchView
        getMenuInflater().inflate(R.menu.seach, menu);
        MenuItem searchItem = menu.findItem(R.id.mnuSeach);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // search_src_text is the id of the SearchView's text field, restyled here with white text
        // and a light gray hint.
        EditText mEditSearch = searchView.findViewById(R.id.search_src_text);
        mEditSearch.setTextColor(Color.WHITE);
        mEditSearch.setHint("Tìm Kiếm ...");
        mEditSearch.setHintTextColor(Color.LTGRAY);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting and every text change both filter through the adapter; returning
                // false leaves the SearchView's default handling in place.
                adapter.filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filter(newText);
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
    // THOÁT RA KHI NHẤN MŨI TÊN ĐÀNG SAU APP
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // xử lý sự kiện khi nút back trên ActionBar được ấn
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate; it finishes directly, without the
        // interstitial that onBackPressed shows.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause() {
        // TẮT ĐIỀU HÒA ÂM THANH KHI CHUYỂN TAT
        if (adapter.mediaPlayer != null) {
            // Stops and releases the adapter's player and nulls the field, so playback ends when
            // the screen leaves the foreground.
            if (adapter.mediaPlayer.isPlaying()) {
                adapter.mediaPlayer.stop();
            }
            adapter.mediaPlayer.reset();
            adapter.mediaPlayer.release();
            adapter.mediaPlayer = null;
        }
        super.onPause();

    }
    @Override
    protected void onStop() {
        // TẮT ĐIỀU HÒA ÂM THANH KHI CHUYỂN TAT
        if (adapter.mediaPlayer != null) {
            // onPause runs before onStop and nulls the field, so this acts only if the adapter
            // created a player after that.
            if(adapter.mediaPlayer.isPlaying()) {
                adapter.mediaPlayer.stop();
            }
            adapter.mediaPlayer.reset();
            adapter.mediaPlayer.release();
            adapter.mediaPlayer = null;
        }
        super.onStop();

    }
}
