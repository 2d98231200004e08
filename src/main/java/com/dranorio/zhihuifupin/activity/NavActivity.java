/*
 * Declares an activity with no behavior beyond the platform Activity defaults.
 */
package com.dranorio.zhihuifupin.activity;

import android.app.Activity;

public class NavActivity extends Activity {

}
