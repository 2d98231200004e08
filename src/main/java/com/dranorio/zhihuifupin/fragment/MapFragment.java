/*
 * Shows a map of nearby people: each resume clears the map and starts a worker thread that fetches
 * records within 1000 of the coordinates kept in the application object, parses them into
 * dataBeens, then messages a main-thread Handler that adds a name label and an icon marker per
 * record. Tapping a marker matches its position against dataBeens, fills the info panel, and the
 * panel's actions open PeopleInfoActivity or MapActivity with that record's fields. The map drives
 * location through activate and deactivate, which own a one-shot AMapLocationClient whose fixes
 * reach onLocationChanged. Each camera stop sends a reverse-geocode request whose answer lands in
 * zAddress and oldAddress. newInstance returns one shared instance that keeps its inflated layout,
 * so state survives re-hosting.
 */
package com.dranorio.zhihuifupin.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.squareup.picasso.Picasso;
import com.dranorio.zhihuifupin.MyApplication;
import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.activity.MapActivity;
import com.dranorio.zhihuifupin.activity.PeopleInfoActivity;
import com.dranorio.zhihuifupin.model.PoorNearBy;
import com.dranorio.zhihuifupin.net.PhalApiClient;
import com.dranorio.zhihuifupin.net.PhalApiClientResponse;
import com.dranorio.zhihuifupin.popupwimdow.MapPopup_map;
import com.dranorio.zhihuifupin.popupwimdow.MapPopupwindow;
import com.dranorio.zhihuifupin.utils.AMapUtil;
import com.dranorio.zhihuifupin.utils.NoUnderlineSpanBlack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图分布页面
 */

public class MapFragment extends Fragment implements LocationSource, AMapLocationListener,
        AMap.OnMapLongClickListener, GeocodeSearch.OnGeocodeSearchListener
        , View.OnClickListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener,
        AMap.OnMarkerDragListener, AMap.OnMarkerClickListener, AMap.OnMapLoadedListener {
    /**
     * Obtained once from mapView in onCreateView; initEvent, initMap and the callbacks assume it
     * is set, so onCreateView must run before onActivityCreated.
     */
    private AMap map;
    private TextureMapView mapView;
    /**
     * Valid only between activate and deactivate; onLocationChanged forwards fixes to it so the
     * map can draw the location dot.
     */
    private LocationSource.OnLocationChangedListener
            locationChangedListener;
    /**
     * deactivate destroys and nulls this client, so the next activate builds a fresh one;
     * initLocation replaces it when the button is pressed.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationClientOption;
    private AMapLocationListener locationListener;
    private GeocodeSearch geocodeSearch;
    private Intent initent;
    private Button locationBtn;
    private LatLng markerPosition;
    private LatLonPoint deatPoint;
    private LocationManager locationManager;
    private Handler handler;
    private MapPopupwindow popupwindow;
    private TextView nameTv, peopleTv, telTv, sexTv, cunNameTv, titleTV, daohangTV,
            changeLocalTV;
    private RegeocodeResult regeocodeResult;
    public String newAddress;
    public double lat;
    public double lng;
    private MarkerOptions markerOption;
    Intent intent = null;
    private String tel, sex, people_img;
    private String nextLng, nextLat;
    private String peopleName;
    private MyApplication application;
    /**
     * Holds the last marker added, by addMarkerToMap or onMapLongClick; onGeocodeSearched moves
     * whichever marker is here.
     */
    private Marker marker;
    private List<Marker> markerlst;
    private LinearLayout peopleLy;
    private FrameLayout cunFL;
    /**
     * Nothing in this class sets isFirstLoc to false, so the camera branch of onLocationChanged
     * runs for every successful fix.
     */
    private boolean isHandDrag = true, isShow = false, isFirstLoc = true;
    private MapPopup_map mapPopupMap;
    public static final int POSITION = 0;
    private View mapLayout;
    private LatLng newLatlng;
    private String address;
    private String name;
    private int totalId;
    public String resultId;
    private String totalLat;
    private String totalLng;
    public String userName;
    private String population;
    private String workers;
    private MapFragment mapFragment;

    private ImageView people_icon;
    private int clocation = 0;
    private int cMapLongClick = 0;

    public LatLng localLatlng;

    /**
     * Records from the last successful nearby query; replaced on the worker thread in networkTask
     * and read on the main thread by the handler and onMarkerClick.
     */
    private ArrayList<PoorNearBy.DataBean> dataBeens = new ArrayList<>();

    private static MapFragment fragment = null;
    private double zLatitude;
    private double zLongtitude;
    /**
     * Latest geocoding text; set to the fallback "未知位置" when a reverse lookup fails.
     */
    private String zAddress = " ";
    /**
     * Static, and written only on a successful reverse lookup, so it keeps the last good address
     * across failures and across instances.
     */
    public static String oldAddress;

    /**
     * Double-checked locking around the static field; every call returns the same instance, so its
     * fields and cached layout persist between uses.
     */
    public static Fragment newInstance() {
        if (fragment == null) {
            synchronized (MapFragment.class) {
                if (fragment == null) {
                    fragment = new MapFragment();
                }
            }
        }
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated only once per instance; later calls detach it from its old
        // parent, because a view can have only one parent and the container would reject it
        // otherwise.
        if (mapLayout == null) {

            Log.i("sys", "MF onCreateView() null");

            mapLayout = inflater.inflate(R.layout.fragment_map_search, null);

            mapView = (TextureMapView) mapLayout.findViewById(R.id.map_search);
            // The map view must receive onCreate before getMap; the other lifecycle calls are
            // forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
            mapView.onCreate(savedInstanceState);

            if (map == null) {
                map = mapView.getMap();
            }
            // Runs after mapLayout and map are set, since it looks up views in the layout and
            // clears the map.
            initView();

        } else {
            if (mapLayout.getParent() != null) {
                ((ViewGroup) mapLayout.getParent()).removeView(mapLayout);
            }
        }

        return mapLayout;
    }

    private void initView() {
        // The query centre totalLat and totalLng is read only here, so coordinates that
        // onMarkerClick later stores in the application do not move this instance's query centre.
        application = (MyApplication) getActivity().getApplication();
        userName = application.getUserName();

        totalLat = application.getLat();
        totalLng = application.getLng();

        map.clear();
        mapFragment = new MapFragment();
        titleTV = (TextView) mapLayout.findViewById(R.id.title);
        cunFL = (FrameLayout) mapLayout.findViewById(R.id.fl_Left);
        //定位按钮
        locationBtn = (Button) mapLayout.findViewById(R.id.locationbtn);
        cunNameTv = (TextView) mapLayout.findViewById(R.id.tv_cunName);
        nameTv = (TextView) mapLayout.findViewById(R.id.map_tv_name);
        peopleTv = (TextView) mapLayout.findViewById(R.id.map_tv_peopleNum);
        telTv = (TextView) mapLayout.findViewById(R.id.map_tv_phone);
        sexTv = (TextView) mapLayout.findViewById(R.id.map_tv_sex);
        daohangTV = (TextView) mapLayout.findViewById(R.id.tv_daohang);
        changeLocalTV = (TextView) mapLayout.findViewById(R.id.tv_change_location);
        peopleLy = (LinearLayout) mapLayout.findViewById(R.id.map_people_layout);
        people_icon = (ImageView) mapLayout.findViewById(R.id.people_head_img);
        titleTV.setText("地图分布");
        // The village block, navigation and change-location actions stay hidden until a marker is
        // tapped.
        cunFL.setVisibility(View.GONE);
        daohangTV.setVisibility(View.GONE);
        changeLocalTV.setVisibility(View.GONE);

        dataBeens.clear();

        // 收到附近数据后逐个添加标记点
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                String val = data.getString("content");
                for (int i = 0; i < dataBeens.size(); i++) {
                    PoorNearBy.DataBean dataBean = dataBeens.get(i);
                    // positionY is used as latitude and positionX as longitude; Double.valueOf
                    // throws NumberFormatException on non-numeric text.
                    lat = Double.valueOf(dataBean.getPositionY());
                    lng = Double.valueOf(dataBean.getPositionX());
                    peopleName = dataBean.getName();
                    address = dataBean.getAddress();
                    people_img = dataBean.getAvatar();
                    addMarkerToMap(peopleName, lat, lng);
                }
            }
        };


    }

    /*查询半径范围内的数据*/
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            PhalApiClientResponse response = PhalApiClient.create()
                    .withHost(" http://api.example/api/public/app/?service=Poor.PoorNearBy")
                    .withParams("distance", "1000")
                    .withParams("lat", totalLat)
                    .withParams("lon", totalLng)
                    .withParams("pfuser", userName)
                    .withTimeout(3000)
                    .request();


            String content = "";
            // Only a ret of 200 replaces the list; any other result keeps the previous records,
            // which the handler then redraws on the map cleared by onResume.
            if (response.getRet() == 200) {
                dataBeens = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response.getData());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        PoorNearBy.DataBean bean = new PoorNearBy.DataBean();
                        JSONObject data = jsonArray.getJSONObject(i);
                        // getString throws JSONException when a key is missing, which ends the
                        // loop and keeps the records parsed so far; if the third object lacks
                        // "tel", the list holds the first two.
                        bean.setId(data.getString("id"));
                        bean.setAddress(data.getString("address"));
                        bean.setName(data.getString("name"));
                        bean.setSex(data.getString("sex"));
                        bean.setTel(data.getString("tel"));
                        bean.setPopulation(data.getString("population"));
                        bean.setWorkers(data.getString("workers"));
                        bean.setPositionX(data.getString("positionX"));
                        bean.setPositionY(data.getString("positionY"));
                        bean.setAvatar(data.getString("avatar"));
                        dataBeens.add(bean);
                    }

                    Log.v("jsonArray", dataBeens.toString());

                } catch (JSONException e) {
                }
            }


            // The message is sent whatever the outcome, and its content is always the empty
            // string, so the handler redraws markers even after a failed request.
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("content", content);
            msg.setData(data);
            // Relies on the handler created in initView, which exists before onResume starts this
            // runnable.
            handler.sendMessage(msg);
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both need the views and map from onCreateView; initEvent wires clicks, initMap registers
        // the location source and map callbacks.
        initEvent();
        initMap();
    }

    private void initEvent() {
        peopleLy.setOnClickListener(this);
        locationBtn.setOnClickListener(this);
        cunNameTv.setOnClickListener(this);
        daohangTV.setOnClickListener(this);
        changeLocalTV.setOnClickListener(this);
        map.setOnMarkerClickListener(this);
    }

    public void initMap() {
        // Makes the map call activate and deactivate on this fragment to start and stop location
        // updates.
        map.setLocationSource(this);//设置定位监听
        UiSettings uiSettings = map.getUiSettings();
        //不显示定位按钮
        uiSettings.setMyLocationButtonEnabled(false);

        //不显示缩放按钮
        uiSettings.setZoomControlsEnabled(false);

        //设置比例尺可用
        uiSettings.setScaleControlsEnabled(true);
        //isscalecontrolsenabled()获取是否显示比例尺控件,显示ture
        uiSettings.isScaleControlsEnabled();
        map.setMyLocationEnabled(true);
        //定位图标样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.quan2));
        //连续定位,蓝点不但显示，且以中心点为圆心旋转
        myLocationStyle.myLocationType(4);
        // Refresh interval of the location dot, in milliseconds.
        myLocationStyle.interval(1000);
        map.setMyLocationStyle(myLocationStyle);
        map.setMyLocationEnabled(true);
        map.setMyLocationType(2);
        map.setOnMapClickListener(this);
        //设置地图相机位置改变时的回调函数
        map.setOnCameraChangeListener(this);
        //设置地图加载完成后调用此回调函数
        map.setOnMapLoadedListener(this);
        map.setOnMarkerDragListener(this);
        // Created here, so getAddress and getLatlon work only after initMap; their results return
        // to onRegeocodeSearched and onGeocodeSearched.
        geocodeSearch = new GeocodeSearch(getActivity());
        //绑定回调方法
        geocodeSearch.setOnGeocodeSearchListener(this);

    }


    @Override
    public void onResume() {
        Log.i("sys", "mf onResume");
        super.onResume();
        mapView.onResume();
        // Clearing comes before the fetch thread starts, so markers the handler adds for this
        // resume are not wiped by this call.
        map.clear();

        application = (MyApplication) getActivity().getApplication();
        newLatlng = application.getLatLng();

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.quan2));
        //连续定位,蓝点不但显示，且以中心点为圆心旋转
        myLocationStyle.myLocationType(4);
        myLocationStyle.interval(1000);
        map.setMyLocationStyle(myLocationStyle);
        map.setMyLocationEnabled(true);

        if (newLatlng.latitude == 0 && newLatlng.longitude != 0) {
        }
        //请求附近的数据
        new Thread(networkTask).start();

        MyLocationStyle myLocationStyle1 = new MyLocationStyle();
        //自定义定位蓝点图标
        myLocationStyle1.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.quan2));
        //连续定位,蓝点不但显示，且以中心点为圆心旋转
        myLocationStyle1.myLocationType(4);
        myLocationStyle1.interval(1000);
        map.setMyLocationStyle(myLocationStyle1);
        map.setMyLocationEnabled(true);
    }

    @Override
    public void onPause() {
        Log.i("sys", "mf onPause");
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client so no fixes arrive while paused; activate builds
        // a new one later.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("sys", "mf onSaveInstanceState");
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        Log.i("sys", "mf onDestroy");
        super.onDestroy();
        mapView.onDestroy();
        // The client may already be null because onPause ran deactivate.
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (locationClient != null && aMapLocation.getErrorCode() == 0) {
        }
        // A successful fix zooms to level 14 and centres on it; any non-zero error code goes to
        // the else branch, which logs and shows a toast.
        if (isFirstLoc && aMapLocation.getErrorCode() == 0) {
            //放大到14级
            map.moveCamera(CameraUpdateFactory.zoomTo(14));
            //更改相机定位
            map.moveCamera(CameraUpdateFactory.changeLatLng
                    (new LatLng(aMapLocation.getLatitude(), aMapLocation.
                            getLongitude())));
            // Passing the fix on lets the map draw the location dot at these coordinates.
            locationChangedListener.onLocationChanged(aMapLocation);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(aMapLocation.getCountry() +
                    aMapLocation.getProvince() + aMapLocation.
                    getCity() + aMapLocation.getDistrict() +
                    aMapLocation.getStreet() + aMapLocation.getStreetNum());
            // Kept as the last known device position.
            localLatlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // newAddress is public and set from outside; when present it is geocoded, and the
            // answer moves the stored marker in onGeocodeSearched.
            if (newAddress != null) {
                getLatlon(newAddress);
            }
        } else {
            Log.e("AmapError", "location Error, ErrCode:"
                    + aMapLocation.getErrorCode() + ", errInfo:"
                    + aMapLocation.getErrorInfo());
            Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 长按监听,点击后添加一个marker点
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        // The pressed coordinates are stored before a marker with the location icon is placed
        // there.
        zLatitude = latLng.latitude;
        zLongtitude = latLng.longitude;
        BitmapDescriptor des = BitmapDescriptorFactory.
                fromResource(R.mipmap.location_icon_80);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(des);
        markerOptions.position(latLng);

        // Stored in marker, so a later forward-geocode result moves this marker.
        marker = map.addMarker(markerOptions);
        marker.setPosition(latLng);
        map.animateCamera(CameraUpdateFactory.changeLatLng(latLng),
                500, null);
        //设置地图缩放
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,
                100));
    }


    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        //在启动地图时,设置locationChangeListener给高德的变量
        locationChangedListener = onLocationChangedListener;
        // First call builds a one-shot, high-accuracy client with address lookup; when a client
        // already exists, initLocation replaces it. After deactivate the field is null, so this
        // first branch runs again.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getActivity());
            locationClientOption = new AMapLocationClientOption();
            //是否返回地址信息(默认返回地址信息)
            locationClientOption.setNeedAddress(true);
            //设置定位间隔
            locationClientOption.setInterval(1000);
            //设置只定位一次
            locationClientOption.setOnceLocation(true);
            //是否返回为此次定位的结果,只有经典模式才会响应到
            locationClientOption.setOnceLocationLatest(true);
            // Fixes from this client arrive in onLocationChanged.
            locationClient.setLocationListener(this);
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationClientOption);
        } else {
            initLocation();
        }
        locationClient.startLocation();

    }

    @Override
    public void deactivate() {
        // Cleared first so no fix is forwarded to the map after deactivation.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Nulled so activate and onDestroy do not reuse the destroyed client.
        locationClient = null;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only rCode 1000 with a non-null formatted address takes the result path; every other
        // case sets the fallback text.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {

                zAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                oldAddress = zAddress;

            } else {
                zAddress = "未知位置";

            }
        } else {
            zAddress = "未知位置";
        }
    }

    /**
     * 根据经纬度得到地址
     */
    public void getAddress(final LatLng latLonPoint) {
        // The query covers 200 metres around the point in the GeocodeSearch.AMAP coordinate
        // system; the answer arrives asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(convertToLatLonPoint(latLonPoint), 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
        // Only code 1000 with a non-empty list is handled; the first address is used, the camera
        // animates there at zoom 14 and the stored marker moves to it.
        if (code == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                    && geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                //设置地图镜头
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.
                                convertToLatLng(geocodeAddress.getLatLonPoint()),
                        14));
                //移动marker到查询到的坐标点
                marker.setPosition(AMapUtil.convertToLatLng(geocodeAddress.
                        getLatLonPoint()));
                // Combines the point's coordinates and its formatted address into one two-line
                // string.
                zAddress = "经纬度值:" + geocodeAddress.getLatLonPoint() +
                        "\n位置描述:" + geocodeAddress.getFormatAddress();
                Log.v("zAddress", zAddress + "");
            }
        }

    }

    /**
     * 根据地址查询经纬度
     */
    public void getLatlon(final String name) {

        // Asynchronous: the result reaches onGeocodeSearched, which moves the camera and the
        // stored marker.
        GeocodeQuery query = new GeocodeQuery(name, "010");// 第一个参数表示地址，第二个参数表示查询城市，
        // 中文或者中文全拼，citycode、adcode，
        geocodeSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locationbtn:
                initLocation();
                break;
            case R.id.map_people_layout:
                application = (MyApplication) getActivity().getApplication();
                intent = new Intent(getActivity(), PeopleInfoActivity.class);

                // The avatar goes through the application object rather than an extra; the other
                // values are the fields last set by onMarkerClick, and totalId is 0 until a record
                // has matched.
                application.setPeople_img(people_img);
                intent.putExtra("id", totalId);
                intent.putExtra("name", name);
                intent.putExtra("population", population);
                intent.putExtra("workers", workers);
                intent.putExtra("telephone", tel);
                intent.putExtra("sex", sex);
                intent.putExtra("lat", nextLat);
                intent.putExtra("lng", nextLng);
                intent.putExtra("address", address);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_daohang:
                initNavi();
                break;
            case R.id.tv_change_location:
                // Same record fields as the people-info screen, plus the avatar passed as the
                // "icon" extra.
                intent = new Intent(getActivity(), MapActivity.class);
                application = (MyApplication) getActivity().getApplication();
                intent.putExtra("id", totalId);
                intent.putExtra("name", name);
                intent.putExtra("population", population);
                intent.putExtra("workers", workers);
                intent.putExtra("telephone", tel);
                intent.putExtra("sex", sex);
                intent.putExtra("icon", people_img);
                intent.putExtra("lat", nextLat);
                intent.putExtra("lng", nextLng);
                intent.putExtra("address", address);

                startActivity(intent);
                break;
        }
    }

    private void initNavi() {

        // markerPosition is set by the last camera stop or marker click; with neither yet, no
        // popup is created.
        if (markerPosition != null) {
            mapPopupMap = new MapPopup_map(getActivity(), markerPosition, name);
        }

    }


    /**
     * Adds two markers at one point: the location icon, and a red 14 sp text label built from a
     * TextView. The label's anchor of (0.5, 0.2) places the point at its horizontal centre, one
     * fifth from its top, so most of the label hangs below the coordinate.
     */
    private void addMarkerToMap(String peopleName, double lat, double lng) {

        MarkerOptions markerOptions = null;
        markerOptions = new MarkerOptions();
        TextView textView = new TextView(getActivity());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(getResources().getColor(R.color.text_red_color));//顶部红色字
        textView.setText(peopleName);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(textView);
        markerOptions.position(new LatLng(lat, lng)).icon(bitmapDescriptor);

        markerOptions.anchor(0.5f, 0.2f);

        //设置MarkerOptions图标
        BitmapDescriptor des = BitmapDescriptorFactory.
                fromResource(R.mipmap.location_icon_80);
        MarkerOptions markerOptionsIcon = new MarkerOptions();
        markerOptionsIcon.icon(des)
                .position(new LatLng(lat, lng));
        // Both markers share the same position, so tapping either matches the same record in
        // onMarkerClick; marker ends up holding the label.
        marker = map.addMarker(markerOptionsIcon);

        marker = map.addMarker(markerOptions);

        ArrayList<MarkerOptions> markerOList = new ArrayList<MarkerOptions>();

        for (int k = 0; k < markerOList.size(); k++) {
            MarkerOptions markerOptions1 = markerOList.get(k);
            markerOList.add(markerOptions1);
        }
        markerlst = map.addMarkers(markerOList, true);
    }

    private void initLocation() {
        //释放上一个定位客户端
        if (locationClient != null) {
            // The previous client is destroyed before replacement so it stops delivering fixes.
            locationClient.onDestroy();
        }
        //初始化定位设定
        locationClientOption = new AMapLocationClientOption();
        //初始化定位客户端
        locationClient = new AMapLocationClient(getActivity());
        //初始化定位设定
        locationClientOption = new AMapLocationClientOption();
        //初始化定位回调监听
        locationClient.setLocationListener(this);
        //获取最近3s内精度最高的一次定位结果
        locationClientOption.setOnceLocationLatest(true);
        //是否打开wifi定位，默认为true
        locationClientOption.setWifiScan(true);
        //一次性定位，默认为false
        locationClientOption.setOnceLocation(true);
        //设置定位模式为高精度模式
        locationClientOption.setLocationMode(AMapLocationClientOption.
                AMapLocationMode.Hight_Accuracy);

        // Options are one-shot, high accuracy with Wi-Fi scanning, so each press of the location
        // button yields a single fresh fix.
        locationClient.setLocationOption(locationClientOption);

        //启动定位
        locationClient.startLocation();
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // A plain map tap hides the info panel and both actions, which onMarkerClick shows again.
        daohangTV.setVisibility(View.GONE);
        changeLocalTV.setVisibility(View.GONE);
        peopleLy.setVisibility(View.GONE);

    }

    /**
     * Lifts the marker 100 px on screen, converted back to coordinates with the current
     * projection, then moves it back over 1500 ms with a BounceInterpolator, repeating every 16 ms
     * until the interpolated value reaches 1.0.
     */
    public void jumpPoint(final Marker marker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = map.getProjection();
        final LatLng markerLatlng = marker.getPosition();
        Point startPonit = proj.toScreenLocation(markerLatlng);
        //将marker上移100px，再落回原位，做微跳动动画
        startPonit.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPonit);
        final long duration = 1500;//1.5s

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation(elapsed / (float) duration);
                // Linear blend between the raised and original positions: t = 0 gives the raised
                // point, t = 0.5 the midpoint, t = 1 the original position.
                double lng = t * markerLatlng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    //继续更新
                    handler.postDelayed(this, 16);
                }
            }
        });

    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The new camera centre becomes the target for navigation and is reverse-geocoded into
        // zAddress.
        markerPosition = cameraPosition.target;
        //根据经纬度,得到位置
        getAddress(cameraPosition.target);
        isHandDrag = true;
    }

    //将高德搜索的经纬度类转换为地图的经纬度类
    public LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(),
                latLonPoint.getLongitude());
    }

    //将地图的经纬度类转换为高德搜索的经纬度类
    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        // Used by getAddress to turn the camera target into the point type the geocoding query
        // takes.
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }


    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        markerPosition = marker.getPosition();
        if (map != null) {
            //自定义marker的动画效果
            com.amap.api.maps.model.animation.Animation
                    animation = new ScaleAnimation(0, 1, 0, 1);
            animation.setDuration(500);
            marker.setAnimation(animation);
            marker.startAnimation();
            map.animateCamera(CameraUpdateFactory.
                    changeLatLng(markerPosition), 500, null);
            // moveCamera applies at once, so the marker ends centred at zoom 14 whatever the
            // preceding animation was doing.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, 14));
            daohangTV.setVisibility(View.VISIBLE);
            changeLocalTV.setVisibility(View.VISIBLE);
            peopleLy.setVisibility(View.VISIBLE);
            application = (MyApplication) getActivity().getApplication();
            // The tapped coordinates are stored in the application as strings and kept in nextLat
            // and nextLng for the intents built in onClick.
            application.setLat(String.valueOf(markerPosition.latitude));
            application.setLng(String.valueOf(markerPosition.longitude));
            nextLat = String.valueOf(markerPosition.latitude);
            nextLng = String.valueOf(markerPosition.longitude);


            //置空然后赋值
            nameTv.setText("");
            peopleTv.setText("");
            telTv.setText("");
            sexTv.setText("");

            for (int i = 0; i < dataBeens.size(); i++) {
                PoorNearBy.DataBean dataBean = dataBeens.get(i);

                // A record matches when both coordinates are within 0.00001 degrees; a record at
                // 30.123456 matches a marker at 30.1234561 (difference 1e-7). Since markers are
                // built from these values, the first matching record wins.
                if (Math.abs(Double.valueOf(dataBean.getPositionY()) - markerPosition.latitude) < 0.00001 &&
                        Math.abs(Double.valueOf(dataBean.getPositionX()) - markerPosition.longitude) < 0.00001) {
                    // 保存点中人员的信息,供跳转页面使用
                    totalId = Integer.parseInt(dataBean.getId());
                    address = dataBean.getAddress();
                    name = dataBean.getName();
                    tel = dataBean.getTel();
                    workers = dataBean.getWorkers();
                    people_img = dataBean.getAvatar();
                    population = dataBean.getPopulation();
                    sex = dataBean.getSex();


                    nameTv.setText(name);
                    peopleTv.setText(population + "/" + workers);
                    telTv.setText(tel);
                    NoUnderlineSpanBlack noUnderlineSpan = new NoUnderlineSpanBlack();
                    // The span is applied over the whole phone text, from 0 to its length, only
                    // when the TextView holds Spannable text.
                    if (telTv.getText() instanceof Spannable) {
                        Spannable s = (Spannable) telTv.getText();
                        s.setSpan(noUnderlineSpan, 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    sexTv.setText(sex);
                    // Loads the avatar scaled to the image view, falling back to the head image on
                    // error.
                    Picasso.with(getActivity()).load(people_img).fit().error(R.mipmap.head).into(people_icon);

                    // Returning false leaves the click unconsumed, so the map's default marker
                    // handling still runs.
                    return false;
                }
            }
        }
        return false;
    }


    @Override
    public void onMapLoaded() {
        //相机还没停过时没有中心点
        if (markerPosition != null) {
            localLatlng = new LatLng
                    (markerPosition.latitude, markerPosition.longitude);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom
                    (localLatlng, 14));
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
