/*
 * Base screen for activities: onCreate installs a shared layout holding a toolbar with a title,
 * two text actions, left and right icons, and a content area that subclasses fill through
 * setContentLayout. init, when a subclass calls it, runs initView, initVariable, initListeners and
 * bindData in that order, then wires the left icon to finish and the right icon to open the
 * dialer. The Go overloads and GoResult wrap building an intent with an optional bundle, starting
 * a screen with or without a request code, and optionally finishing this one. It also tints the
 * status bar, hides the keyboard on unhandled touches, and offers setters for the toolbar's texts,
 * icons and listeners.
 */
package com.lanveria.android.dxcar.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.android.dxcar.R;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    protected Activity mContext;
    protected BaseActivity mActivity;
    private Toolbar commonTitleTb;
    private TextView commonTitleTv;
    private TextView commonSaveTv;
    private TextView commonSave2Tv;
    ImageView imageView;
    ImageView leftImageView;
    private RelativeLayout content;
    /**
     * Begun once per onCreate; a FragmentTransaction can be committed only once, so it serves a
     * single batch of changes.
     */
    protected FragmentTransaction fragmentTransaction;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set before initBaseView looks up its views, and the toolbar must
        // be found before setSupportActionBar.
        setContentView(R.layout.activity_base);
        initBaseView();
        setSupportActionBar(commonTitleTb);
        // The built-in title is turned off so the title shows only in commonTitleTv.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setStatusBarColor(this, getResources().getColor(R.color.titleGree));
        fragmentTransaction=getSupportFragmentManager().beginTransaction();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The default icons and listeners are set after bindData, so any set in the four subclass
     * methods are replaced; to change them, call the setters after init returns.
     */
    protected void init() {
        //初始化View
        initView();
        //初始化变量
        initVariable();
        //初始化监听事件
        initListeners();
        //绑定数据
        bindData();
        //默认有一个返回
        setLeltImageViewIv(R.mipmap.leftb);
        setLeltIvOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 默认右侧显示客服
        setImageViewIv(R.mipmap.kefu2);
        setIvOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer with this fixed number; the user still
                // places the call.
                callPhone("0000-12345678");
            }
        });
    }

    /**
     * 本地拨打电话
     */
    public void callPhone(String phoneNumer){
        Intent intent =new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+phoneNumer));
        startActivity(intent);
    }


    /**
     * These ids live in activity_base, so lookups work only after setContentView in onCreate.
     */
    private void initBaseView() {
        commonTitleTv = (TextView) findViewById(R.id.base_activity_common_title_tv);
        commonTitleTb = (Toolbar) findViewById(R.id.base_activity_common_title_tb);
        commonSaveTv = (TextView) findViewById(R.id.base_activity_common_save_tv);
        commonSave2Tv= (TextView) findViewById(R.id.base_activity_common_save2_tv);
        imageView= (ImageView) findViewById(R.id.base_activity_common_image_iv);
        leftImageView= (ImageView) findViewById(R.id.base_activity_common_left_image_iv);
        content = (RelativeLayout) findViewById(R.id.base_activity_content);

    }

    //子页面初始化View
    protected abstract void initView();

    //变量
    protected abstract void initVariable();

    //监听
    protected abstract void initListeners();

    //获取资源
    protected abstract void bindData();

    /**
     * 跳转到对应的activity页面
     */
    public void Go(Class<?> clazz, Bundle bundle, Boolean isfinish) {
        Intent intent = new Intent();
        if (bundle != null)
            intent.putExtras(bundle);
        intent.setClass(this, clazz);
        startActivity(intent);
        // The new screen is started before this one finishes.
        if (isfinish)
            this.finish();
    }

    public void Go(Class<?> clazz, Boolean isfinish) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        startActivity(intent);
        if (isfinish)
            this.finish();
    }

    /**
     * 跳转到对应的activity页面
     */
    public void Go(Class<?> clazz, int code , Bundle bundle, Boolean isfinish) {
        Intent intent = new Intent();
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        intent.setClass(this, clazz);
        // When isfinish is true this activity finishes at once and will not receive the result for
        // code.
        startActivityForResult(intent, code);
        if (isfinish)
            this.finish();
    }

    /**
     * 跳转到对应的activity页面 含有回传
     */
    public void Go(Class<?> clazz, Bundle bundle, int code , Boolean isfinish) {
        Intent intent = new Intent();
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        intent.setClass(this, clazz);
        startActivityForResult(intent, code);
        if (isfinish)
            this.finish();
    }

    /**
     * 跳转到对应的activity页面 含有回传
     */
    public void Go(Class<?>  clazz,Bundle bundle,int code)
    {
        Intent intent = new Intent();
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        intent.setClass(this, clazz);
        startActivityForResult(intent, code);
    }

    /**
     * 设置返回结果并关闭当前页面
     */
    public void GoResult(Bundle bundle,int code)
    {
        Intent intent = new Intent();
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        // The code argument becomes the result code the caller sees in onActivityResult.
        setResult(code,intent);
        finish();
    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches no view consumed arrive here; if a view has focus the soft keyboard is hidden
        // and the return value says whether it was, skipping super.
        if (this.getCurrentFocus() != null) {
            InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            return manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clearing the translucent flag makes the bar opaque; the color is applied only on API 21 and
     * later.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置状态栏颜色
            window.setStatusBarColor(color);
        }
        // Resets system UI flags, such as a light status bar, to their defaults.
        window.getDecorView().setSystemUiVisibility(0);

        ViewGroup contentViews = ((ViewGroup) window.findViewById(android.R.id.content));
        View rootView = contentViews.getChildAt(0);
        if (rootView != null) {
            // The first child of the content frame stops padding itself for the status bar.
            ViewCompat.setFitsSystemWindows(rootView, false);
            ViewCompat.requestApplyInsets(rootView);
        }
    }


    public void setToolBar(int resource)
    {
        hidetoolBar();
        // Looks the toolbar up inside the content area, so call this after setContentLayout;
        // commonTitleTb then points to the new toolbar, and every later toolbar setter acts on it.
        commonTitleTb=(Toolbar)content.findViewById(resource);
        setSupportActionBar(commonTitleTb);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void hidetoolBar()
    {
        commonTitleTb.setVisibility(View.GONE);
    }

    public void setToolBarMenuOnclick(Toolbar.OnMenuItemClickListener listener)
    {
        commonTitleTb.setOnMenuItemClickListener(listener);
    }

    @Override
    public void setTitle(int resource)
    {
        // Writes to the custom title view rather than the action bar.
        commonTitleTv.setText(resource);
    }

    // 参数1添加文字
    // 参数2文字颜色
    public void setTitle(String title,int color)
    {
        // A null or empty title leaves the text and its color unchanged.
        if (TextUtils.isEmpty(title))
        {
            return;
        }
        commonTitleTv.setText(title);
        commonTitleTv.setTextColor(color);
    }

    public void setSaveText(String text)
    {
        commonSaveTv.setText(text);
        // The save text and the right icon share one slot, so setting text hides the icon.
        imageView.setVisibility(View.GONE);
    }
    public void setSave2Text(String text)
    {
        commonSave2Tv.setText(text);
        imageView.setVisibility(View.GONE);
    }

    public void setImageViewIv(int resource)
    {
        imageView.setImageResource(resource);
        // Makes the icon visible again after setSaveText or setSave2Text hid it.
        imageView.setVisibility(View.VISIBLE);
    }

    public void setIvOnclick(View.OnClickListener listener)
    {
        imageView.setOnClickListener(listener);
    }

    public void setLeltImageViewIv(int resource)
    {
        leftImageView.setImageResource(resource);
        leftImageView.setVisibility(View.VISIBLE);
    }

    public void setLeltIvOnclick(View.OnClickListener listener)
    {
        leftImageView.setOnClickListener(listener);
    }


    public void setSaveTextBackgound(int resource)
    {
        // The argument is used as a color value, so pass a resolved color, not a resource id.
        commonSaveTv.setBackgroundColor(resource);
    }

    public void setSaveOnclick(View.OnClickListener listener)
    {
        commonSaveTv.setOnClickListener(listener);
    }

    public void setSave2Onclick(View.OnClickListener listener)
    {
        commonSave2Tv.setOnClickListener(listener);
    }

    public void setBackground(int resource)
    {
        // Also takes a color value, applied to whichever toolbar commonTitleTb currently points
        // to.
        commonTitleTb.setBackgroundColor(resource);
    }

    public void setBackArrow(int resource)
    {
        Drawable toolbarButton=getResources().getDrawable(resource);
        getSupportActionBar().setHomeAsUpIndicator(toolbarButton);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow closes the screen.
        commonTitleTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void setMenu(int resource)
    {
        Drawable menu=getResources().getDrawable(resource);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    public void setContentLayout(int resource) {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added with MATCH_PARENT, so the size attributes on the
        // layout's root are ignored.
        View contentView = inflater.inflate(resource, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Each call adds one more view, so calling it twice stacks two layouts in the content
        // area.
        content.addView(contentView, params);

    }


    public void mToast(String content)
    {
        Toast.makeText(this,content,Toast.LENGTH_SHORT).show();
    }


    public void setmVisibility(boolean is)
    {
        if (is)
            commonTitleTb.setVisibility(View.VISIBLE);
        else
            commonTitleTb.setVisibility(View.GONE);
    }

    public TextView getCommonSaveTv() {
        return commonSaveTv;
    }

    public TextView getCommonSave2Tv() {
        return commonSave2Tv;
    }

}
