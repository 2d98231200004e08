/*
 * Popup near the top of the screen that shows one poor household from a nearby list and opens its
 * detail screen on tap. Construction binds the views, creates a Handler on the calling thread,
 * starts a worker thread that requests the nearby list with a fixed distance and fixed
 * coordinates, and then shows the popup. The worker fills dataBeens and sends one Message, after
 * which the Handler picks entry resultId-1 and copies its fields into the public fields and the
 * text views. Tapping the household row starts PeopleInfoActivity with those fields and dismisses
 * the popup; Cancel only dismisses, and dismissal resets the window alpha to 1.
 */
package com.dranorio.zhihuifupin.popupwimdow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dranorio.zhihuifupin.MyApplication;
import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.activity.PeopleInfoActivity;
import com.dranorio.zhihuifupin.model.PoorNearBy;
import com.dranorio.zhihuifupin.net.PhalApiClient;
import com.dranorio.zhihuifupin.net.PhalApiClientResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapPopupwindow implements View.OnClickListener {
    Context context;
    private String destAddress;
    private RegeocodeResult destResult;
    private String resultId;
    private LatLng currenLatlng;
    private LinearLayout peopleLinear, addressLinear;
    private PopupWindow popupWindow;
    private TextView nameTV;
    private TextView peopleNum;

    private TextView photo;
    private TextView sexTv;
    private TextView currentAddress;
    private Button userAddress;
    private Intent intent;
    /**
     * Filled by the handler from the selected entry and read by onClick; they stay null until the
     * handler runs, or when no entry matches.
     */
    public String name, work, population, sex, tel;
    private int id;
    private Handler handler;
    private MyApplication application;
    /**
     * Written only by the worker thread; the handler reads it after the worker's message arrives.
     */
    private ArrayList<PoorNearBy.DataBean> dataBeens = new ArrayList<>();
    View popupWindowView;

    public MapPopupwindow(Context context, RegeocodeResult result, LatLng latlng, String destadd,String resultId) {
        this.context = context;
        destAddress = destadd;
        destResult = result;
        currenLatlng = latlng;
        this.resultId = resultId;
        initPopupWindow();
    }

    public void initPopupWindow() {
        popupWindowView = LayoutInflater.from(context).inflate(R.layout.popup_window, null);
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // initView must come before the thread starts, because it creates the handler the worker
        // posts to, and a null handler would throw at the end of run().
        initView();
//        延迟 加载
        new Thread(networkTask).start();

        popupWindow.setAnimationStyle(R.style.MyPopupWindow);//动画效果
        ColorDrawable dw = new ColorDrawable(0xddffffff);//背景色透明度
        popupWindow.setBackgroundDrawable(dw);
//         在屏幕上方居中显示
        popupWindow.showAtLocation(LayoutInflater.from(context).inflate(R.layout.fragment_map_search, null), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
//                背景色
        backgroundAlpha(1f);
        popupWindow.setOnDismissListener(new popupDismissListener());
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        dealWithSelect();

    }

    private void initView() {
        peopleLinear = (LinearLayout) popupWindowView.findViewById(R.id.people_layout);
        addressLinear = (LinearLayout) popupWindowView.findViewById(R.id.address_layout);
        addressLinear.setVisibility(View.GONE);
        nameTV = (TextView) popupWindowView.findViewById(R.id.pop_tv_name);
        peopleNum = (TextView) popupWindowView.findViewById(R.id.pop_tv_peopleNum);
        photo = (TextView) popupWindowView.findViewById(R.id.pop_tv_phone);
        sexTv = (TextView) popupWindowView.findViewById(R.id.pop_tv_sex);
        currentAddress = (TextView) popupWindowView.findViewById(R.id.current_address);
        // A null or empty address leaves the layout's default text in place.
        if (destAddress != null && !destAddress.equals("")) {
            currentAddress.setText(destAddress);
        }
        // A Handler built without a Looper binds to the creating thread's Looper, so this must run
        // on a thread that has one, such as the main thread; handleMessage then runs there and can
        // update the views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                msg.getData().getString("id");
                for (int i=0;i<=dataBeens.size();i++){

                // resultId is treated as 1-based, so "3" selects dataBeens.get(2); if resultId-1
                // is not below the list size, the fields keep their previous values. A non-numeric
                // resultId makes Integer.valueOf throw NumberFormatException.
                if ( Integer.valueOf(resultId)-1 < dataBeens.size()){
                    PoorNearBy.DataBean dataBean = dataBeens.get(Integer.valueOf(resultId)-1);
                    id = Integer.parseInt(dataBean.getId());
                    name = dataBean.getName();
                    work = dataBean.getWorkers();
                    population = dataBean.getPopulation();
                    tel = dataBean.getTel();
                    sex = dataBean.getSex();

                }
                }
                // Runs whether or not an entry matched, so with no match the count label reads
                // "null/null"; with population 4 and workers 2 it reads 4/2.
                nameTV.setText(name);
                peopleNum.setText(population + "/" + work);
                photo.setText(tel);
                sexTv.setText(sex);

            }
        };


        peopleLinear.setOnClickListener(this);
        currentAddress.setOnClickListener(this);


    }

    private void dealWithSelect() {
        popupWindowView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimss();

            }
        });
    }

    /**
     * Casts context to Activity, so a non-Activity context throws ClassCastException. Alpha 1 is
     * full opacity, so this popup leaves the host window undimmed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.people_layout:
                intent = new Intent(context, PeopleInfoActivity.class);
                // If the handler has not run yet, id is 0 and the string extras are null.
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                intent.putExtra("population", population);
                intent.putExtra("workers", work);
                intent.putExtra("telephone", tel);
                intent.putExtra("sex", sex);
                context.startActivity(intent);
                dimss();
                break;

        }


    }

    public void dimss() {
        // dismiss() fires popupDismissListener, which resets the alpha.
        if (popupWindow != null) {
            popupWindow.dismiss();

        }
    }

    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }




    Runnable networkTask = new Runnable() {

        @Override
        public void run() {

            // Runs on the worker thread, so the network call stays off the UI thread; the
            // distance, lat and lon sent are fixed values.
            PhalApiClientResponse response = PhalApiClient.create()
                    .withHost(" http://api.example/api/public/zhfp/?service=Poor.PoorNearBy")
                    .withParams("distance", "5").withParams("lat", "24.485544")
                    .withParams("lon", "118.139471")
                    .withTimeout(3000).request();
            String id = "";
            // Any ret other than 200 skips parsing and leaves dataBeens empty, but the message
            // below is still sent.
            if (response.getRet() == 200) {
                try {
                    // data holds the JSON array as text. Each element must carry every key read
                    // below, since getString throws JSONException on a missing key; that ends
                    // parsing and keeps the entries already added.
                    JSONArray jsonArray = new JSONArray(response.getData());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PoorNearBy.DataBean dataBeans = new PoorNearBy.DataBean();
                        JSONObject mapPointInfo = jsonArray.getJSONObject(i);
                        dataBeans.setId(mapPointInfo.getString("id"));


                        dataBeans.setName(mapPointInfo.getString("name"));
                        dataBeans.setSex(mapPointInfo.getString("sex"));
                        dataBeans.setTel(mapPointInfo.getString("tel"));
                        dataBeans.setPopulation(mapPointInfo.getString("population"));
                        dataBeans.setWorkers(mapPointInfo.getString("workers"));
                        dataBeans.setPositionX(mapPointInfo.getString("positionX"));
                        dataBeans.setPositionY(mapPointInfo.getString("positionY"));

                        dataBeens.add(dataBeans);


                    }
                } catch (JSONException e) {
                }
            }


            // Sent whether parsing succeeded, failed or was skipped, so the handler updates the
            // popup once per request.
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("value", id);
            msg.setData(data);
            handler.sendMessage(msg);
        }

    };
}
