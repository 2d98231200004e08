/*
 * Shows the villages of the current area in one pull-to-refresh list and the poor households of
 * the selected village in a second list, along with per-village totals. onResume reads the area
 * and user from MyApplication and starts networkTask. Its result goes to handler, which on a first
 * load picks the first village and starts poorListTask and poorCountTask. Their results go to
 * poorListHandler and poorCountHandler. Each Runnable runs on its own Thread, replaces a shared
 * list field and posts a Message, so the views are rebuilt on the main thread. cun_id, select and
 * Isfirst carry the current selection between these steps.
 */
package com.dranorio.zhihuifupin.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorio.zhihuifupin.MyApplication;
import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.activity.PeopleInfoActivity;
import com.dranorio.zhihuifupin.activity.PoorInfoActivity;
import com.dranorio.zhihuifupin.activity.UndoSearchActivity;
import com.dranorio.zhihuifupin.adapter.AddressAdapter;
import com.dranorio.zhihuifupin.adapter.PeopleInfoAdapter;
import com.dranorio.zhihuifupin.config.ConfigValue;
import com.dranorio.zhihuifupin.dialog.WeiboDialogUtils;
import com.dranorio.zhihuifupin.model.PoorCount;
import com.dranorio.zhihuifupin.model.PoorList;
import com.dranorio.zhihuifupin.model.Village;
import com.dranorio.zhihuifupin.net.PhalApiClient;
import com.dranorio.zhihuifupin.net.PhalApiClientResponse;
import com.dranorio.zhihuifupin.pulltorefresh.PullToRefreshLayout;
import com.dranorio.zhihuifupin.pulltorefresh.PullToRefreshLayout1;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailFragment extends Fragment implements View.OnClickListener {


    /**
     * Wraps the village list; people_refresh wraps the household list.
     */
    private PullToRefreshLayout1 address_refresh;

    private TextView cunXQ, xiangqingTV;
    private ListView addressLV;
    private TextView cunTV;
    private String area_name, userName;
    private ListView peopleLV;
    private AddressAdapter addressAdapter;
    private PeopleInfoAdapter peopleAdapter;
    private Handler handler;
    private Handler poorListHandler;
    private Handler poorCountHandler;
    private ImageView peopleImg;
    private TextView totalTV,totalPoor,outPoor;

    private PullToRefreshLayout  people_refresh;
    private DetailFragment detailFragment;

    private Dialog loading;
    private Intent intent;
    private String name;
    private MyApplication application;


    private String lat;
    private String lng;
    private int people_id;
    private TextView  emptyView;
    private TextView no_cun_data;
    private TextView no_people_data;
    private View rootView; //缓存Fragment view

    public String parm_id;
    /**
     * 0 means no village has been chosen; handler picks the first village only while this is 0 and
     * Isfirst is true.
     */
    public int cun_id = 0;
    /**
     * Row index of the highlighted village; it is passed to each new AddressAdapter and reset to 0
     * when the area changes.
     */
    private int select = 0;
    /**
     * Compared as a string with the application's area id in onResume; a mismatch resets the
     * selection and switches to the new area.
     */
    private  String area_id = "0";
    private int village_id = 0;
    private int last_id = 0;
    /**
     * Becomes false once the user taps a village. It is set back to true when a household list
     * comes back empty or the area changes.
     */
    private boolean Isfirst = true;

    /**
     * The worker Runnables replace the village and household lists with new objects, and the
     * handlers then build adapters over whatever object the field holds at that time.
     */
    private ArrayList<Village.DataBean> dataList = new ArrayList<>();
    private ArrayList<PoorList.DataBean> peopleList = new ArrayList<>();
    private ArrayList<PoorCount.DataBean> counts = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated once and cached, so initView and initDate run only on the first
        // onCreateView and later calls reuse the loaded lists.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index,container,false);
            initView();
            initDate();
        }else {
            // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

      return rootView;

    }
     private void initView(){

         address_refresh = (PullToRefreshLayout1) rootView.findViewById(R.id.refresh_view);
         people_refresh = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view_people);

         cunXQ = (TextView) rootView.findViewById(R.id.cun_xq);
         addressLV = (ListView) rootView.findViewById(R.id.content_view);

         xiangqingTV = (TextView) rootView.findViewById(R.id.xiangqing);
         cunTV = (TextView) rootView.findViewById(R.id.tv_cunName);
         peopleLV = (ListView) rootView.findViewById(R.id.list_view_people);

         totalTV = (TextView) rootView.findViewById(R.id.total_people);
         totalPoor = (TextView) rootView.findViewById(R.id.total_poor_people);
         outPoor = (TextView) rootView.findViewById(R.id.total_out_people);


         // Both labels are routed to onClick, which tells them apart by view id.
         cunTV.setOnClickListener(this);
         xiangqingTV.setOnClickListener(this);

          /**
         * 上拉加载下拉刷新
         */
          address_refresh.setOnRefreshListener(new PullToRefreshLayout1.OnRefreshListener() {
              @Override
              public void onRefresh(final PullToRefreshLayout1 pullToRefreshLayout) {
                  // 下拉刷新操作
                  new Handler() {
                      @Override
                      public void handleMessage(Message msg) {
                          // 千万别忘了告诉控件刷新完毕了哦！
                          dataList = new ArrayList<>();
                          // Pull-down refresh waits 2000 ms, empties the village list and starts a
                          // new request, then reports success to the control at once without
                          // waiting for the thread.
                          new Thread(networkTask).start();
                          // The control is told the refresh succeeded before the request has
                          // finished.
                          address_refresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                      }
                  }.sendEmptyMessageDelayed(0, 2000);
              }

              // Load-more fetches nothing here; it only ends the control's loading state after
              // 2000 ms.
              @Override
              public void onLoadMore(final PullToRefreshLayout1 pullToRefreshLayout) {
                  // 加载操作
                  new Handler() {
                      @Override
                      public void handleMessage(Message msg) {
                          // 千万别忘了告诉控件加载完毕了哦！
                          address_refresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                      }
                  }.sendEmptyMessageDelayed(0, 2000);
              }
          });

         people_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
             @Override
             public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                 new Handler() {
                     @Override
                     public void handleMessage(Message msg) {
                         // 千万别忘了告诉控件刷新完毕了哦！
                         peopleList = new ArrayList<>();
                         // Same delayed pattern for households; poorListTask reloads the village
                         // in cun_id.
                         new Thread(poorListTask).start();
                         people_refresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                     }
                 }.sendEmptyMessageDelayed(0, 2000);
             }

             @Override
             public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                 // 加载操作
                 new Handler() {
                     @Override
                     public void handleMessage(Message msg) {
                         // 千万别忘了告诉控件加载完毕了哦！
                         people_refresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                     }
                 }.sendEmptyMessageDelayed(0, 2000);
             }
         });
    }


    private  void initDate () {

        // Runs on the main thread each time networkTask posts, after dataList has been replaced or
        // kept.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String message = msg.getData().getString("value");

                // Only on a first load with no village chosen does the code pick a village itself;
                // after a user tap Isfirst is false and cun_id stays.
                if (Isfirst && cun_id == 0) {

                    addressLV.setItemChecked(0,false);
                    // With no villages, the household list and total are cleared, and the details
                    // label stops reacting because there is no village id to pass.
                    if (dataList.isEmpty()) {
                        cunXQ.setText("暂无该村信息");
                        totalTV.setText("0");
                        // Clearing works in place, so the adapter shows the change only while it
                        // still holds this same list object.
                        peopleList.clear();
                        if (peopleAdapter != null) {
                            peopleAdapter.notifyDataSetChanged();
                        }

                        xiangqingTV.setClickable(false);

                    } else {
                        // The first village becomes the default. Its id is parsed to an int, so a
                        // non-numeric id throws NumberFormatException. Households and counts are
                        // then fetched on two parallel threads.
                        cun_id = Integer.parseInt(dataList.get(0).getId());
                        name = dataList.get(0).getTitle();
                        cunXQ.setText(name + "概述");
                        totalTV.setText(dataList.get(0).getPopulation());
                        // poorListTask closes whichever dialog loading refers to when its request
                        // ends.
                        loading = WeiboDialogUtils.createLoadingDialog(getActivity(),"加载中...");
                        new Thread(poorListTask).start();
                        new Thread(poorCountTask).start();
                        xiangqingTV.setClickable(true);
                    }
                }

                // The adapter and click listener are rebuilt on every village response; passing
                // select keeps the highlighted row across reloads.
                addressAdapter = new AddressAdapter(getActivity(), dataList, select);

                addressLV.setAdapter(addressAdapter);

                addressLV.setItemChecked(select, true);

                addressAdapter.notifyDataSetChanged();


                addressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // A tap switches villages: it records the row, clears Isfirst so later
                        // village reloads keep this choice, stores the id in MyApplication, and
                        // refetches households and counts.
                        select = position;
                        addressLV.setSelection(select);

                        Isfirst = false;
                        Village.DataBean dataBean = (Village.DataBean) parent.getItemAtPosition(position);

                        name = dataBean.getTitle();
                        cun_id = Integer.parseInt(dataBean.getId());
                        // application is set in onResume before networkTask starts, so it is set
                        // by the time this listener exists.
                        application.setVillage_id(cun_id + "");
                        loading = WeiboDialogUtils.createLoadingDialog(getActivity(),"加载中...");
                        new Thread(poorListTask).start();
                        new Thread(poorCountTask).start();

                        cunXQ.setText(name + "概述");
                        totalTV.setText(dataBean.getPopulation());
                        addressAdapter.setIndex(position);
                        addressAdapter.notifyDataSetChanged();

                    }
                });
            }
        };


        // Builds a fresh adapter over the list poorListTask just produced. An empty result sets
        // Isfirst back to true, but handler acts on that only while cun_id is also 0.
        poorListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String message = msg.getData().getString("value");

                peopleAdapter = new PeopleInfoAdapter(getActivity(), peopleList,select);
                peopleLV.setAdapter(peopleAdapter);
                peopleAdapter.notifyDataSetChanged();
                if(peopleList.isEmpty()){
                    Isfirst = true;

                }
                peopleLV.setOnItemClickListener(new AdapterView.OnItemClickListener(){


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // A household tap sends its fields to PeopleInfoActivity as extras and
                        // also stores the avatar and coordinates in MyApplication; positionY is
                        // passed as lat and positionX as lng.
                        intent = new Intent(getActivity(), PeopleInfoActivity.class);
                        PoorList.DataBean bean = (PoorList.DataBean) parent.getItemAtPosition(position);
                        // Integer.valueOf throws NumberFormatException if the id is not numeric.
                        people_id = Integer.valueOf(bean.getId());
                        intent.putExtra("id",people_id);
                        intent.putExtra("name", bean.getName());
                        intent.putExtra("population", bean.getPopulation());
                        intent.putExtra("workers", bean.getWorkers());
                        intent.putExtra("telephone", bean.getTel());
                        intent.putExtra("sex", bean.getSex());
                        intent.putExtra("address", bean.getAddress());
                        lat = bean.getPositionY();
                        lng = bean.getPositionX();
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        application = (MyApplication) getActivity().getApplication();
                        application.setPeople_img(bean.getAvatar());
                        application.setLat(lat);
                        application.setLng(lng);
                        startActivity(intent);
                        peopleAdapter.notifyDataSetChanged();
                    }
                });

            }
        };
        // Runs once during setup, before onResume starts any request.
        peopleList.clear();

        // Updates the two totals from the record poorCountTask left; counts holds at most one
        // entry because the task clears it before adding.
        poorCountHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String content = msg.getData().getString("content");
                // 请求失败时没有统计数据
                if (counts.isEmpty()) {
                    return;
                }
                // Appending "" turns the int into text; passing a bare int to setText would be
                // read as a string resource id.
                totalPoor.setText(counts.get(0).getCurrentPoorCount() + "");
                outPoor.setText(counts.get(0).getOutPoorCount() + "");
            }
        };
     }


    /**
     * Worker-thread request to the Default.VillageList service for the current user and area, with
     * a 3000 ms timeout. Only a ret of 200 replaces dataList. The handler message is posted in
     * every case, so the village list is redrawn even after a failure.
     */
    Runnable networkTask = new Runnable() {
        public void run() {

            String content = "";
            PhalApiClientResponse response = PhalApiClient.create()
                    .withHost(ConfigValue.Village_URL)
                    .withService("Default.VillageList")
                    .withParams("pfuser", userName)
                    .withParams("area_id", area_id)
                    .withTimeout(3000)
                    .request();
            if (response.getRet() == 200) {
                try {

                    // The list is replaced before parsing, so a JSONException leaves it empty or
                    // partly filled rather than keeping the old villages.
                    dataList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.getData());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);
                        Village.DataBean dataBean = new Village.DataBean();
                        // content ends as the id of the last village parsed, or stays empty if
                        // none was parsed.
                        content = jsonArrayJSONObject.getString("id");
                        dataBean.setId(jsonArrayJSONObject.getString("id"));
                        dataBean.setTitle(jsonArrayJSONObject.getString("title"));
                        dataBean.setArea(jsonArrayJSONObject.getString("area"));
                        dataBean.setPopulation(jsonArrayJSONObject.getString("population"));
                        dataList.add(dataBean);
                    }
                    Log.v("jsonArray","'"+dataList);

                } catch (JSONException e) {
                }
            }
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("value", content);
            msg.setData(data);
            handler.sendMessage(msg);
            // Closes the dialog created by onResume or by a refresh after the message is posted.
            WeiboDialogUtils.closeDialog(loading);
        }
    };


    /**
     * Fetches the households of cun_id. peopleList is replaced only after the array itself parses,
     * so a bad payload keeps the old list, while an error partway through the loop leaves a
     * partial list.
     */
    Runnable poorListTask = new Runnable() {

        public void run() {

            String content = "";
            PhalApiClientResponse response = PhalApiClient.create()

                    .withHost(ConfigValue.Village_URL)
                    .withService("Poor.PoorList")
                    .withParams("village_id", cun_id + "")
                    .withParams("pfuser", userName)
                    .withTimeout(3000)
                    .request();
            // Any ret other than 200 keeps the previous list, and poorListHandler still rebuilds
            // the adapter over it.
            if (response.getRet() == 200) {
                try {

                    JSONArray jsonArray = new JSONArray(response.getData());
                    peopleList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);
                        PoorList.DataBean dataBean2 = new PoorList.DataBean();
                        dataBean2.setId(jsonArrayJSONObject.getString("id"));
                        dataBean2.setName(jsonArrayJSONObject.getString("name"));
                        dataBean2.setAddress(jsonArrayJSONObject.getString("address"));
                        dataBean2.setPopulation(jsonArrayJSONObject.getString("population"));
                        dataBean2.setWorkers(jsonArrayJSONObject.getString("workers"));
                        dataBean2.setHouse(jsonArrayJSONObject.getString("house"));
                        dataBean2.setTel(jsonArrayJSONObject.getString("tel"));
                        dataBean2.setMedical(jsonArrayJSONObject.getString("medical"));
                        dataBean2.setPositionY(jsonArrayJSONObject.getString("positionY"));
                        dataBean2.setPositionX(jsonArrayJSONObject.getString("positionX"));
                        dataBean2.setSex(jsonArrayJSONObject.getString("sex"));
                        dataBean2.setIf_out_poor(jsonArrayJSONObject.getString("if_out_poor"));
                        dataBean2.setUpdate_time(jsonArrayJSONObject.getString("update_time"));
                        dataBean2.setVillage_id(jsonArrayJSONObject.getString("village_id"));
                        dataBean2.setAvatar(jsonArrayJSONObject.getString("avatar"));
                        peopleList.add(dataBean2);
                    }
                } catch (JSONException e) {
                }
            }
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("value", content);
            msg.setData(data);
            poorListHandler.sendMessage(msg);
            // This shares the single loading field with the village request, so it closes
            // whichever dialog was created last.
            WeiboDialogUtils.closeDialog(loading);

        }
    };



    /**
     * Fetches the totals for cun_id with no user parameter. counts is cleared only after a ret of
     * 200, so if the request fails the handler shows the totals still stored from before.
     */
    Runnable poorCountTask = new Runnable() {

        public void run() {

            String content = "";
            PhalApiClientResponse response = PhalApiClient.create()

                    .withHost(ConfigValue.BASE_URL)
                    .withService("Default.VillagePoorCount")
                    .withParams("village_id", cun_id + "")
                    .withTimeout(3000)
                    .request();
            if (response.getRet() == 200) {
                try {
                    // Cleared before parsing, so a JSON error leaves it empty and the handler
                    // skips the update.
                    counts.clear();
                    JSONObject jsonObject = new JSONObject(response.getData());
                    PoorCount.DataBean dataBean = new PoorCount.DataBean();
                    dataBean.setCurrentPoorCount(jsonObject.getInt("currentPoorCount"));
                    dataBean.setOutPoorCount(jsonObject.getInt("outPoorCount"));
                    dataBean.setVillageId(jsonObject.getInt("villageId"));
                    counts.add(dataBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("value", content);
            msg.setData(data);
            poorCountHandler.sendMessage(msg);

        }
    };



    /**
     * The details label opens PoorInfoActivity with the current cun_id and village name. The area
     * label opens UndoSearchActivity with the shown area text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.xiangqing:
                intent = new Intent(getActivity(), PoorInfoActivity.class);
                intent.putExtra("id",cun_id);
                intent.putExtra("cunName",name);
                startActivity(intent);
               break;

            case R.id.tv_cunName:
                intent = new Intent(getActivity(), UndoSearchActivity.class);
                intent.putExtra("cunName", cunTV.getText());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on every return to the fragment, so the village list is fetched again each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        application = (MyApplication) getActivity().getApplication();
        area_name = application.getArea();
        userName = application.getUserName();

        // Compares as strings. For example, application area id 3 against the stored "0" differ,
        // so cun_id, select and Isfirst reset and handler picks the new area's first village.
        if (!String.valueOf(application.getArea_id()).equals(area_id)) {
            // The area name label is updated only when the area changes.
            cunTV.setText(area_name);
            area_id = String.valueOf(application.getArea_id());
            cun_id = 0;
            select = 0;
            Isfirst = true;
        }

        // networkTask closes this dialog after posting its result.
        loading = WeiboDialogUtils.createLoadingDialog(getActivity(),"加载中...");
        new Thread(networkTask).start();


    }
}
