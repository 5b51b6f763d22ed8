/*
 * Base class for activity-bound plugins. Each one reports a tag and keeps the Activity passed to
 * attachActivity. It may override any of the empty lifecycle hooks, which AppActivity forwards
 * through PluginManager.
 */
package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 插件基类；由 PluginManager 通过公有无参构造创建，生命周期方法默认不做处理
 */
public abstract class Plugin {

    /**
     * Null until attachActivity runs, and subclasses such as SShareWrapper use it to start
     * activities.
     */
    protected Activity activity;

    /**
     * Tests look plugins up by this value: 1 for the platform plugin and 2 for sharing.
     */
    public abstract int getTag();

    public void attachActivity(Activity activityReference) {
        this.activity = activityReference;
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onBackPressed() {
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    public void release() {
    }
}
