/*
 * A singleton, created on first use, that finds the share plugin in PluginManager and passes share
 * requests to it.
 */
package com.sy.framework.share;

import com.s.core.common.Logger;
import com.s.core.plugin.PluginManager;
import com.s.plugin.share.SShareWrapper;

import java.util.Map;

/**
 * 分享入口，转交给分享插件
 */
public final class SYSDKShare {

    private static SYSDKShare instance;

    private SYSDKShare() {
    }

    public static SYSDKShare getInstance() {
        if (null == instance) {
            instance = new SYSDKShare();
        }
        return instance;
    }

    public void doShare(Map<String, Object> contents, int requestCode) {
        SShareWrapper sharePlugin = (SShareWrapper) PluginManager.getInstance().findByType(SShareWrapper.class);
        // Without a share plugin the call returns quietly. The message is logged only in debug
        // mode, and the caller gets no signal.
        if (null == sharePlugin) {
            Logger.debug("没有分享插件");
            return;
        }
        sharePlugin.share(contents, requestCode);
    }
}
