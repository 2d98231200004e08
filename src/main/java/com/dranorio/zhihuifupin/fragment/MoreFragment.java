/*
 * Settings screen that shows the signed-in user's nickname and avatar and the local cache size,
 * with entries to change the password, clear the cache or log out. The inflated rootView is kept
 * in a field and reused, so onActivityCreated rebinds views and data each time the host activity
 * is created. onResume and the clear action both refresh the cache label. Clearing the cache and
 * logging out each ask for confirmation through Utils.showDialog, and the tapped button's id
 * decides the action.
 */
package com.dranorio.zhihuifupin.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dranorio.zhihuifupin.MyApplication;
import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.activity.ChangePassActivity;
import com.dranorio.zhihuifupin.activity.LoginActivity;
import com.dranorio.zhihuifupin.utils.CacheManager;
import com.dranorio.zhihuifupin.utils.Utils;

public class MoreFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView ChangePassTV;
    private RelativeLayout clear;
    private TextView ClearCacheTV;
    private TextView LogoutTV;
    private TextView FeedBackTV;
    private Intent intent;
    private TextView nikeName;
    private MyApplication application;
    private ImageView head_img;
    private String avatar;
    private TextView txtClear;
    private String size;
    private SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept. When the fragment's view is created again, the same
        // view may still be attached to its old container, and adding a view that already has a
        // parent throws IllegalStateException, so it is detached first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_more, container, false);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // initView must come first because initData writes to nikeName and head_img, which only
        // initView binds.
        initView();
        initData();
    }

    private void initView() {
        ChangePassTV = rootView.findViewById(R.id.tv_change_pass);
        clear = rootView.findViewById(R.id.linear_clear);
        ClearCacheTV = rootView.findViewById(R.id.tv_clear_cache);
        LogoutTV = rootView.findViewById(R.id.tv_logout);
        nikeName = rootView.findViewById(R.id.nick_name);
        txtClear = rootView.findViewById(R.id.cache_size);
        // Reads the cache size into size and its label. It is called again in onResume and after
        // clearing so the value stays current.
        count();

        head_img = rootView.findViewById(R.id.user_icon);
        ChangePassTV.setOnClickListener(this);
        ClearCacheTV.setOnClickListener(this);
        LogoutTV.setOnClickListener(this);
        clear.setOnClickListener(this);

    }

    public void initData() {
        // getActivity() is non-null here because this runs from onActivityCreated; the application
        // object supplies the nickname and avatar URL.
        application = (MyApplication) getActivity().getApplication();

        nikeName.setText(application.getNickName());

        avatar = application.getAvatar();
        // fit() scales the image to head_img's size, and R.mipmap.head is shown if loading the
        // avatar fails.
        Picasso.with(getActivity()).load(avatar).fit().error(R.mipmap.head).into(head_img);
    }

    @Override
    public void onClick(View v) {
        // linear_clear and tv_clear_cache open the same confirmation, so tapping the row or its
        // label behaves the same; other ids fall through unhandled.
        switch (v.getId()) {
            case R.id.tv_change_pass:
                intent = new Intent(getActivity(), ChangePassActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_clear:
                showDialog();
                break;
            case R.id.tv_clear_cache:
                showDialog();
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    private void logout() {
        Utils.showDialog(getActivity(),"提示","确定退出吗？","","",new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.txtDialogCancel:
                        Utils.dismissDialog();
                        break;
                    case R.id.txtDialogSure:
                        // commit() writes synchronously, so the name, pass and autoLogin keys are
                        // removed before LoginActivity starts; any other keys in userInfo remain.
                        sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.remove("name");
                        editor.remove("pass");
                        editor.remove("autoLogin");
                        editor.commit();
                        intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        Utils.dismissDialog();
                        // Finishing the host activity takes it off the back stack, so Back from
                        // the login screen does not return here.
                        getActivity().finish();
                        break;
                }
            }
        });
    }

    private void showDialog() {
        Utils.showDialog(getActivity(), "提示", "确定清除本地缓存吗？", "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.txtDialogCancel:
                        Utils.dismissDialog();
                        break;

                    case R.id.txtDialogSure:
                        // After clearing, count() re-reads the size so the label shows the emptied
                        // cache before the dialog closes.
                        CacheManager.clearAllCache(getActivity());
                        count();
                        Utils.dismissDialog();
                        break;
                }
            }
        });
    }


    private void count() {
        // Any exception while measuring or displaying the size is printed and swallowed, and the
        // label keeps its previous text.
        try {
            size = CacheManager.getTotalCacheSize(getActivity());
            txtClear.setText(size);
            Log.v("getTotalCacheSize", size + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the size each time the fragment resumes, so cache written while other screens
        // were in front is counted.
        count();
    }
}
