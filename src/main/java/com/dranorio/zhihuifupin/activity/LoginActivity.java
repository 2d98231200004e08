/*
 * Signs a user in against the remote login service and keeps the credentials for next time. On
 * start it refills the name and password fields from the "userInfo" preferences. If autoLogin was
 * saved, it opens the main screen at once and repeats the request in the background to fetch the
 * nickname, avatar and area. A manual login runs the same worker, which parses the reply into
 * shared lists and posts to a main-thread handler. The handler copies profile values into the
 * application object; unless the activity is finishing, loginToMain then saves the credentials and
 * opens the main screen, or shows the server's message.
 */
package com.dranorio.zhihuifupin.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dranorio.zhihuifupin.MyApplication;
import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.dialog.WeiboDialogUtils;
import com.dranorio.zhihuifupin.model.User;
import com.dranorio.zhihuifupin.net.PhalApiClient;
import com.dranorio.zhihuifupin.net.PhalApiClientResponse;
import com.dranorio.zhihuifupin.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private EditText nameEdt, passEdt;
    private TextView loginBtn;
    private CheckBox checkBox;
    private Intent intent;
    private MyApplication application;

    //SP,SharedPreferences
    private SharedPreferences sharePreference;
    private SharedPreferences.Editor editor;
    private Dialog loading;

    private Handler handler;
    /**
     * statue and mess are written by the worker thread and then overwritten by the handler from
     * dataList; userName and userPass mirror the trimmed field text and are the values sent.
     */
    private String mess, statue, userName, userPass, area_id, nickName, avatar, pfuser, pfpsw, village_id;
    private ArrayList<User.DataBean.InfoBean> infoList = new ArrayList<>();
    private ArrayList<User.DataBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView must run first, because it attaches the text watcher that the setText calls in
        // initDate rely on.
        initView();//初始化view
        initDate();//获取本地数据
    }

    private void initView() {
        nameEdt = (EditText) this.findViewById(R.id.login_editName);
        passEdt = (EditText) this.findViewById(R.id.login_editPassword);
        checkBox = (CheckBox) this.findViewById(R.id.chBoxHint);
        loginBtn = (TextView) this.findViewById(R.id.btnLogin);
        //监听事件
        nameEdt.addTextChangedListener(textWatcher);
        passEdt.addTextChangedListener(textWatcher);
        checkBox.setOnCheckedChangeListener(this);
    }


    private void initDate() {
        //实例化sharePreference对象
        sharePreference = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        //获取数据
        String name = sharePreference.getString("name", "");
        String pass = sharePreference.getString("pass", "");
        boolean autoLogin = sharePreference.getBoolean("autoLogin", false);
        //在EditText中设置数据
        nameEdt.setText(name);
        passEdt.setText(pass);
        if (autoLogin) {
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // finish does not return from this method, so the handler below is still created and
            // the auto-login request still starts.
            finish();
        }
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                String val = bundle.getString("value");
                Log.i("mylog", "请求结果为-->" + val);

                // Entries are only appended, so after several attempts these loops leave the
                // values of the latest reply in the fields.
                for (int i = 0; i < dataList.size(); i++) {
                    User.DataBean user = dataList.get(i);
                    statue = user.getStatus();
                    mess = user.getInfo();
                }

                for (int i = 0; i < infoList.size(); i++) {
                    User.DataBean.InfoBean info = infoList.get(i);
                    pfuser = info.getUsername();
                    nickName = info.getNickname();
                    avatar = info.getAvatar();
                    area_id = info.getManage_area();
                    village_id = info.getManage_village();
                }
                //设置存储昵称、头像地址到全局
                application = (MyApplication) getApplication();
                application.setNickName(nickName);
                application.setAvatar(avatar);
                // userName is the typed or stored name, not the pfuser value returned by the
                // server.
                application.setUserName(userName);
                application.setArea_id(area_id);
                // During auto-login the activity has already called finish, so this check stops it
                // from saving again and opening a second main screen; the profile values above are
                // still stored.
                if (!isFinishing()) {
                    loginToMain();//点击登录后按本次请求的结果登录
                }
            }
        };
        if (autoLogin) {
            new Thread(networkTask).start();//自动登录时取回昵称、头像和区域
        }
    }

    /**
     * 输入框文本监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            userName = nameEdt.getText().toString().trim();
            userPass = passEdt.getText().toString().trim();
            // The login button gets its click listener only after both fields are non-empty, so
            // onClick never sees a null userName or userPass.
            if (userName.equals("") || userPass.equals("")) {
                loginBtn.setClickable(false);
            } else {
                loginBtn.setClickable(true);
                loginBtn.setOnClickListener(LoginActivity.this);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Refreshes both values after every non-empty edit so the latest trimmed text is what
            // the worker sends.
            if (s.length() != 0) {
                userName = nameEdt.getText().toString().trim();
                userPass = passEdt.getText().toString().trim();
            }
        }
    };


    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            // Blocking call made on a background thread, waiting at most 3000 ms.
            PhalApiClientResponse response = PhalApiClient.create()
                    .withHost("http://app-server.example/api/public/zhfp/")
                    .withService("User.UserLogin")
                    .withParams("pfuser", userName)
                    .withParams("pfpsw", userPass)
                    .withTimeout(3000)
                    .request();
            int ret = response.getRet();
            if (ret == 200) {
                JSONObject jsonResult, jsonObject;
                try {
                    jsonObject = new JSONObject(response.getData());
                    User.DataBean dataBean = new User.DataBean();
                    User.DataBean.InfoBean infoBean = new User.DataBean.InfoBean();
                    dataBean.setStatus(jsonObject.getString("status"));
                    statue = jsonObject.getString("status");
                    if (statue.equals("true")) {
                        // The "info" value is a JSON object stored as a string, so it is parsed
                        // again; a missing key such as manage_area throws JSONException, and then
                        // neither list gets an entry for this reply.
                        jsonResult = new JSONObject(jsonObject.getString("info"));
                        infoBean.setId(jsonResult.getString("id"));
                        infoBean.setUser_type(jsonResult.getString("user_type"));
                        infoBean.setNickname(jsonResult.getString("nickname"));
                        infoBean.setUsername(jsonResult.getString("username"));
                        infoBean.setPassword(jsonResult.getString("password"));
                        infoBean.setAvatar(jsonResult.getString("avatar"));
                        infoBean.setManage_area(jsonResult.getString("manage_area"));
                        infoBean.setManage_village(jsonResult.getString("manage_village"));
                        infoList.add(infoBean);
                    } else {
                        // On failure "info" is plain text, which the handler later reads back as
                        // the toast message.
                        dataBean.setInfo(jsonObject.getString("info"));
                    }
                    dataList.add(dataBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String value = response.getMsg();
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("value", value);
            msg.setData(bundle);
            handler.sendMessage(msg);
            // Closes the dialog opened by onClick once the reply has been posted.
            WeiboDialogUtils.closeDialog(loading);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // A result of 0 from Utils.isNetworkAvailable is treated as no connection, and no
                // request is made.
                if (Utils.isNetworkAvailable(this) == 0) {
                    Utils.showToast(LoginActivity.this, "当前无网络状态");
                } else {
                    loading = WeiboDialogUtils.createLoadingDialog(LoginActivity.this, "登录中...");
                    new Thread(networkTask).start();
                }
                break;
            default:
                break;
        }
    }

    private void loginToMain() {
        // Only the exact status "true" counts as success; a null status, left when the first
        // request was not 200 or its JSON failed, falls to the toast branch.
        if (statue != null && !statue.equals("") && statue.equals("true")) {
            editor = sharePreference.edit();
            editor.putString("name", userName);
            editor.putString("pass", userPass);
            // Saving autoLogin as true makes the next start skip this form; ChangePassActivity
            // removes these keys after a password change.
            editor.putBoolean("autoLogin", true);
            editor.commit();
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            Utils.showToast(LoginActivity.this, "登录成功");
        } else {
            Utils.showToast(LoginActivity.this, mess);
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text; unchecked masks it again.
        if (isChecked) {  //设置密码可见
            passEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {// 设置密码隐藏
            passEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void onBackPressed() {
        // Calling finish after super ends the activity even if the default back handling did not.
        super.onBackPressed();
        finish();
    }
}
