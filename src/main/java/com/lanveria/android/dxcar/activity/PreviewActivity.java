/*
 * Shows one image full screen: the image address and the tapped thumbnail's x, y, width and height
 * arrive as intent extras and are handed to a SmoothImageView along with a transform-in request,
 * then Glide loads the image into it; a tap on the image finishes the activity.
 */
package com.lanveria.android.dxcar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanveria.android.dxcar.common.SmoothImageView;

public class PreviewActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String images = getIntent().getStringExtra("images");

        // Missing extras default to 0, so a caller that sends no geometry yields a zero-sized
        // origin at (0, 0).
        final int locationX = getIntent().getIntExtra("locationX",0);
        final int locationY = getIntent().getIntExtra("locationY",0);

        final int width = getIntent().getIntExtra("width",0);
        final int height = getIntent().getIntExtra("height",0);

        SmoothImageView imageView= new SmoothImageView(this);
        imageView.setOriginalInfo(width, height, locationX, locationY);

        imageView.transformIn();

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        Glide.with(this).load(images).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewActivity.this.finish();
            }
        });
    }
}
