/*
 * Lets a signed-in user change the password. Three input fields are watched, and the save button
 * only gets its click listener once all three are filled. A tap checks that the two new entries
 * match, then starts a background request with the user name, old password and new password. The
 * worker thread parses the reply into the shared lists and fields, then posts a message to a
 * main-thread handler, which reads back the status and calls onChanged. On a "true" status the
 * saved login data is cleared and the login screen is opened; otherwise the server's info text is
 * shown.
 */
package com.dranorio.zhihuifupin.activity;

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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranorio.zhihuifupin.MyApplication;
import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.model.User;
import com.dranorio.zhihuifupin.net.PhalApiClient;
import com.dranorio.zhihuifupin.net.PhalApiClientResponse;
import com.dranorio.zhihuifupin.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @DESC:修改密码Activity
 */
public class ChangePassActivity extends AppCompatActivity implements View.OnClickListener {
    //修改密码Views
    private FrameLayout backLayout;
    private TextView titleTV;
    private TextView saveTV;
    private EditText oldPassEdt, newPassEdt, ensurePassEdt;
    //Fields
    private Handler handler;
    private SharedPreferences sharedPreferences;
    private MyApplication application;
    private boolean isEmpty = true;

    /**
     * Filled by the worker thread and read by the handler; entries are only appended, so the
     * handler's loops end on the values of the most recent reply.
     */
    private ArrayList<User.DataBean.InfoBean> infoList = new ArrayList<>();
    private ArrayList<User.DataBean> dataList = new ArrayList<>();
    /**
     * statue holds the server's status string and mess holds its info text when the status is not
     * "true"; oldPass, newPass and ensurePass hold the trimmed field text that the text watcher
     * keeps current.
     */
    private String mess, statue, userName, oldPass, newPass, ensurePass;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pass);
        application = (MyApplication) getApplication();
        // Sent as pfuser in the request; the handler can replace it with the username from a
        // successful reply.
        userName = application.getUserName();
        initView();
        initData();
    }

    private void initView() {
        backLayout = (FrameLayout) findViewById(R.id.fl_Left);
        titleTV = (TextView) this.findViewById(R.id.title);
        titleTV.setText("修改密码");
        saveTV = (TextView) this.findViewById(R.id.ensure);
        oldPassEdt = (EditText) this.findViewById(R.id.old_pass);
        newPassEdt = (EditText) this.findViewById(R.id.new_pass);
        ensurePassEdt = (EditText) this.findViewById(R.id.ensure_new_pass);
        oldPassEdt.addTextChangedListener(textWatcher);
        newPassEdt.addTextChangedListener(textWatcher);
        ensurePassEdt.addTextChangedListener(textWatcher);
        //Listners
        backLayout.setOnClickListener(this);
    }

    public void initData() {
        // The handler is created on the main thread, so handleMessage runs there and can safely
        // touch views and start activities after the worker thread posts to it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                String val = bundle.getString("value");
                Log.i("mylog", "请求结果为-->" + val);
                // If the request failed or its JSON could not be parsed, nothing was appended, so
                // statue keeps its previous value.
                for (int i = 0; i < dataList.size(); i++) {
                    User.DataBean user = dataList.get(i);
                    statue = user.getStatus();
                }

                for (int i = 0; i < infoList.size(); i++) {
                    User.DataBean.InfoBean info = infoList.get(i);
                    userName = info.getUsername();
                }
                onChanged();
            }
        };

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                finish();
                break;
            case R.id.ensure:
                onSave();
                break;
            default:
                break;
        }
    }

    // 两次新密码一致时才发送一次修改请求，结果由 handler 交给 onChanged
    private void onSave() {
        // ensurePass is non-null here because the click listener is only attached after the
        // watcher has read all three fields as non-empty; the comparison is exact, so "abc"
        // against "abd" shows the mismatch toast.
        if (ensurePass.equals(newPass)) {
            new Thread(networkTask).start();
        } else {
            Utils.showToast(ChangePassActivity.this, "两次密码不一致");
        }
    }

    private void onChanged() {
        if (statue != null && statue.equals("true")) {
            // Removing name, pass and autoLogin from "userInfo" makes the login screen start with
            // empty fields and stops it from signing in automatically with the old password.
            sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("name");
            editor.remove("pass");
            editor.remove("autoLogin");
            editor.commit();
            Intent intent = new Intent(ChangePassActivity.this, LoginActivity.class);
            startActivity(intent);
            Utils.showToast(ChangePassActivity.this, "密码修改成功");
            finish();

        } else {
            Utils.showToast(ChangePassActivity.this, mess);
        }

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            oldPass = oldPassEdt.getText().toString().trim();
            newPass = newPassEdt.getText().toString().trim();
            ensurePass = ensurePassEdt.getText().toString().trim();
            // Empty fields only make the button unclickable; once all three have text, setting the
            // listener also makes the view clickable again, because View.setOnClickListener does
            // that.
            if (oldPass.equals("") || newPass.equals("") || ensurePass.equals("")) {
                saveTV.setClickable(false);
            } else {
                saveTV.setOnClickListener(ChangePassActivity.this);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-reads all three fields after each non-empty edit so the values sent match the
            // final text.
            if (s.length() != 0) {
                oldPass = oldPassEdt.getText().toString().trim();
                newPass = newPassEdt.getText().toString().trim();
                ensurePass = ensurePassEdt.getText().toString().trim();
            }
        }
    };

    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            // Runs on a plain thread; the request blocks for up to 3000 ms and sends the user name
            // with the old and new passwords.
            PhalApiClientResponse subResponse = PhalApiClient.create()
                    .withHost("http://app-server.example/api/public/zhfp/")
                    .withService("User.ChangeUserPassword")
                    .withParams("pfuser", userName)
                    .withParams("pfpsw", oldPass)
                    .withParams("pfnewpsw", newPass)
                    .withTimeout(3000)
                    .request();
            int ret = subResponse.getRet();
            // Only a ret of 200 is parsed; any other code skips straight to posting the message,
            // so the handler sees no new entries.
            if (ret == 200) {
                JSONObject jsonResult, jsonObject2;
                try {
                    jsonObject2 = new JSONObject(subResponse.getData());
                    User.DataBean dataBean = new User.DataBean();
                    User.DataBean.InfoBean infoBean = new User.DataBean.InfoBean();
                    dataBean.setStatus(jsonObject2.getString("status"));
                    statue = jsonObject2.getString("status");
                    if (statue.equals("true")) {
                        // On success "info" is itself a JSON object serialized as a string, so it
                        // is parsed a second time to read the user fields.
                        jsonResult = new JSONObject(jsonObject2.getString("info"));
                        infoBean.setId(jsonResult.getString("id"));
                        infoBean.setNickname(jsonResult.getString("nickname"));
                        infoBean.setUsername(jsonResult.getString("username"));
                        infoBean.setPassword(jsonResult.getString("password"));
                        infoBean.setAvatar(jsonResult.getString("avatar"));
                        infoList.add(infoBean);
                    } else {
                        dataBean.setInfo(jsonObject2.getString("info"));
                        mess = jsonObject2.getString("info");
                    }
                    dataList.add(dataBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String value = subResponse.getMsg();
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("value", value);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    };


}
