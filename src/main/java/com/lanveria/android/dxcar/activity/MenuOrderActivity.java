/*
 * Hosts three order tabs in one frame container and switches between them by hiding and showing
 * fragments, so each tab keeps its state once added. initView creates the three fragments and
 * highlights the first tab; initVariable clears fragments restored into the container after
 * recreation, adds the first fragment and wires the three tab layouts to one MyListener. A tab
 * click recolours the labels and underlines through changeBtnIcon, then MyListener maps the view
 * id to an index from 0 to 2, adds the target fragment on first use, swaps visibility and updates
 * currentFragmentIndex.
 */
package com.lanveria.android.dxcar.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.fragment.MenuOrderEvaluateFragment;
import com.lanveria.android.dxcar.fragment.MenuOrderendFragment;
import com.lanveria.android.dxcar.fragment.MenuOrderingFragment;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class MenuOrderActivity extends BaseActivity {

    /**
     * Indexes both fragmentList and btnArray, so it stays within 0 to 2.
     */
    int currentFragmentIndex = 0;//当前Fragment下标 默认为0
    int clickButtonIndex;//点击的顶部导航按钮下标
    RelativeLayout[] btnArray = new RelativeLayout[3];//顶部导航按钮集合
    /**
     * Order must match btnArray and the tab ids: 0 ongoing orders, 1 evaluation, 2 finished
     * orders.
     */
    ArrayList<Fragment> fragmentList = new ArrayList<>();//导航按钮对应要显示的Fragment的集合
    private TextView orderTv,evaluateTv,orderEndTv;
    private View orderView,evaluateView,orderEndView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_menu_order);
        setTitle("我的订单",Color.WHITE);
        init();
    }


    @Override
    protected void initView() {
        orderTv=(TextView)findViewById(R.id.menu_order_activity_order_tv);
        evaluateTv=(TextView)findViewById(R.id.menu_order_activity_evaluate_tv);
        orderEndTv=(TextView)findViewById(R.id.menu_order_activity_order_end_tv);

        orderView=findViewById(R.id.menu_order_activity_order_view);
        evaluateView=findViewById(R.id.menu_order_activity_evaluate_view);
        orderEndView=findViewById(R.id.menu_order_activity_order_end_view);

        fragmentList.add(new MenuOrderingFragment());
        fragmentList.add(new MenuOrderEvaluateFragment());
        fragmentList.add(new MenuOrderendFragment());

        // Sets the first tab's highlight by hand because no click runs at startup to call
        // changeBtnIcon.
        orderTv.setTextColor(Color.parseColor("#35D75D"));
        orderView.setVisibility(View.VISIBLE);
    }


    @Override
    protected void initVariable() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction ft = fragmentManager.beginTransaction();
            // 重建时恢复的旧页面去掉，只留新建的这组
            for (Fragment restored : fragmentManager.getFragments()) {
                // A fragment's id is the id of the container it sits in, so only fragments in this
                // frame are removed and others are left alone.
                if (restored.getId() == R.id.menu_order_activity_fl) ft.remove(restored);
            }
            Fragment fragment = fragmentList.get(currentFragmentIndex);
            ft.add(R.id.menu_order_activity_fl, fragment);// fl是帧布局容器
            ft.show(fragment);
            ft.commit();
            // 顶部按钮表示第一个按钮按下
            btnArray[0] = (RelativeLayout) findViewById(R.id.menu_order_activity_order_rl);
            btnArray[1] = (RelativeLayout) findViewById(R.id.menu_order_activity_evaluate_rl);
            btnArray[2] = (RelativeLayout) findViewById(R.id.menu_order_activity_order_end_rl);
            // The selected state marks the active tab for any state-based drawable on these
            // layouts.
            btnArray[currentFragmentIndex].setSelected(true);
            MyListener listener=new MyListener();
            for (int i = 0; i < btnArray.length; i++) {
                btnArray[i].setOnClickListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void cancelLoadingDialog() {

    }

    /**
     * The argument is a view id, not a tab position; an id matching none of the three leaves every
     * label grey and every underline hidden.
     */
    private void changeBtnIcon(int index) {
        orderTv.setTextColor(Color.parseColor("#616161"));
        evaluateTv.setTextColor(Color.parseColor("#616161"));
        orderEndTv.setTextColor(Color.parseColor("#616161"));
        orderView.setVisibility(View.GONE);
        evaluateView.setVisibility(View.GONE);
        orderEndView.setVisibility(View.GONE);
        if (index==R.id.menu_order_activity_order_rl){
            orderTv.setTextColor(Color.parseColor("#35D75D"));
            orderView.setVisibility(View.VISIBLE);
        }else if (index==R.id.menu_order_activity_evaluate_rl){
            evaluateTv.setTextColor(Color.parseColor("#35D75D"));
            evaluateView.setVisibility(View.VISIBLE);
        }else if (index==R.id.menu_order_activity_order_end_rl){
            orderEndTv.setTextColor(Color.parseColor("#35D75D"));
            orderEndView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 按钮监听类
     */
    class MyListener implements View.OnClickListener {

        public void onClick(View v) {
            // Runs before the index check, so the highlight is refreshed even when the tapped tab
            // is already showing.
            changeBtnIcon(v.getId());
            try {
                switch (v.getId()) {
                    case R.id.menu_order_activity_order_rl:
                        clickButtonIndex = 0;
                        break;
                    case R.id.menu_order_activity_evaluate_rl:
                        clickButtonIndex = 1;
                        break;
                    case R.id.menu_order_activity_order_end_rl:
                        clickButtonIndex = 2;
                        break;
                }

                // For example, with tab 0 showing and the evaluation tab tapped, clickButtonIndex
                // becomes 1, fragment 0 is hidden, fragment 1 is added on first use and shown, the
                // selected flags swap and the current index becomes 1; tapping the showing tab
                // does nothing here.
                if (currentFragmentIndex != clickButtonIndex) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(fragmentList.get(currentFragmentIndex));
                    Fragment alteredFragment = fragmentList.get(clickButtonIndex);
                    // Adding a fragment that is already added throws, so each fragment is added
                    // once and only shown or hidden afterwards.
                    if (!alteredFragment.isAdded()) {
                        ft.add(R.id.menu_order_activity_fl, alteredFragment);
                    }
                    ft.show(alteredFragment);
                    ft.commit();
                    btnArray[currentFragmentIndex].setSelected(false);
                    btnArray[clickButtonIndex].setSelected(true);
                    currentFragmentIndex = clickButtonIndex;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
