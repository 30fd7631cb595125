package com.dream.ningbo81890;

import android.app.ActivityGroup;

/**
 * 内嵌多个标签页Activity的主界面基类（标签页通过getLocalActivityManager()启动）
 */
public class BaseActivityGroup extends ActivityGroup {
}
