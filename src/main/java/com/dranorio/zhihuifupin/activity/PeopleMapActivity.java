/*
 * Shows one person's saved position on an AMap map with their name, household counts, phone, sex
 * and photo, all taken from the launching intent. The saved latitude and longitude become the
 * static peopleMarker, or a fixed default point when both are zero. That point is drawn as a
 * marker and reverse-geocoded into an address string. The map uses this activity as its location
 * source: activate starts a one-shot location client, and the first fix draws the person's marker
 * while later fixes center on the device. The change link opens MapActivity with the same data,
 * and onResume redraws the marker at any point stored in MyApplication.
 */
package com.dranorio.zhihuifupin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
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
import com.dranorio.zhihuifupin.model.PoorNearBy;
import com.dranorio.zhihuifupin.popupwimdow.MapPopup_map;
import com.dranorio.zhihuifupin.popupwimdow.MapPopupwindow;
import com.dranorio.zhihuifupin.utils.AMapUtil;
import com.dranorio.zhihuifupin.utils.NoUnderlineSpanBlack;

import java.util.ArrayList;

/**
 * Acts as the map's location source and as the listener for location fixes, geocoding results,
 * marker taps and map load, so most work happens in these callbacks rather than in direct calls.
 */
public class PeopleMapActivity extends Activity implements LocationSource,
        AMapLocationListener, AMap.OnMapLongClickListener,
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener {
    private Marker marker;
    private TextureMapView mapView;
    private AMap map;
    private GeocodeSearch geocodeSearch;
    private Button locationBtn;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationClientOption;
    private OnLocationChangedListener locationChangedListener;
    private boolean isHandDrag = true;
    private RegeocodeResult regeocodeResult;
    private boolean isFirAdds = true;
    /**
     * Cleared by the first location fix, so only that fix draws the person's marker; later fixes
     * move the camera to the device instead.
     */
    private boolean isFirstLoc = true;
    private LinearLayout peopleInfo;
    private Intent intent;
    private String name;
    private TextView nameTv;
    private TextView peopleNumTv;
    private TextView telTv;
    private ImageView peopleImg;
    private String sex;
    private TextView sexTv;
    private String poplation;
    private String workers;
    private int people_id = 0;
    /**
     * Holds the last geocoding result text, or a fallback text when reverse geocoding fails.
     */
    private String zAddress = null;
    private Button ensuerBtn;
    private double zLongtitude;
    private double zLatitude;
    /**
     * Set in onResume from the application and in onMarkerClick from the tapped marker.
     */
    public LatLng newLatlng;
    private MapPopupwindow popupwindow;
    private MapPopup_map mapPopupMap;
    private MyApplication application;
    private Button useBtn;
    private EditText addressEdt;
    private TextView daohangTv;
    private Handler handler;
    private Handler handler1;
    private TextView changLocation;
    private String people_icon;
    private String tel;
    private String address;
    /**
     * Static, so it keeps the last successful reverse-geocoded address across instances; failed
     * lookups leave it unchanged.
     */
    public static String oldAddress = null;
    private FrameLayout backfl;
    private ArrayList<PoorNearBy.DataBean> dataBeens = new ArrayList<>();

    private LatLonPoint deatPoint;
    private int people_near_id = 0;
    private double latitude;
    private double longtitude;

    /**
     * Static point of the person, read by onMapLoaded, the navigation popup and the first location
     * fix, and replaced in onResume when MapActivity returns a new point.
     */
    public static LatLng peopleMarker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.people_map);
        mapView = (TextureMapView) findViewById(R.id.people_map_search);
        // The map view must receive the saved state before initMap asks it for the map.
        mapView.onCreate(savedInstanceState);
        initMap();
        initView();
        initEvent();
    }

    private void initView() {
        application = (MyApplication) getApplication();
        // A changed point from an earlier household's map is not this household's.
        application.setLatLng(new LatLng(0, 0));

        intent = getIntent();
        // A missing id extra yields 0.
        people_id = intent.getIntExtra("id", 0);
        name = intent.getStringExtra("name");
        poplation = intent.getStringExtra("population");
        workers = intent.getStringExtra("workers");
        tel = intent.getStringExtra("tel");
        address = intent.getStringExtra("address");
        sex = intent.getStringExtra("sex");
        people_icon = intent.getStringExtra("icon");
        String latStr = intent.getStringExtra("lat");
        String lngStr = intent.getStringExtra("lng");
        // Double.parseDouble throws a NullPointerException when the extra is missing and a
        // NumberFormatException when it is not numeric, so both extras must be present and
        // numeric.
        latitude = Double.parseDouble(latStr);
        longtitude = Double.parseDouble(lngStr);
        // Only the exact pair (0, 0) counts as unset: lat "0" with lng "0" takes the default
        // point, while lat "0" with lng "113.8" is used as given.
        if (latitude == 0 && longtitude == 0) {
            peopleMarker = new LatLng(27.622768, 113.854556);
        } else {
            peopleMarker = new LatLng(latitude, longtitude);
        }


        daohangTv = (TextView) findViewById(R.id.peo_tv_daohang);
        changLocation = (TextView) findViewById(R.id.peo_tv_change_location);

        nameTv = (TextView) findViewById(R.id.peo_tv_name);
        peopleNumTv = (TextView) findViewById(R.id.peo_tv_peopleNum);
        telTv = (TextView) findViewById(R.id.peo_tv_phone);
        sexTv = (TextView) findViewById(R.id.peo_tv_sex);


        locationBtn = (Button) findViewById(R.id.peo_locationbtn);
        peopleImg = (ImageView) findViewById(R.id.people_icon);

        backfl = (FrameLayout) findViewById(R.id.fl_Left);


        nameTv.setText(name);
        // With population "5" and workers "2" this shows "5/2"; a missing extra shows as "null"
        // because of string concatenation.
        peopleNumTv.setText(poplation + "/" + workers);
        telTv.setText(tel);

        NoUnderlineSpanBlack noUnderlineSpan = new NoUnderlineSpanBlack();
        // The span covers the whole phone text and is applied only when the view holds its text as
        // a Spannable; plain text is left as is.
        if (telTv.getText() instanceof Spannable) {
            Spannable s = (Spannable) telTv.getText();
            s.setSpan(noUnderlineSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        sexTv.setText(sex);
        // fit() sizes the image to the ImageView's measured size, and the head image is shown if
        // loading fails.
        Picasso.with(this).load(people_icon)
                .fit()
                .error(R.mipmap.head).into(peopleImg);


        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                msg.getData().getString("content");
            }
        };

        handler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                msg.getData().getString("content");
            }
        };
    }



    private void initEvent() {
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inLocation();
            }
        });


        backfl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        daohangTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (peopleMarker != null) {
                    // Uses the current peopleMarker, which may be a point chosen in MapActivity
                    // rather than the intent's point.
                    mapPopupMap = new MapPopup_map(PeopleMapActivity.this, peopleMarker, name);
                }
            }
        });

        changLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field now refers to this outgoing intent, so the removeExtra calls in
                // onBackPressed act on it instead of the launching intent.
                intent = new Intent(PeopleMapActivity.this, MapActivity.class);

                intent.putExtra("id", people_id);
                intent.putExtra("name", name);
                intent.putExtra("population", poplation);
                intent.putExtra("workers", workers);
                intent.putExtra("telephone", tel);
                intent.putExtra("sex", sex);
                intent.putExtra("icon", people_icon);
                // Passed as strings, which MapActivity parses. The values are the original intent
                // values, which may be (0, 0), not peopleMarker.
                intent.putExtra("lat", String.valueOf(latitude));
                intent.putExtra("lng", String.valueOf(longtitude));
                intent.putExtra("address", address);

                // The lookup is asynchronous; its result reaches onRegeocodeSearched after
                // startActivity has already run, so it does not affect the extras sent.
                getAddress(new LatLng(latitude,longtitude));
                startActivity(intent);


            }
        });


    }


    private void initMap() {
        // Map setup runs only once per instance, while the geocoder is rebuilt and re-registered
        // on every call.
        if (map == null) {
            map = mapView.getMap();
            // With this activity as location source, the map calls activate when the location
            // layer is enabled and deactivate when it is turned off.
            map.setLocationSource(this);
            UiSettings settings = map.getUiSettings();
            settings.setMyLocationButtonEnabled(false);
            settings.setScaleControlsEnabled(false);
            settings.setZoomControlsEnabled(false);
            map.setMyLocationEnabled(true);// 可触发定位并显示定位层
            locationClientOption.setWifiScan(true);
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.quan2));
            myLocationStyle.myLocationType(4);

            // The location layer refreshes at 1000 ms intervals.
            myLocationStyle.interval(1000);
            map.setMyLocationStyle(myLocationStyle);

            map.setMyLocationEnabled(true);
            map.setMyLocationType(1);
            map.setOnMarkerClickListener(this);
            map.setOnMapLoadedListener(this);

        }
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }


    /**
     * Adds a new centered marker without removing earlier ones and zooms to 12; callers that need
     * another zoom move the camera again afterwards.
     */
    private void initMarker(LatLng latLNG) {
        BitmapDescriptor des = BitmapDescriptorFactory
                .fromResource(R.mipmap.location_icon_80);
        MarkerOptions markerOption = new MarkerOptions().anchor(
                (float) 0.5, (float) 0.5);
        markerOption.position(latLNG);
        markerOption.icon(des).perspective(true);
        marker = map.addMarker(markerOption);
        map.moveCamera(CameraUpdateFactory.zoomTo(12));
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive while no listener is set, such as after deactivate, are ignored.
        if (locationChangedListener != null && aMapLocation != null) {
            if (locationClient != null
                    && aMapLocation.getErrorCode() == 0) {
            }
            if (isFirstLoc) {
                // The first fix is not forwarded to the map, so the location layer stays unset;
                // the camera goes to the person at zoom 13 and their address is looked up.
                initMarker(peopleMarker);
                map.moveCamera(CameraUpdateFactory.zoomTo(13));
                map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(peopleMarker.latitude, peopleMarker.longitude)));
                getAddress(peopleMarker);
                isFirstLoc = false;
            } else {
                map.moveCamera(CameraUpdateFactory.zoomTo(13));
                map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                // Later fixes center the camera on the device and hand the fix to the map's
                // location layer.
                locationChangedListener.onLocationChanged(aMapLocation);
            }
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        zLatitude = latLng.latitude;
        zLongtitude = latLng.longitude;
        BitmapDescriptor des1 = BitmapDescriptorFactory
                .fromResource(R.mipmap.location_icon_80);
        MarkerOptions markerOption1 = new MarkerOptions();
        markerOption1.icon(des1);
        markerOption1.position(latLng);
        markerOption1.draggable(true);
        markerOption1.anchor((float) 0.5, (float) 0.5);
        marker = map.addMarker(markerOption1);
        marker.setPosition(latLng);
        map.animateCamera(CameraUpdateFactory.changeLatLng(latLng), 300, null);
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only result code 1000 with a formatted address counts as success; any other code or an
        // empty result sets the fallback text and leaves oldAddress unchanged.
        if (rCode == 1000) {
            if (result != null
                    && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                zAddress = result.getRegeocodeAddress().getFormatAddress() + "附近";
                oldAddress = zAddress;

            } else {
                zAddress = "未知位置";
            }
        } else {
            zAddress = "未知位置";
        }

    }


    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null
                    && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first match is used; it moves the camera to zoom 15 and repositions the
                // marker field, so a marker must already exist from initMarker or a long click.
                GeocodeAddress regeocodeAddress = result.getGeocodeAddressList().get(0);
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(regeocodeAddress.getLatLonPoint()), 15));
                marker.setPosition(AMapUtil.convertToLatLng(regeocodeAddress.getLatLonPoint()));
                zAddress = "经纬度值:" + regeocodeAddress.getLatLonPoint() + "\n位置描述:"
                        + regeocodeAddress.getFormatAddress();
                Log.v("zAddress", zAddress + "");
            }
        }
    }


    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is replaced on every activation, but a client is built only when none
        // exists; since deactivate clears the field, each activation after a pause builds a fresh
        // one-shot client.
        locationChangedListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClientOption = new AMapLocationClientOption();
            locationClientOption.setNeedAddress(true);
            locationClientOption.setInterval(1000);
            locationClientOption.setOnceLocation(true);
            locationClientOption.setLocationCacheEnable(true);
            locationClientOption.setOnceLocationLatest(true);
            locationClient.setLocationListener(this);
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationClientOption);
            locationClient.startLocation();
        }

    }

    @Override
    public void deactivate() {
        // The listener is cleared first so that a fix arriving during shutdown fails the null
        // check in onLocationChanged.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // After onPause the client field is normally already null, so this only runs when no pause
        // happened before destruction.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        application = (MyApplication) getApplication();
        newLatlng = application.getLatLng();
        // getLatLng must not return null, since it is read without a check. A non-zero position is
        // the point MapActivity confirmed, with its address. It replaces everything on the map:
        // clear removes all markers first, so afterwards only the new marker is shown.
        if (newLatlng.latitude != 0 || newLatlng.longitude != 0) {
            // The address chosen in MapActivity replaces the intent's address and is what the
            // change link sends next time.
            address = application.getNewAddress();
            map.clear();
            initMarker(newLatlng);
            map.moveCamera(CameraUpdateFactory.zoomTo(13));
            // Navigation and onMapLoaded now use the new point, and a fresh address lookup updates
            // zAddress and oldAddress.
            peopleMarker = newLatlng;
            getAddress(newLatlng);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops positioning while the activity is not visible.
        deactivate();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed starts finishing the activity; the markers are then cleared and the
        // extras are removed from whichever intent the field refers to.
        map.clear();

        intent.removeExtra("name");
        intent.removeExtra("population");
        intent.removeExtra("workers");
        intent.removeExtra("tel");
        intent.removeExtra("sex");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    // 当前位置按钮监听
    private void inLocation() {
        // Each tap releases the previous client and replaces the field, so deactivate and
        // onDestroy act on the newest client. Its fix goes to onLocationChanged and is dropped
        // while no listener is set.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClientOption = new AMapLocationClientOption();
        locationClient = new AMapLocationClient(this);
        locationClientOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        locationClientOption.setOnceLocationLatest(true);
        locationClientOption.setWifiScan(true);
        locationClientOption.setOnceLocation(true);
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationOption(locationClientOption);
        locationClient.startLocation(); // 启动定位
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Centers on the tapped marker at zoom 14 and keeps its point; returning false leaves the
        // tap to the map's default marker handling as well.
        newLatlng = marker.getPosition();
        deatPoint = new LatLonPoint(newLatlng.latitude, newLatlng.longitude);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(newLatlng, 14));
        map.animateCamera(CameraUpdateFactory.changeLatLng(newLatlng), 300, null);
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    public void onCameraChange(CameraPosition cameraPosition) {

    }

    private void getAddress(final LatLng latLonPoint) {
        // The answer arrives in onRegeocodeSearched through the listener registered in initMap, so
        // initMap must have run first.
        RegeocodeQuery query = new RegeocodeQuery(convertToLatLonPoint(latLonPoint), 500, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);
    }


    /**
     * 地址转坐标点
     */
    public void getLatlon(String name) {
        GeocodeQuery query = new GeocodeQuery(name, "010");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        // Results arrive in onGeocodeSearched, which repositions the existing marker.
        geocodeSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }


    /**
     * 将LatLonPoint转化为经纬度
     */
    public LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * 将经纬度转化为latlonpoint
     */
    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        // Used by getAddress to turn a map point into the geocoder's point type.
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }


    @Override
    public void onMapLoaded() {
        // Shows the person's point close up at zoom 17 once the map has loaded; a first location
        // fix arriving later re-zooms to 13 at the same point.
        LatLng temp = new LatLng(peopleMarker.latitude, peopleMarker.longitude);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(temp, 17));
    }
}
