/*
 * Lists the logged-in user's cars, fetched from the server by the owner id that login saved under
 * "id". With extra type 1, a tapped car is returned to the caller as "cars" with RESULT_OK; with
 * type 2, it is passed in a bundle to MenuAddCarActivity. When lvItemLongClickCallBackMothed
 * receives a car id and a row position, it posts a deletion and removes that row locally once the
 * server confirms. A RESULT_OK under request code 1 reloads the list. Every response is decoded in
 * two stages into the shared car field, which the handler reads.
 */
package com.lanveria.android.dxcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.adapter.MenuCarAdapter;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.Car;
import com.lanveria.android.dxcar.interfaces.ListViewItemLongClickCallBack;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.SPHelper;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MenuCarActivity extends BaseActivity implements ListViewItemLongClickCallBack {

    private static final String TAG = "MenuCarActivity";
    private LinearLayout rootLl;
    private ListView listView;
    private Gson gson;
    /**
     * The last parsed response, written by both post and postDel; the handler reads it when
     * message 1 arrives.
     */
    private Car car;
    private List<Car.Data.Cars> cars;
    private MenuCarAdapter menuCarAdapter;
    /**
     * Taken from the "type" extra: 1 returns the tapped car, 2 opens it in MenuAddCarActivity, and
     * any other value makes a tap do nothing.
     */
    private int type;

    /**
     * Created with the activity, so it runs on the main thread; post sends message 1 only after a
     * successful fetch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    cars = car.getData().getCars();
                    // With a null list, the empty placeholder rootLl stays visible and nothing
                    // else changes; an empty but non-null list still hides the placeholder and
                    // shows an empty ListView.
                    if (cars != null) {
                        rootLl.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The cast relies on Gson building List fields as ArrayList.
                        menuCarAdapter = new MenuCarAdapter<>(MenuCarActivity.this, R.layout.adapter_car_item, (ArrayList<Car.Data.Cars>) cars);
                        listView.setAdapter(menuCarAdapter);
                        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                Car.Data.Cars cars = (Car.Data.Cars) parent.getItemAtPosition(position);
                                View v = view.findViewById(R.id.psr_linear_del);

                                // Passes the row's delete view, the car's server id and its
                                // position to the adapter; returning true consumes the long press,
                                // so no item click follows.
                                menuCarAdapter.visibleDelView(v, cars.getId(), position);
                                return true;
                            }
                        });
                        // Once cars are shown, the title-bar action becomes "继续添加" and opens the
                        // add screen with request code 1, like tapping the empty placeholder.
                        setSaveText("继续添加");
                        setSaveOnclick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Go(MenuAddCarActivity.class, null, 1);
                            }
                        });
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_menu_car);
        setTitle("我的爱车", Color.WHITE);
        init();
    }

    @Override
    protected void initView() {
        rootLl = (LinearLayout) findViewById(R.id.menu_car_activity_root_ll);
        listView = (ListView) findViewById(R.id.menu_car_activity_listview);
    }

    @Override
    protected void initVariable() {
        gson = new Gson();
        cars = new ArrayList<>();
        // The caller must supply an extras bundle with an int "type"; with no extras, getExtras()
        // returns null and this line throws.
        type = getIntent().getExtras().getInt("type");
        showLoadingDialog();
        // Loading starts during setup, so the dialog appears as soon as the screen does.
        post();
    }

    @Override
    protected void initListeners() {
        // The placeholder itself is tappable and opens the add screen with request code 1.
        rootLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go(MenuAddCarActivity.class, null, 1);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after the handler has set menuCarAdapter, so the lookup goes
                // through the adapter.
                Car.Data.Cars cars = (Car.Data.Cars) menuCarAdapter.getItem(position);
                if (type == 1) {
                    Intent intent = new Intent();
                    // The same object is passed with putSerializable below, so Car.Data.Cars must
                    // be serializable for both paths.
                    intent.putExtra("cars", cars);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (type == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cars", cars);
                    Go(MenuAddCarActivity.class, bundle, 1);
                }
            }
        });

    }

    @Override
    protected void bindData() {

    }

    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(MenuCarActivity.this, "请求数据中···",
                0, false, true);
    }

    @Override
    public void cancelLoadingDialog() {
        SuccinctProgress.dismiss();
    }

    private void post() {

        // Owner id written by the login screen under "id".
        String id = SPHelper.get(MenuCarActivity.this, "id", "");
        OkHttpUtils.post().url(Constant.SERVER_LOCAL_HOST + Constant.GET_CAR)
                .addParams("car_owner_id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelLoadingDialog();
                        mToast("网络异常,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Same envelope-then-payload decoding as login; here a parse error is
                            // only logged, and the finally block still closes the dialog.
                            Base64Data base64Data = gson.fromJson(response, Base64Data.class);
                            String data = Base64Decoder.Decoder(base64Data.getData());
                            car = gson.fromJson(data, Car.class);
                            Log.e(TAG, "onResponse: " + data);
                            if (car.getStatus() == 1) {
                                if (car.getData().getStatue() == 1) {
                                    // The list update is handed to handler message 1 rather than
                                    // done inside this callback.
                                    handler.sendEmptyMessage(1);
                                } else {
                                    mToast(car.getData().getMessage());
                                }
                            } else {
                                mToast("服务器异常");
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: " + e.toString());
                        } finally {
                            cancelLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void lvItemLongClickCallBackMothed(String carId, int position) {
        // The row position travels with the request so the same row can be removed once the server
        // confirms.
        postDel(carId, position);
    }


    /**
     * 长触摸listview中的某一项时候的操作
     */
    @SuppressWarnings("unchecked")
    private void longTouchClearItem(int position, ListView listView) {
        // Removes the row from the adapter's backing list by position and sets the adapter again
        // so the ListView redraws. For example, deleting position 2 of 5 rows leaves 4, and the
        // former rows 3 and 4 become 2 and 3.
        menuCarAdapter = (MenuCarAdapter) listView.getAdapter();
        menuCarAdapter.getMlist().remove(position);
        listView.setAdapter(menuCarAdapter);
    }

    private void postDel(String carid, final int postition) {
        // The car is identified to the server by its id, not by its row position.
        OkHttpUtils.post().url(Constant.SERVER_LOCAL_HOST + Constant.GET_CAR_DEL)
                .addParams("id", carid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelLoadingDialog();
                        mToast("网络异常,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Base64Data base64Data = gson.fromJson(response, Base64Data.class);
                            String data = Base64Decoder.Decoder(base64Data.getData());
                            car = gson.fromJson(data, Car.class);
                            Log.e(TAG, "onResponse: " + data);
                            if (car.getStatus() == 1) {
                                if (car.getData().getStatue() == 1) {
                                    // The row is removed only when both statuses are 1; the
                                    // server's message is shown on success and on inner failure
                                    // alike.
                                    longTouchClearItem(postition, listView);
                                    mToast(car.getData().getMessage());
                                } else {
                                    mToast(car.getData().getMessage());
                                }
                            } else {
                                mToast("服务器异常");
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: " + e.toString());
                        } finally {
                            cancelLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 covers both the add launches and the type-2 launch; on RESULT_OK the
        // current list is cleared and fetched again.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (cars != null) {
                        cars.clear();
                    }
                    post();
                }
        }
    }

}
