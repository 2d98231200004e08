/*
 * Shows the detail page for one village. The village name sets the title, and a web view loads
 * that village's detail HTML. A worker thread fetches the list of tabs, each with a title and a
 * group, into addressList. It then posts a message to a main-thread handler, which builds the tab
 * list from that same shared list. Tapping a tab stores its group and reloads the web view with
 * that group. The handler must exist before the thread starts, because the thread's last steps use
 * it.
 */
package com.dranorio.zhihuifupin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.adapter.PoorAdapter;
import com.dranorio.zhihuifupin.dialog.WeiboDialogUtils;
import com.dranorio.zhihuifupin.model.VillageTabs;
import com.dranorio.zhihuifupin.net.PhalApiClient;
import com.dranorio.zhihuifupin.net.PhalApiClientResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoorInfoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private TextView titleTV;
    private Handler handler;
    private FrameLayout backfl;
    private PoorAdapter adapter;
    private ListView cunListview;
    private WebView mWebView;
    private ArrayList<VillageTabs.DataBean> addressList = new ArrayList<>();
    /**
     * Village id taken from the intent; initWebView only loads a page when it is at least 1.
     */
    public int cun_id = 0;
    public static final int GROUP = 0;
    private Dialog loading;
    /**
     * Starts at GROUP (0) and is replaced by the tapped tab's group, which becomes the group query
     * parameter.
     */
    private int group = GROUP;
    private String cunName = null;
    /**
     * Index of the highlighted tab, handed to the adapter and updated on every tap.
     */
    private int selectId = 0; //默认选中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        Intent intent = getIntent();
        // Defaults to 1 when no "id" extra is sent, which still passes initWebView's check of at
        // least 1.
        cun_id = intent.getIntExtra("id", 1);
        cunName = intent.getStringExtra("cunName");//获取村名
        initView();
        // initDate must run before the thread starts, since networkTask ends with
        // handler.sendMessage and would otherwise find handler still null.
        initDate();
        new Thread(networkTask).start();
        initEvent();
    }

    /**
     * 获取村信息
     */

    private void initView() {
        titleTV = (TextView) findViewById(R.id.title_cun_xq);
        mWebView = (WebView) findViewById(R.id.cun_webview);
        backfl = (FrameLayout) findViewById(R.id.fl_Left);
        cunListview = (ListView) findViewById(R.id.content_view_cun);
        titleTV.setText(cunName + "详情");
        loading = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        // The first page always asks for group 1, whatever the group field holds. It loads before
        // initWebView has set any client or settings, so it has no tel: handling and no JavaScript
        // setting from this code.
        mWebView.loadUrl("http://api.example/api/public/app/?service=Default.VillageInfoHtml&id=" + cun_id + "&group=1");
    }

    /**
     * 返回按钮事件处理
     */
    private void initEvent() {
        backfl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();//返回
            }
        });

    }

    //消息处理器
    private void initDate() {
        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so handleMessage may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // The value is only logged; the rows come from the shared addressList that the
                // worker filled.
                String val = msg.getData().getString("value");
                Log.i("mylog", "请求结果为-->" + val);
                // The adapter is built once per message, over the same list object that
                // onItemClick later indexes.
                adapter = new PoorAdapter(PoorInfoActivity.this,
                        addressList, selectId);
                cunListview.setAdapter(adapter);
                cunListview.setSelection(0);
                cunListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // Single-choice mode with row 0 checked, matching the initial selectId of 0.
                cunListview.setItemChecked(0, true);
                cunListview.setOnItemClickListener(PoorInfoActivity.this);
                Log.v("areaList", "'" + String.valueOf(addressList));
            }
        };
    }

    //返回监听调用
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 选择切换村子切换点击事件处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A list position maps straight to an addressList index, because the adapter wraps that
        // list.
        VillageTabs.DataBean dataBean = addressList.get(position);
        group = dataBean.getGroup();
        selectId = position;
        // The adapter moves the highlight first, then initWebView reloads the page using the group
        // just stored.
        adapter.setDefSelect(selectId);
        initWebView();//动态调用
    }

    //请求村子信息JSON
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            PhalApiClientResponse response = PhalApiClient.create()
                    .withHost(" http://api.example/api/public/app/")
                    .withService("Default.VillageTabs")
                    .withTimeout(3000)
                    .request();
            String content = "";
            // The body is parsed only when ret is 200; otherwise addressList stays empty and the
            // handler still builds an empty list.
            if (response.getRet() == 200) {
                try {
                    JSONArray jsonArray = new JSONArray(response.getData());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataJson = jsonArray.getJSONObject(i);
                        VillageTabs.DataBean dataBean = new VillageTabs.DataBean();
                        dataBean.setTitle(dataJson.getString("title"));
                        // Group arrives as a string, so "2" becomes 2. A non-numeric value throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        dataBean.setGroup(Integer.parseInt(dataJson.getString("group")));
                        addressList.add(dataBean);
                    }
                    /**将JSON字符串转换成javaBean放入集合**/
                    Log.v("jsonArray", "'" + String.valueOf(addressList));
                } catch (JSONException e) {
                }
            }
            // A message is sent whatever the outcome, so the list is always set up once the
            // request ends.
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("value", content);
            msg.setData(data);
            handler.sendMessage(msg);
            WeiboDialogUtils.closeDialog(loading);
        }
    };

    /**
     * 切换时处理事件
     */
    private void initWebView() {
        if (cun_id >= 1) {
            String id = cun_id + "";
            // For example, cun_id 5 and group 2 give a URL ending in id=5&group=2.
            String urlStr = "http://api.example/api/public/app/?service=Default.VillageInfoHtml&id=" + id + "&group=" + group;
            mWebView.loadUrl(urlStr);
            Log.v("id+group", "16842960," + group + urlStr);
            // A new WebViewClient is set on every tab tap, replacing the one before.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);//页面开始加载时调用
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url); //页面加载完成调用
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //WEB视图请求加载指定url
                    // 为了能捕获到拨号连接所以根据url判断协议，新开界面处理。
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }

                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                }

            });

            // These settings are set on each tap, after loadUrl for that tap has already been
            // called.
            WebSettings settings = mWebView.getSettings();//初始化webview的配置
            settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
            settings.setBuiltInZoomControls(false); // 隐藏webview缩放按钮
            settings.setJavaScriptEnabled(true); // 支持js
            settings.setAppCacheEnabled(true);// 缓存
            settings.setDefaultTextEncodingName("utf-8");//设置默认UTF-8编码
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//单列布局
        }
    }

}
