/*
 * Lets the user pick an area from an area tree fetched for the logged-in user name. A worker
 * thread fills areaList, then posts to a main-thread handler that builds the list adapter. Tapping
 * a row stores the cleaned title and its id on the application object and in the static area_id,
 * then closes the screen. initView must read userName, and the handler must exist, before the
 * thread starts.
 */
package com.dranorio.zhihuifupin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.dranorio.zhihuifupin.MyApplication;
import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.adapter.AreaAdapter;
import com.dranorio.zhihuifupin.dialog.WeiboDialogUtils;
import com.dranorio.zhihuifupin.model.Area;
import com.dranorio.zhihuifupin.net.PhalApiClient;
import com.dranorio.zhihuifupin.net.PhalApiClientResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区选择列表
 */
public class UndoSearchActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView areaListView;
    private TextView areaTv;
    private String areaName;
    private String userName;
    private JSONArray jsonArray;
    private FrameLayout backfl;
    private Handler handler;
    public String dataToFragment;
    public String area_pid_str;
    /**
     * Static, so the last chosen id stays readable through the class after this activity has
     * finished.
     */
    public static String area_id;
    private ArrayList<Area.DataBean> areaList = new ArrayList<>();
    private Dialog loading;
    private Intent intent;
    private FragmentTransaction transaction;
    private FragmentManager manager;
    private SearchView searchEdt;

    public Runnable nenetworkTask;
    private MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_undo_activity);
        // Created before the request starts and closed at the end of networkTask.
        loading = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        initView();
        // Created on the main thread, so handleMessage runs where the list view may be changed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                msg.getData().getString("value");
                AreaAdapter areaAdapter = new AreaAdapter(UndoSearchActivity.this, areaList);
                areaListView.setAdapter(areaAdapter);
                areaAdapter.notifyDataSetChanged();
                // Text filtering only takes effect if AreaAdapter implements Filterable.
                areaListView.setTextFilterEnabled(true); //过滤
            }
        };
        new Thread(networkTask).start();//用户名和handler都就绪后再请求
    }

    private void initView() {
        application = (MyApplication) getApplication();
        userName = application.getUserName();
        areaTv = (TextView) findViewById(R.id.text_area);
        areaListView = (ListView) findViewById(R.id.area_list);
        backfl = (FrameLayout) findViewById(R.id.fl_Left);
        backfl.setOnClickListener(this);
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position indexes areaList directly, because the adapter wraps that list.
                Area.DataBean dataBean = areaList.get(position);
                // All spaces and tree marks are stripped. For example, "&nbsp;&nbsp;├Town" is
                // stored as "  ├Town", then becomes "├Town", then "Town". Spaces inside a name are
                // removed as well.
                dataToFragment = dataBean.getTitle_show().toString().replace(" ", "").replace("├", "");
                area_id = dataBean.getId();
                area_pid_str = dataBean.getArea_pid_str();
                // The choice is kept on the application object, which outlives this activity after
                // finish.
                application.setArea(dataToFragment);
                application.setArea_id(area_id);
                UndoSearchActivity.this.finish();
            }
        });

        intent = getIntent();
        areaName = intent.getStringExtra("cunName");
        // The label reads the "cunName" extra, which holds the current county name here.
        areaTv.setText("当前县市：" + areaName);
    }

    /**
     * 将JSON字符串转换成javaBean存入集合
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            PhalApiClientResponse response = PhalApiClient.create()
                    .withHost("http://api.example/api/public/app/")
                    .withService("Default.areatTree")
                    .withParams("pfuser", userName) //用户名
                    .withTimeout(3000)
                    .request();
            String content = "";
            if (response.getRet() == 200) {
                try {
                    // The list is cleared before refilling, so a repeated run does not duplicate
                    // rows.
                    areaList.clear();
                    jsonArray = new JSONArray(response.getData());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Area.DataBean areaDatas = new Area.DataBean();
                        JSONObject dataJson = jsonArray.getJSONObject(i);
                        areaDatas.setId(dataJson.getString("id"));
                        // Level arrives as a string and is parsed to int; a non-numeric value
                        // throws NumberFormatException, which the catch does not handle.
                        areaDatas.setLevel(Integer.parseInt(dataJson.getString("level")));
                        areaDatas.setPid(dataJson.getString("pid"));
                        areaDatas.setArea(dataJson.getString("area"));
                        areaDatas.setArea_str(dataJson.getString("area_str"));
                        areaDatas.setSort(dataJson.getString("sort"));
                        areaDatas.setArea_pid_str(dataJson.getString("area_pid_str"));
                        areaDatas.setTitle_show(dataJson.getString("title_show").replaceAll("&nbsp;", " "));
                        areaList.add(areaDatas);
                        //title_show有&nbsp;要去除掉。
                    }
                    Log.v("jsonArray", "'" + String.valueOf(areaList));
                } catch (JSONException e) {

                }
            }

            // A message is sent whatever the outcome, so the adapter is always set, even when the
            // list is empty.
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("value", content);
            msg.setData(data);
            handler.sendMessage(msg);
            WeiboDialogUtils.closeDialog(loading);//清除加载中
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back frame is handled, and only that view has this activity as its listener.
        switch (v.getId()) {
            case R.id.fl_Left:
                this.onBackPressed();
                break;
        }
    }
}
