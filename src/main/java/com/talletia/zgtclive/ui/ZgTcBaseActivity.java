/*
 * Fixes the setup order for the live-module screens: parseIntent runs first so initView can use
 * intent values, and views exist before loadData's results need them.
 */
package com.talletia.zgtclive.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * 直播模块页面的基类：onCreate 里依次调用 parseIntent、initView、loadData
 */
public abstract class ZgTcBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        initView();
        loadData();
    }

    /** 读取 intent 参数 */
    public abstract void parseIntent();

    /** 创建视图 */
    public abstract void initView();

    /** 加载数据 */
    public abstract void loadData();
}
