/*
 * Shows one poor household: name, population/workers, phone, sex, address and an image, plus a
 * detail web page loaded from the server by the household id. Everything except the image comes
 * from the starting Intent's extras; the image URL comes from the shared MyApplication. onCreate
 * sets the layout before initView reads the extras into fields, binds the views and installs the
 * click listener, so the fields are filled before onClick can use them. Tapping the map label
 * forwards the same data to PeopleMapActivity.
 */
package com.dranorio.zhihuifupin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dranorio.zhihuifupin.MyApplication;
import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.config.ConfigValue;

/**
 * 贫困户详情：基本信息、详情网页，可打开该户的地图
 */
public class PeopleInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private FrameLayout backfl;
    private ImageView peopleImg;
    private TextView nameTv, peopleNumTv, telTv, sexTv, addressTv, mapTv;
    private WebView mWebView;
    private int people_id;
    private String name, population, workers, tel, sex, address, lat, lng, people_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_info);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // A missing id becomes 0, and that 0 is then used both in the web page URL and in the
        // extras for the map screen.
        people_id = intent.getIntExtra("id", 0);
        name = intent.getStringExtra("name");
        population = intent.getStringExtra("population");
        workers = intent.getStringExtra("workers");
        tel = intent.getStringExtra("telephone");
        sex = intent.getStringExtra("sex");
        address = intent.getStringExtra("address");
        lat = intent.getStringExtra("lat");
        lng = intent.getStringExtra("lng");
        people_icon = ((MyApplication) getApplication()).getPeople_img();

        backfl = (FrameLayout) findViewById(R.id.fl_Left);
        peopleImg = (ImageView) findViewById(R.id.info_icon);
        nameTv = (TextView) findViewById(R.id.info_name);
        peopleNumTv = (TextView) findViewById(R.id.info_peopleNum);
        telTv = (TextView) findViewById(R.id.info_phone);
        sexTv = (TextView) findViewById(R.id.info_sex);
        addressTv = (TextView) findViewById(R.id.info_address);
        mapTv = (TextView) findViewById(R.id.info_map);
        mWebView = (WebView) findViewById(R.id.info_webview);

        nameTv.setText(name);
        // Population and workers are joined by a slash, e.g. "5" and "2" give "5/2"; a missing
        // extra shows as the text null, since string concatenation turns null into "null".
        peopleNumTv.setText(population + "/" + workers);
        telTv.setText(tel);
        sexTv.setText(sex);
        addressTv.setText(address);
        // fit() scales the image to the ImageView's size, and error() shows the head mipmap when
        // the load fails.
        Picasso.with(this).load(people_icon).fit().error(R.mipmap.head).into(peopleImg);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links clicked in the page open inside this WebView instead of
        // an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(ConfigValue.Pool_Info_URL + "&id=" + people_id);

        backfl.setOnClickListener(this);
        mapTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                onBackPressed();
                break;
            case R.id.info_map:
                Intent intent = new Intent(this, PeopleMapActivity.class);
                intent.putExtra("id", people_id);
                intent.putExtra("name", name);
                intent.putExtra("population", population);
                intent.putExtra("workers", workers);
                // The phone was read under the key "telephone" but is sent on under "tel", and the
                // image URL from MyApplication goes under "icon".
                intent.putExtra("tel", tel);
                intent.putExtra("address", address);
                intent.putExtra("sex", sex);
                intent.putExtra("icon", people_icon);
                // 从附近弹窗进入时没有坐标，0,0 让地图页使用默认位置
                intent.putExtra("lat", lat == null ? "0" : lat);
                intent.putExtra("lng", lng == null ? "0" : lng);
                startActivity(intent);
                break;
        }
    }
}
