package com.LanleLix.TiengNhatCanBan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.LanleLix.TiengNhatCanBan.BangChuCai.Activity_LuyenBangChuCai_Main;
import com.LanleLix.TiengNhatCanBan.ads.AssetDatabaseHelper;
import com.LanleLix.TiengNhatCanBan.ads.InterstitialAdManager;

/**
 * Launcher: prepares the asset database and the interstitial manager, then opens each section
 * hub after the interstitial.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbarch);
        toolbar.setTitle("Tiếng Nhật Căn Bản");
        setSupportActionBar(toolbar);

        AssetDatabaseHelper.getInstance(getApplicationContext()).prepareDatabase();
        InterstitialAdManager.getInstance().init(getApplicationContext());

        open(R.id.bangchucai, Activity_LuyenBangChuCai_Main.class);
    }

    private void open(int buttonId, final Class<?> hub) {
        Button button = findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(MainActivity.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        startActivity(new Intent(getApplicationContext(), hub));
                    }
                });
            }
        });
    }
}
