/*
 * Bottom popup that offers navigation to a destination in AMap, Baidu Maps or Google Maps. The
 * constructor stores the coordinates as 8-decimal strings, then builds and shows the popup at
 * once, dimming the host window to 0.6 alpha. Each map choice hands the coordinates to MapUtils if
 * that app is installed; otherwise it shows a toast and opens the app's store page. Every choice,
 * Cancel included, dismisses the popup, and the dismiss listener restores full alpha. The Context
 * passed in must be an Activity, because the dimming casts it.
 */
package com.dranorio.zhihuifupin.popupwimdow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.utils.MapUtils;

import java.text.DecimalFormat;

public class MapPopup_map implements View.OnClickListener {
    Context context;
    private TextView gaodeMap;
    private TextView baiduMap;
    private TextView gooleMap;
    private TextView cancleMap;
    private PopupWindow popupWindow;
    private String lat;
    private String lng;
    private Intent intent;
    private String name;

    View popupWindowView;

    public MapPopup_map(Context context, LatLng dest,String name){
        this.context = context;
        // The pattern #.00000000 always prints eight decimals, so 24.485544 becomes 24.48554400;
        // the integer part is optional, so 0.5 would print as .50000000.
        lat = new DecimalFormat("#.00000000").format(dest.latitude);
        lng = new DecimalFormat("#.00000000").format(dest.longitude);
        this.name = name;

        // The popup is shown during construction, so creating an instance is enough to display it.
        initPopupWindow();
    }

    public void initPopupWindow() {
//        画面
        popupWindowView = LayoutInflater.from(context).inflate(R.layout.popup_map, null);
//        生成popupwindow
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        popupWindow.setAnimationStyle(R.style.popupAnimation);//动画效果
        // ARGB colour: white with alpha 0xdd, mostly opaque.
        ColorDrawable dw = new ColorDrawable(0xddffffff);//背景色透明度
        // The background drawable together with focusable=true lets the Back key close the popup,
        // which also runs the dismiss listener.
        popupWindow.setBackgroundDrawable(dw);
//         在屏幕下方显示

        popupWindow.showAtLocation(LayoutInflater.from(context).inflate(R.layout.activity_main, null), Gravity.BOTTOM, 0, 0);

        popupWindow.showAtLocation(LayoutInflater.from(context).inflate(R.layout.people_map, null), Gravity.BOTTOM, 0, 0);
//                背景色
        backgroundAlpha(0.6f);
        // Restores full alpha on every dismissal, whether by a map choice, Cancel or Back.
        popupWindow.setOnDismissListener(new popupDismissListener());
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touch events to the child views.
                return false;
            }
        });
        // initView must run before dealWithSelect, which attaches listeners to the views that
        // initView finds.
        initView();
        dealWithSelect();

    }

    private void initView() {
        gaodeMap = (TextView) popupWindowView.findViewById(R.id.map_gaode);
        baiduMap = (TextView) popupWindowView.findViewById(R.id.map_baidu);
        gooleMap = (TextView) popupWindowView.findViewById(R.id.map_goole);
        cancleMap = (TextView) popupWindowView.findViewById(R.id.map_cancle);
    }

    private void dealWithSelect() {
        gaodeMap.setOnClickListener(this);
        baiduMap.setOnClickListener(this);
        gooleMap.setOnClickListener(this);
        cancleMap.setOnClickListener(this);

    }

    /**
     * Changes the alpha of the whole host window; the cast throws ClassCastException if context is
     * not an Activity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_gaode:
                if (MapUtils.isInstallByRead("com.autonavi.minimap")){
                    MapUtils.goToNaviActivity(context, "智慧扶贫", lat, lng, name, "0", "2");
                }else {
                    Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
                dimss();
                break;

            case R.id.map_baidu:
                if (MapUtils.isAvilible(context,"com.baidu.BaiduMap")){
                    // The stored strings are parsed back to doubles and passed through
                    // MapUtils.gaoDeToBaidu; elements 0 and 1 of the result are sent as latitude
                    // and longitude.
                    double[] latlng = MapUtils.gaoDeToBaidu(Double.valueOf(lat),Double.valueOf(lng));
                    MapUtils.goToBaiduMap(context,"智慧扶贫", String.valueOf(latlng[0]),String.valueOf(latlng[1]));
                } else {
                    Toast.makeText(context, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    context.startActivity(intent);
                }
                dimss();
                break;

            case R.id.map_goole:
                if (MapUtils.isAvilible(context,"com.google.android.apps.maps")){
                    // Google Maps receives the unconverted strings, as AMap does.
                    MapUtils.goToGooleMap(context,"智慧扶贫", lat,lng);
                } else {
                    Toast.makeText(context, "您尚未安装谷歌地图", Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("market://details?id=com.google.android.apps.maps");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    context.startActivity(intent);
                }
                dimss();
                break;

            case R.id.map_cancle:
                dimss();
                break;

        }

    }

    public void dimss() {
        // dismiss() triggers popupDismissListener, so the host window's alpha is reset here too.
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
}
