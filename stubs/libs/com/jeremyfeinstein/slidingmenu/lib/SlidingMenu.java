// Replacement for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), which is not served: attachToActivity moves the
// activity's content into this FrameLayout; showMenu shows the menu over the left part (screen width - behind offset, the
// whole width when that is not positive) above a shade of the fade degree; a tap on the shade hides it. Only mode LEFT and
// no swiping (the app sets TOUCHMODE_NONE); no animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;
    private final View shade;
    private View menu;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
        shade = new View(context);
        shade.setVisibility(GONE);
        shade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shade.setVisibility(GONE);
                menu.setVisibility(GONE);
            }
        });
        addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
    }

    public void setFadeDegree(float degree) {
        shade.setBackgroundColor(Color.argb((int) (255 * degree), 0, 0, 0));
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child, getChildCount() - 1);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        menu.setClickable(true);
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getMenu() {
        return menu;
    }

    public void showMenu() {
        int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
        menu.getLayoutParams().width = width > 0 ? width : LayoutParams.MATCH_PARENT;
        menu.requestLayout();
        shade.setVisibility(VISIBLE);
        menu.setVisibility(VISIBLE);
    }
}
