/*
 * Shows the search screen and leaves it through normal back navigation when either the back frame
 * or the back text is tapped.
 */
package com.dranorio.zhihuifupin.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranorio.zhihuifupin.R;

public class DoSearchActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView backTv;
    private FrameLayout backfl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_do_activity);
        backfl =  (FrameLayout) this.findViewById(R.id.fl_Left);
        backTv = (TextView) this.findViewById(R.id.back_tv);
        backTv.setOnClickListener(this);
        backfl.setOnClickListener(this);
    }

    /**
     * Both back views call onBackPressed rather than finish, so the default back handling still
     * applies.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                onBackPressed();
                break;
            case R.id.back_tv:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
