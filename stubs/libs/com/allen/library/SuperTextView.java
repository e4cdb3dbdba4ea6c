// Replacement for SuperTextView 1.x (com.allen.library), which is not served: a row with a left and a right text taken
// from the layout attributes app:sLeftTextString / app:sRightTextString, and the click listener the app sets.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {
    private static final String NS = "http://schemas.android.com/apk/res-auto";

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addText(attrs, "sLeftTextString", ALIGN_PARENT_LEFT);
        addText(attrs, "sRightTextString", ALIGN_PARENT_RIGHT);
    }

    private void addText(AttributeSet attrs, String name, int side) {
        TextView tv = new TextView(getContext());
        if (attrs != null) {
            int res = attrs.getAttributeResourceValue(NS, name, 0);
            tv.setText(res != 0 ? getContext().getString(res) : attrs.getAttributeValue(NS, name));
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(side);
        lp.addRule(CENTER_VERTICAL);
        addView(tv, lp);
    }

    // 整行点击时回调
    public void setOnSuperTextViewClickListener(final OnSuperTextViewClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuperTextViewClick();
            }
        });
    }

    public static class OnSuperTextViewClickListener {
        public void onSuperTextViewClick() {
        }
    }
}
