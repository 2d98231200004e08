/*
 * Hosts four pages under a bottom radio group and swaps them inside one container. Only the data
 * page is added on first launch. The other pages are created the first time their button is chosen
 * and afterwards are just shown or hidden, so each keeps its state. After recreation, the
 * fragments restored by the system are found again by tag so that the hide and show calls still
 * reach them.
 */
package com.dranorio.zhihuifupin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.fragment.DataFragment;
import com.dranorio.zhihuifupin.fragment.DetailFragment;
import com.dranorio.zhihuifupin.fragment.MapFragment;
import com.dranorio.zhihuifupin.fragment.MoreFragment;
import com.dranorio.zhihuifupin.utils.SPUtils;
import com.dranorio.zhihuifupin.utils.Utils;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;
    private RadioButton rbBaoBiao, rbXiangQing, rbMap, rbMore;
    private FragmentManager fMgr;
    private FragmentTransaction ft;
    private DataFragment dataFragment;
    private DetailFragment detailFragment;
    private MapFragment mapFragment;
    private MoreFragment moreFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Stores 0 under the key "whatfragment" through SPUtils each time the activity is created.
        SPUtils.put(MainActivity.this, "whatfragment", 0);
        fMgr = getSupportFragmentManager();
        // 处理底部选择菜单
        dealBottomButtonsClickEvent();//通过加载Fragment替换当前页面
        //初始化Fragment，重建时沿用系统恢复的Fragment
        if (savedInstanceState == null) {
            // Adding fragments again on recreation would stack duplicates over the ones the system
            // restores, so a new DataFragment is only made on a fresh start.
            initFragment();
        } else {
            // These tags must match the ones passed to add; otherwise the fields stay null and a
            // second copy would be added on the next selection.
            dataFragment = (DataFragment) fMgr.findFragmentByTag("dataFragment");
            detailFragment = (DetailFragment) fMgr.findFragmentByTag("detailFragment");
            mapFragment = (MapFragment) fMgr.findFragmentByTag("mapFragment");
            moreFragment = (MoreFragment) fMgr.findFragmentByTag("moreFragment");
        }
        if (Utils.isNetworkAvailable(this) == 0) {
            Utils.showToast(this, "网络好像阻塞了哦，亲");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initFragment() {
        FragmentTransaction ft = fMgr.beginTransaction();
        dataFragment = new DataFragment();
        ft.add(R.id.fragmentRoot, dataFragment, "dataFragment");
        // Because the first page is on the back stack, a back press first pops this transaction.
        ft.addToBackStack("dataFragment");
        ft.commit();
    }

    /**
     * @DESC: 处理主界面各按钮的点击事件
     */
    private void dealBottomButtonsClickEvent() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rbBaoBiao = (RadioButton) findViewById(R.id.rbBaobiao);
        rbXiangQing = (RadioButton) findViewById(R.id.rbXQ);
        rbMap = (RadioButton) findViewById(R.id.rbMap);
        rbMore = (RadioButton) findViewById(R.id.rbMore);
        // The button is checked before the listener is set, so this initial selection does not run
        // onCheckedChanged; the data page comes from initFragment instead.
        rbBaoBiao.setChecked(true);
        radioGroup.setOnCheckedChangeListener(MainActivity.this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Once the data page has been created, back ends the activity after the default handling
        // has run.
        if (dataFragment != null) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ft = fMgr.beginTransaction();
        // Hiding every existing page first leaves only the chosen one visible; for example, going
        // from data to map hides data, then adds map the first time or shows it on later taps.
        hideAllFragment(ft);
        switch (checkedId) {
            case R.id.rbBaobiao:
                if (dataFragment == null) {
                    dataFragment = new DataFragment();
                    ft.add(R.id.fragmentRoot, dataFragment, "dataFragment");
                } else {
                    ft.show(dataFragment);
                }
                break;
            case R.id.rbXQ:
                if (detailFragment == null) {
                    detailFragment = new DetailFragment();
                    ft.add(R.id.fragmentRoot, detailFragment, "detailFragment");
                } else {
                    ft.show(detailFragment);
                }
                break;
            case R.id.rbMap:
                if (mapFragment == null) {
                    mapFragment = new MapFragment();
                    ft.add(R.id.fragmentRoot, mapFragment, "mapFragment");
                } else {
                    ft.show(mapFragment);
                }
                break;
            case R.id.rbMore:
                if (moreFragment == null) {
                    moreFragment = new MoreFragment();
                    ft.add(R.id.fragmentRoot, moreFragment, "moreFragment");
                } else {
                    ft.show(moreFragment);
                }
                break;
            default:
                break;
        }
        // One commit per selection applies the hide and the add or show together.
        ft.commit();
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragment(FragmentTransaction ft) {
        // The null checks skip pages whose button has never been chosen.
        if (dataFragment != null) {

            ft.hide(dataFragment);

        }
        if (detailFragment != null) {

            ft.hide(detailFragment);

        }
        if (mapFragment != null) {

            ft.hide(mapFragment);

        }
        if (moreFragment != null) {

            ft.hide(moreFragment);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
