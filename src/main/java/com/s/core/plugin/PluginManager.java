/*
 * A singleton registry of Plugin instances, kept in the order they were added. A plugin can be
 * added as an object or created by reflection from a class. A second plugin with the same class
 * name is rejected. loadDefaultPlugins tries a fixed list of wrapper class names and skips any the
 * app does not contain. Lookups by class, name, assignable type or tag return the first match in
 * list order. The lifecycle methods forward each Activity callback to every plugin in that same
 * order.
 */
package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Plugin Manager
 */
public final class PluginManager {

    /**
     * Class names loaded by reflection in loadDefaultPlugins; a name with no matching class is
     * skipped without error.
     */
    private final String[] wrapperClassNames = {
            "com.s.plugin.platform.SPlatformWrapper",
            "com.s.plugin.share.SShareWrapper"
    };

    /**
     * List order decides which plugin a lookup returns and the order in which callbacks reach
     * plugins.
     */
    private List<Plugin> plugins;

    private PluginManager() {
        plugins = new ArrayList<Plugin>();
    }

    private static PluginManager instance;

    public static PluginManager getInstance() {
        if (null == instance) {
            instance = new PluginManager();
        }
        return instance;
    }

    public boolean addPlugin(final Plugin newPlugin) {
        // Short-circuits: null returns false, a plugin whose class name is already registered
        // returns false, and otherwise the result of the list add is returned.
        return null != newPlugin && null == findByClass(newPlugin.getClass()) && plugins.add(newPlugin);
    }

    /**
     * 注册类
     */
    public boolean registerClass(Class<?> registerClass) {
        boolean registerSuccess = false;
        if (null != registerClass && null == findByClass(registerClass)) {
            try {
                // newInstance needs an accessible no-argument constructor. Any exception,
                // including a class that is not a Plugin, is printed, and registration then
                // reports false.
                Plugin plugin = (Plugin) registerClass.newInstance();
                registerSuccess = addPlugin(plugin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return registerSuccess;
    }

    /**
     * Matches by class name string rather than Class identity.
     */
    public Plugin findByClass(Class<?> findClass) {
        for (Plugin plugin : plugins) {
            if (plugin.getClass().getName().equals(findClass.getName())) {
                return plugin;
            }
        }
        return null;
    }

    public Plugin findByName(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getClass().getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * isAssignableFrom lets a superclass or interface match. For example,
     * findByType(PlatformPlugin.class) returns the first plugin that extends or implements it.
     */
    public Plugin findByType(Class<?> type) {
        for (Plugin plugin : plugins) {
            // 父类赋值
            if (type.isAssignableFrom(plugin.getClass())) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Tags are not checked for uniqueness, so the earliest plugin with an equal tag wins.
     */
    public Plugin findByTag(int tag) {
        for (Plugin plugin : plugins) {
            if (tag == plugin.getTag()) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Reaches only plugins registered at the time of the call.
     */
    public void attachActivity(Activity activityReference) {
        for (Plugin plugin : plugins) {
            plugin.attachActivity(activityReference);
        }
    }

    /**
     * Names already present are skipped before reflection. A class that loads but cannot be
     * created is handled inside registerClass.
     */
    public void loadDefaultPlugins() {
        for (String className : wrapperClassNames) {
            Plugin exist = findByName(className);
            if (null == exist) {
                try {
                    Class<?> clazz = Class.forName(className);
                    registerClass(clazz);
                } catch (ClassNotFoundException e) {
                    // 没有找到则不做处理
                }
            }
        }
    }

    /**
     * An exception thrown by one plugin ends the loop, so later plugins miss the callback; the
     * same holds for each forwarding method below.
     */
    public void onStart() {
        for (Plugin plugin : plugins) {
            plugin.onStart();
        }
    }

    public void onPause() {
        for (Plugin plugin : plugins) {
            plugin.onPause();
        }
    }

    public void onResume() {
        for (Plugin plugin : plugins) {
            plugin.onResume();
        }
    }

    public void onStop() {
        for (Plugin plugin : plugins) {
            plugin.onStop();
        }
    }

    public void onDestroy() {
        for (Plugin plugin : plugins) {
            plugin.onDestroy();
        }
    }

    public void onRestart() {
        for (Plugin plugin : plugins) {
            plugin.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        for (Plugin plugin : plugins) {
            plugin.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Plugin plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (Plugin plugin : plugins) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (Plugin plugin : plugins) {
            plugin.onWindowFocusChanged(hasFocus);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (Plugin plugin : plugins) {
            plugin.onSaveInstanceState(outState);
        }
    }

    public void onBackPressed() {
        for (Plugin plugin : plugins) {
            plugin.onBackPressed();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        for (Plugin plugin : plugins) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Plugins stay in the list after release.
     */
    public void release() {
        for (Plugin plugin : plugins) {
            plugin.release();
        }
    }

}
