/*
 * Shows the result of a 30-question game: it reads the number of correct answers from the
 * "socaudung" intent extra, prints correct and wrong counts, and draws a two-slice pie chart
 * labelled in percent. Tapping a slice toasts its raw count, and a banner ad is revealed once
 * loaded. Back press shows an interstitial before finishing.
 */
package com.LanleLix.TiengNhatCanBan.MyActivityGameLuyenTap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.ads.InterstitialAdManager;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class ActivityKetQuaGame extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // finish runs only from the dismissed callback passed to InterstitialAdManager.
        InterstitialAdManager.getInstance().showAd(this, new InterstitialAdManager.OnDismissedListener() {
            @Override
            public void onDismissed() {
                finish();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ket_qua);
        final LinearLayout containerQuangCao = findViewById(R.id.unitquangcao);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(final InitializationStatus initializationStatus) {
            }
        });

        final BaseAdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.Banner));
        adView.setAdSize(AdSize.BANNER);
        containerQuangCao.addView(adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The ad container is made visible only after a banner loads.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                containerQuangCao.setVisibility(View.VISIBLE);
            }
        });

        Intent intent = getIntent();
        // A missing extra defaults to 0, which displays 0 correct and 30 wrong.
        int correctCount = intent.getIntExtra("socaudung", 0);
        PieChart pieChart = findViewById(R.id.chart);
        TextView tvdung = findViewById(R.id.socaudung);
        TextView tvsai = findViewById(R.id.socausai);
        // Slices are drawn as shares of the total; 24 correct and 6 wrong display as 80% and 20%.
        pieChart.setUsePercentValues(true);
        tvdung.setText("Số câu đúng: " + correctCount + " câu");
        // The total is fixed at 30 questions, so correctCount is expected to be 0..30. For example,
        // 24 correct gives 6 wrong.
        tvsai.setText("Số câu sai: " + (30 - correctCount) + " câu");
        ArrayList<Entry> yValues = new ArrayList<>();
        // Each Entry takes a value and an x index; index 0 is the correct slice and index 1 the
        // wrong slice, matching the order of xVals and the check in the selection listener.
        yValues.add(new Entry(correctCount, 0));
        yValues.add(new Entry(30 - correctCount, 1));
        PieDataSet dataSet = new PieDataSet(yValues, "");
        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("Câu Đúng");
        xVals.add("Câu Sai");
        // Labels pair with entries by index, so "Câu Đúng" names index 0 and "Câu Sai" index 1.
        PieData data = new PieData(xVals, dataSet);
        // PercentFormatter adds the percent sign to the slice values shown.
        data.setValueFormatter(new PercentFormatter());
        pieChart.setData(data);
        pieChart.setDescription("Biểu đồ kết quả !");
        pieChart.setDrawHoleEnabled(false);
        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        data.setValueTextSize(16f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(Typeface.SERIF);
        // Animates both axes over 1400 ms each.
        pieChart.animateXY(1400, 1400);
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // getVal returns the raw float count rather than the percentage, so 24 correct
                // toasts as 24.0.
                if (entry.getXIndex() == 0) {
                    Toast.makeText(ActivityKetQuaGame.this, "Số câu đúng: " + entry.getVal(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ActivityKetQuaGame.this, "Số câu sai: " + entry.getVal(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

    }
}
