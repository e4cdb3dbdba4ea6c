/*
 * Countdown for the resend-code button. Construction disables the view at once, ticks show the
 * seconds left, and onFinish restores the label and re-enables the view. start() must still be
 * called.
 */
package com.lanveria.android.dxcar.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时：计时中按钮不可点
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mTextView.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up: 59001 ms left shows 60.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setEnabled(true);
    }
}
