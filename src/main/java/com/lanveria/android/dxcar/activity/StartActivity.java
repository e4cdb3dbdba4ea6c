/*
 * Shows a three-page intro as a ViewPager whose pages are coloured TextViews built in code. The
 * enter button is shown only on the last page, and tapping it opens the main screen and closes
 * this one.
 */
package com.lanveria.android.dxcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.adapter.StartActivityPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：三页介绍，最后一页“立即体验”进入主界面（首次启动由 DXMainActivity 打开）
 */
public class StartActivity extends AppCompatActivity {
    /**
     * TEXTS and COLORS are indexed together, so COLORS needs at least as many entries as TEXTS.
     * The page count equals TEXTS.length.
     */
    private static final String[] TEXTS = {"一键下单，洗手上门", "扫码洗车，方便快捷", "订单进度，实时掌握"};
    private static final int[] COLORS = {0xFF27A844, 0xFF3A7BD5, 0xFFF5A623};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        final Button goBtn = (Button) findViewById(R.id.start_go_btn);
        ViewPager viewPager = (ViewPager) findViewById(R.id.start_vp);
        List<View> views = new ArrayList<>();
        // Each page is a single full-size TextView. StartActivityPagerAdapter receives these views
        // in this order.
        for (int i = 0; i < TEXTS.length; i++) {
            TextView textView = new TextView(this);
            textView.setText(TEXTS[i]);
            textView.setTextSize(24);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(COLORS[i]);
            views.add(textView);
        }
        viewPager.setAdapter(new StartActivityPagerAdapter(views));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three texts, only position 2 shows the button. This listener fires only
                // when the page changes, so the button's visibility on the first page comes from
                // the layout.
                goBtn.setVisibility(position == TEXTS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, DXMainActivity.class));
                // Finishing here means Back from the main screen does not return to the intro.
                finish();
            }
        });
    }
}
