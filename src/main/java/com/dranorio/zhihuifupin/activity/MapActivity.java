/*
 * Lets the user move one household record to a new spot on a map. The record's id, contact
 * details, avatar, address and coordinates come in as intent extras, fill an info panel and set
 * the starting point. After each resume, the first location fix drops a pin fixed at the screen
 * center over the record's point. Each later camera stop reverse-geocodes the new center into a
 * suggested address and makes that center the point to submit. Confirming stores the point and the
 * edited address in the application object, posts them from a background thread and finishes.
 * Fixes come from one-shot location clients started by activate or the locate button; onPause
 * stops them.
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
import com.amap.api.services.core.AMapException;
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
import com.dranorio.zhihuifupin.net.PhalApiClient;
import com.dranorio.zhihuifupin.net.PhalApiClientResponse;
import com.dranorio.zhihuifupin.popupwimdow.MapPopupwindow;
import com.dranorio.zhihuifupin.utils.AMapUtil;
import com.dranorio.zhihuifupin.utils.NoUnderlineSpanBlack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the location, geocoding, click and camera callbacks itself; initMap registers it as
 * the map's location source and for camera, marker-click and map-loaded events, and the geocoder
 * reports back to it too.
 */
public class MapActivity extends Activity implements LocationSource, AMapLocationListener, AMap.OnMapLongClickListener, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener {
    private AMap map;
    /**
     * Gates reverse geocoding in onCameraChangeFinish, which sets it back to true after every
     * camera stop.
     */
    private boolean isHandDrag = true;
    /**
     * Read only in initView, where a false value would seed zAddress with the incoming address.
     */
    private boolean isFirAdds = true;
    private TextureMapView mapView;
    /**
     * The first location fix after each resume places the marker at the record's coordinates, not
     * the device's. Later fixes recenter on the device.
     */
    private boolean isFirstLoc = true;
    private AMapLocationClient locationClient;
    /**
     * Starts as the record's point; each camera stop and marker click overwrite it, and initMarker
     * and onMapLoaded center the camera on it.
     */
    private LatLng currentlatlng;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private AMapLocationClientOption locationClientOption;
    /**
     * Parsed from the lat and lng extras in initView; parseDouble throws NullPointerException if
     * an extra is missing and NumberFormatException if it is not a number.
     */
    private double latitude;
    private double longtitude;
    private int clocation = 0;
    /**
     * Set by onMapLongClick to the pressed point.
     */
    private double zLatitude;
    private double zLongtitude;
    private Marker marker;
    /**
     * Latest reverse-geocoded address, or fixed fallback text when the lookup fails; the
     * use-address button copies it into the edit field.
     */
    private String zAddress = null;
    /**
     * The incoming address; the revert link puts it back into the edit field.
     */
    private String oldAddress = null;
    private GeocodeSearch geocodeSearch;
    private RegeocodeResult regeocodeResult;
    private TextView nameTv;
    private TextView peopleNumTv;
    private TextView telTv;
    private TextView sexTv;
    private Button ensuerBtn;
    private EditText addressEdt;
    private TextView revoteTv;
    private Button locationBtn;
    private Button useBtn;
    private MyApplication application;
    private LinearLayout peopleInfo;
    private Intent intent;
    private TextView currentAddress;
    private FrameLayout backfl;
    private int cMapLongClick = 0;
    private MapPopupwindow popupwindow;
    private String address;
    private LatLonPoint deatPoint;
    private String name, sex, tel, poplation, workers;
    private int people_id;
    private Handler handler;
    private ImageView people_img;
    private String avatar;
    /**
     * Set by onGeocodeSearched to the first forward-geocode match.
     */
    private LatLng GeoLatlng;
    /**
     * networkTask appends one entry per element of the response array, on its worker thread.
     */
    private ArrayList<PoorNearBy.DataBean> dataBeens = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        application = (MyApplication) getApplication();
        mapView = (TextureMapView) findViewById(R.id.map_view);
        // The map view has to get onCreate with the saved state before initMap calls getMap on it,
        // so this order must stay.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initMap();
        // initView sets currentlatlng, which onMapLoaded reads when the map has finished loading.
        initView();
    }

    private void initView() {
        intent = getIntent();
        people_id = intent.getIntExtra("id", 0);
        name = intent.getStringExtra("name");
        poplation = intent.getStringExtra("population");
        workers = intent.getStringExtra("workers");
        tel = intent.getStringExtra("telephone");
        sex = intent.getStringExtra("sex");
        avatar = intent.getStringExtra("icon");
        oldAddress = intent.getStringExtra("address");
        latitude = Double.parseDouble(intent.getStringExtra("lat"));
        longtitude = Double.parseDouble(intent.getStringExtra("lng"));

        nameTv = (TextView) findViewById(R.id.pop_tv_name);
        peopleNumTv = (TextView) findViewById(R.id.pop_tv_peopleNum);
        telTv = (TextView) findViewById(R.id.pop_tv_phone);
        sexTv = (TextView) findViewById(R.id.pop_tv_sex);
        ensuerBtn = (Button) findViewById(R.id.ensure_update);
        addressEdt = (EditText) findViewById(R.id.get_address);
        revoteTv = (TextView) findViewById(R.id.revote_tv);
        locationBtn = (Button) findViewById(R.id.location_btn);
        useBtn = (Button) findViewById(R.id.use_address);
        peopleInfo = (LinearLayout) findViewById(R.id.people_layout);
        currentAddress = (TextView) findViewById(R.id.current_address);
        backfl = (FrameLayout) findViewById(R.id.map_fl_Left);
        people_img = (ImageView) findViewById(R.id.people_head_img);
        // fit waits until the ImageView has been measured and scales the image to it; a failed
        // load shows the default head image.
        Picasso.with(this)
                .load(avatar)
                .fit()
                .error(R.mipmap.head)
                .into(people_img);
        // Tapping the field (get_address in onClick) turns focus back on so the address can be
        // typed.
        addressEdt.setFocusable(false);

        currentlatlng = new LatLng(latitude, longtitude);
        // Seeds the point to submit, so confirming without moving the map sends the record's own
        // coordinates.
        newLatlng = currentlatlng;
        if (!isFirAdds) {
            zAddress = oldAddress;
        }
        addressEdt.setText(oldAddress);
        nameTv.setText(name);
        // Shows population and workers as one pair, for example "5/2".
        peopleNumTv.setText(poplation + "/" + workers);
        telTv.setText(tel);
        //设置tel下划线去除
        NoUnderlineSpanBlack noUnderlineSpan = new NoUnderlineSpanBlack();
        // The span can only be set on Spannable text; it covers the whole number, from 0 to its
        // length, and plain text is left as it is.
        if (telTv.getText() instanceof Spannable) {

            Spannable s = (Spannable) telTv.getText();
            s.setSpan(noUnderlineSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        sexTv.setText(sex);
        locationBtn.setOnClickListener(this);
        addressEdt.setOnClickListener(this);
        revoteTv.setOnClickListener(this);
        useBtn.setOnClickListener(this);
        ensuerBtn.setOnClickListener(this);
        backfl.setOnClickListener(this);
        // A Handler created here is bound to the main thread's looper, so networkTask's message is
        // handled on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                String value = bundle.getString("content");
            }
        };
    }

    private void initMap() {
        // The null check keeps map setup to a single pass, but the geocoder below is rebuilt on
        // every call.
        if (map == null) {
            map = mapView.getMap();
            map.setLocationSource(this);// 设置定位监听
            UiSettings uiSettings = map.getUiSettings();
            // The built-in locate, scale and zoom controls are hidden; location_btn starts a fix
            // instead.
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            map.setMyLocationEnabled(true);// 可触发定位并显示当前位置
            locationClientOption.setWifiScan(true);
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.quan2));
            myLocationStyle.myLocationType(4);
            myLocationStyle.interval(1000);
            map.setMyLocationStyle(myLocationStyle);

            map.setMyLocationEnabled(true);
            map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

            map.setOnCameraChangeListener(this);
            map.setOnMarkerClickListener(this);
            map.setOnMapLoadedListener(this);
        }

        // Replies to address-to-point and point-to-address queries arrive in onGeocodeSearched and
        // onRegeocodeSearched.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

    }

    /**
     * Adds the pin and fixes it to the center pixel of the map view, so it stays in place on
     * screen while the map pans beneath it. It then zooms to 15 and centers on currentlatlng.
     */
    private void initMarker(LatLng latLng) {
        BitmapDescriptor bitmapDescriptor
                = BitmapDescriptorFactory.fromResource(R.mipmap.location_icon_80);
        MarkerOptions markerOption1 = new MarkerOptions()
                .anchor(0.5f, 0.5f);

        markerOption1.position(latLng);
        markerOption1.icon(bitmapDescriptor)
                .perspective(true);
        // Replaces the anchor set above: centered across and 90% down the icon, so the lower part
        // of the icon marks the point.
        markerOption1.anchor(0.5f, 0.9f);

        marker = map.addMarker(markerOption1);
        // If the view has not been laid out yet, width and height are 0 and the pin sits at the
        // top-left corner.
        marker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);
        map.moveCamera(CameraUpdateFactory.zoomTo(15));
        map.moveCamera(CameraUpdateFactory.changeLatLng(
                new LatLng(currentlatlng.latitude, currentlatlng.longitude)));

    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix is dropped when it is null or when deactivate has cleared the listener.
        if (locationChangedListener != null && aMapLocation != null) {

            if (locationClient != null && aMapLocation.getErrorCode() == 0) {

            }
            if (isFirstLoc) {
                // 首次定位时放置标记于传入的坐标
                LatLng latLng = new LatLng(latitude, longtitude);
                initMarker(latLng);
                // Zoom 13 replaces the 15 that initMarker just set; the center stays on the
                // record's point.
                map.moveCamera(CameraUpdateFactory.zoomTo(13));
                isFirstLoc = false;
            } else {
                // 移动地图中心到当前定位点
                map.moveCamera(CameraUpdateFactory.zoomTo(13));
                map.moveCamera(CameraUpdateFactory.changeLatLng(
                        new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                // Passing the fix on draws the my-location dot. The first fix after a resume
                // places the pin instead and is not passed on.
                locationChangedListener.onLocationChanged(aMapLocation);
            }
        }
    }



    @Override
    public void onMapLongClick(LatLng latLng) {
        zLatitude = latLng.latitude;
        zLongtitude = latLng.longitude;

        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.location_icon_80);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(icon);
        markerOptions.position(latLng);
        markerOptions.draggable(true);//设置Marker可拖动
        marker = map.addMarker(markerOptions);
        marker.setPosition(latLng);
        map.animateCamera(CameraUpdateFactory.changeLatLng(latLng), 300, null);

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // 解析result获取地址描述信息
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                // A fixed suffix is added and the label is updated; the failure branches set
                // fallback text in zAddress but leave the label as it was.
                zAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress() + "附近";
                currentAddress.setText(zAddress);
            } else {
                zAddress = "未知位置";
            }
        } else {
            zAddress = "未知位置";
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        //获取经纬度
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                    && geocodeResult.getGeocodeAddressList().size() > 0) {

                // Only the first match is used: the camera animates to it at zoom 15, marker moves
                // there and GeoLatlng records it. Failure or an empty list changes nothing.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                map.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                marker.setPosition(AMapUtil.convertToLatLng(address.getLatLonPoint()));
                GeoLatlng=new LatLng(address.getLatLonPoint().getLatitude(),address.getLatLonPoint().getLongitude());
            }
        }

    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {

        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClientOption = new AMapLocationClientOption();
            locationClientOption.setNeedAddress(true);
            locationClientOption.setInterval(1000);
            // One-shot mode with the latest-fix option: each startLocation yields a single fix, so
            // a further fix needs another start, as inLocation does.
            locationClientOption.setOnceLocation(true);
            locationClientOption.setLocationCacheEnable(true);
            locationClientOption.setOnceLocationLatest(true);
            locationClient.setLocationListener(this);
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // The option must be set before startLocation to apply to this request.
            locationClient.setLocationOption(locationClientOption);
            // 激活定位
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // With the listener cleared, onLocationChanged ignores any fix that arrives late; the null
        // check lets this run again safely, as onPause calls it.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Nulling the client lets the next activate build a fresh one.
        locationClient = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The client may already have been released and nulled by deactivate during onPause.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    /**
     * TextureMapView needs its lifecycle calls forwarded. map.clear removes every marker,
     * including the pin, so the next location fix places it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        application = (MyApplication) getApplication();
        map.clear();
        isFirstLoc = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and releases the location client, so no fixes arrive while paused.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves its own state into the same bundle that onCreate later passes back to
        // it.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.location_btn:
                inLocation();
                break;
            case R.id.ensure_update:
                application = (MyApplication) getApplication();
                // newLatlng is the record's point until the camera has stopped once.
                application.setLatLng(newLatlng);
                address = addressEdt.getText().toString();
                application.setNewAddress(address);
                // The post runs off the main thread and reads newLatlng and address from fields;
                // finish does not wait for it.
                new Thread(networkTask).start();
                map.clear();
                finish();
                break;
            case R.id.get_address:
                // Both flags are needed before the next tap can focus the field and open the
                // keyboard.
                addressEdt.setFocusable(true);
                addressEdt.setFocusableInTouchMode(true);
                break;
            case R.id.revote_tv:
                addressEdt.setText(oldAddress);
                break;
            case R.id.map_fl_Left:
                // onBackPressed finishes the activity, but the rest of this case still runs in the
                // same call.
                this.onBackPressed();
                map.clear();
                // Removes the extras from whatever Intent object the intent field holds at this
                // point.
                intent.removeExtra("name");
                intent.removeExtra("population");
                intent.removeExtra("workers");
                intent.removeExtra("tel");
                intent.removeExtra("sex");
                break;
            case R.id.people_layout:
                // Reassigns the intent field, so any later back-button cleanup acts on this new
                // Intent.
                intent = new Intent(this, PeopleInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.use_address:

                // Before the first reverse-geocode result, zAddress is null here and the field
                // shows empty.
                addressEdt.setText(zAddress);
                break;
        }
    }

    /**
     * Starts a one-shot fix on a fresh client, after releasing the previous one. The result goes
     * through onLocationChanged, which ignores it while the listener is cleared.
     */
    private void inLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        this.locationClientOption = new AMapLocationClientOption();
        locationClient = new AMapLocationClient(this);
        this.locationClientOption = new AMapLocationClientOption();
        // Results arrive in onLocationChanged, where isFirstLoc decides between placing the pin
        // and recentering on the device.
        locationClient.setLocationListener(this);
        locationClientOption.setOnceLocationLatest(true);
        locationClientOption.setWifiScan(true);
        locationClientOption.setOnceLocation(true);
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationOption(locationClientOption);
        locationClient.startLocation();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        currentlatlng = marker.getPosition();
        // Keeps the clicked marker's position as both a map point and a search point.
        deatPoint = new LatLonPoint(currentlatlng.latitude, currentlatlng.longitude);
        map.animateCamera(CameraUpdateFactory.changeLatLng(currentlatlng), 300, null);
        // Returning false lets the map also run its default marker-click handling.
        return false;


    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        currentlatlng = cameraPosition.target;
        if (isHandDrag) {
            getAddress(cameraPosition.target);
            newLatlng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        }
        isHandDrag = true;

    }

    private void getAddress(final LatLng latLonPoint) {
        // Searches within 500 meters of the point in the map's own coordinate type; the answer
        // arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(convertToLatLonPoint(latLonPoint), 500, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 响应地理编码
     */
    public void getLatlon(final String name) {

        GeocodeQuery query = new GeocodeQuery(name, "010");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
        geocodeSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求

    }


    /**
     * Copies latitude and longitude between the search library's point type and the map's; each
     * call returns a new object.
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {

        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());

    }

    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {

        return new LatLonPoint(latlon.latitude, latlon.longitude);

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapLoaded() {
        LatLng loadLatlng = new LatLng(currentlatlng.latitude, currentlatlng.longitude);
        map.moveCamera(CameraUpdateFactory
                .newLatLngZoom(loadLatlng, 17));
    }

    /**
     * Posts the id, new coordinates and address to the update service with a 3000 ms timeout,
     * parses a status-200 reply, then messages handler.
     */
    Runnable networkTask = new Runnable() {


        @Override
        public void run() {

            PhalApiClient client = PhalApiClient.create().withHost(" http://api.example/api/public/zhfp/?service=Poor.UpdatePlace");
            PhalApiClientResponse response = client.withParams("id", "" + people_id)
                    .withParams("lat", "" + newLatlng.latitude)
                    .withParams("lon", "" + newLatlng.longitude)
                    .withParams("address", address)
                    .withTimeout(3000)
                    .request();
            String content = "";
            // Any other status skips parsing, but the message below is still sent.
            if (response.getRet() == 200) {
                try {
                    // A JSONException, from a body that is not an array or from a missing key,
                    // stops parsing at that element; entries added before it stay in the list.
                    JSONArray jsonArray = new JSONArray(response.getData());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PoorNearBy.DataBean dataBeen = new PoorNearBy.DataBean();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        dataBeen.setId(jsonObject.getString("id"));
                        dataBeen.setAddress(jsonObject.getString("address"));
                        dataBeen.setName(jsonObject.getString("name"));
                        dataBeen.setSex(jsonObject.getString("sex"));
                        dataBeen.setTel(jsonObject.getString("tel"));
                        dataBeen.setPopulation(jsonObject.getString("population"));
                        dataBeen.setWorkers(jsonObject.getString("workers"));
                        dataBeen.setPositionX(jsonObject.getString("positionX"));
                        dataBeen.setPositionY(jsonObject.getString("positionY"));
                        dataBeen.setAvatar(jsonObject.getString("avatar"));
                        dataBeens.add(dataBeen);
                    }
                    Log.v("jsonArray", dataBeens.toString());

                } catch (JSONException e) {

                }
            }
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            msg.setData(bundle);
            // Sending through handler moves the reply back to the main thread.
            handler.sendMessage(msg);
        }
    };

    /**
     * Public; the record's point until the first camera stop, and read by networkTask on its
     * worker thread.
     */
    public LatLng newLatlng;

}
