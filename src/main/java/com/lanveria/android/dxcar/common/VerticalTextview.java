/*
 * TextSwitcher that shows one line at a time and moves to the next entry every stillTime
 * milliseconds while auto-scroll runs. A Handler loop drives this: scrollRunnable advances
 * currentId and posts itself again. The entries are set with setTextList, and a tap reports the
 * index of the line currently shown.
 */
package com.lanveria.android.dxcar.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 竖直滚动的单行文字（消息通知条），点击回调当前条目的位置
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private ArrayList<String> textList = new ArrayList<>();
    /**
     * -1 means nothing is shown, and taps are ignored in that state.
     */
    private int currentId = -1;
    private float mTextSize = 16;
    private int mPadding = 5;
    private int textColor = Color.BLACK;
    private long stillTime = 3000; // 每条停留时长
    private OnItemClickListener itemClickListener;
    private Handler handler = new Handler();

    /**
     * The index wraps, so three items go 0, 1, 2, 0. The runnable keeps posting itself even with
     * an empty list, so scrolling picks up once data arrives.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 0) {
                currentId = (currentId + 1) % textList.size();
                setText(textList.get(currentId));
            }
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory must be set before any text is shown, because the switcher builds its two
        // child views through makeView.
        setFactory(this);
        setAnimTime(300);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range check keeps a tap from reporting an index after the list has been
                // replaced with a shorter one.
                if (itemClickListener != null && currentId >= 0 && currentId < textList.size()) {
                    itemClickListener.onItemClick(currentId);
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(textColor);
        t.setTextSize(mTextSize);
        return t;
    }

    /**
     * This setText overload changes the style, not the content. It updates both existing children,
     * and the stored values apply to any view makeView creates later.
     */
    public void setText(float textSize, int padding, int textColor) {
        mTextSize = textSize;
        mPadding = padding;
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            TextView t = (TextView) getChildAt(i);
            t.setTextSize(textSize);
            t.setPadding(padding, padding, padding, padding);
            t.setTextColor(textColor);
        }
    }

    // 设置数据，立即显示第一条
    public void setTextList(ArrayList<String> titles) {
        textList.clear();
        textList.addAll(titles);
        // The current line is shown with setCurrentText, with no animation. An empty list leaves
        // currentId at -1, which turns off tap reporting.
        currentId = -1;
        if (textList.size() > 0) {
            currentId = 0;
            setCurrentText(textList.get(0));
        }
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    // 进入和退出动画的时长
    public void setAnimTime(long animDuration) {
        // The new line slides up from one height below, and the old one slides up out of view by
        // its own height.
        setInAnimation(translate(1, 0, animDuration));
        setOutAnimation(translate(0, -1, animDuration));
    }

    private Animation translate(float fromY, float toY, long duration) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }

    public void startAutoScroll() {
        // Removing first means repeated calls never run two loops. The first change happens one
        // stillTime after the call.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, stillTime);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Scrolling stops when the view is detached and does not resume by itself; startAutoScroll
        // has to be called again.
        stopAutoScroll();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
