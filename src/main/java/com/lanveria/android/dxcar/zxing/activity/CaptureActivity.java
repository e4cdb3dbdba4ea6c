/*
 * QR scanner screen. The camera is opened in onResume and released in onPause, while hasSurface
 * records whether the preview surface exists; whichever of the two becomes ready second calls
 * startPreview. onPreviewFrame tries to decode each preview frame. On success it stops the
 * callbacks and opens the result screen.
 */
package com.lanveria.android.dxcar.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.activity.SaoResultActivity;

import java.io.IOException;

/**
 * 扫一扫: 相机预览, 逐帧用 zxing 识别二维码, 读到后带 "result" 和 "gpsJW" 打开 SaoResultActivity.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * Lets onResume know whether the surface already exists, so it can start the preview itself.
     */
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        holder = ((SurfaceView) findViewById(R.id.capture_preview_sv)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() takes the first back-facing camera. The 90° rotation turns only the
        // on-screen preview, not the frame bytes decoded below.
        camera = Camera.open();
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is cleared before release so that no frame reaches a released camera.
        // camera is set to null so that surfaceCreated starts no preview on it.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "startPreview: " + e.toString());
        }
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String result = decode(data, size.width, size.height);
        if (result != null) {
            // 只取第一次读到的码
            camera.setPreviewCallback(null);
            Intent intent = new Intent(this, SaoResultActivity.class);
            intent.putExtra("result", result);
            // The launching intent must carry extras, or getExtras() returns null here; gpsJW is
            // copied through unchanged.
            intent.putExtra("gpsJW", getIntent().getExtras().getString("gpsJW"));
            startActivity(intent);
            finish();
        }
    }

    /**
     * 识别一帧预览(NV21, 取其亮度平面), 没有二维码时返回 null.
     */
    private String decode(byte[] data, int width, int height) {
        // Only the first width*height bytes, the NV21 luminance plane, are read, over the full
        // frame and without mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
