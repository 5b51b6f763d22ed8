/*
 * Uses Robolectric to check two things. Starting AppActivity registers the default platform and
 * share plugins, attaches the activity to both and forwards lifecycle calls. registerClass refuses
 * null, classes that are not plugins, and classes already registered.
 */
package com.s.core.plugin;

import com.s.plugin.platform.SPlatformWrapper;
import com.s.plugin.share.SShareWrapper;
import com.sydador.bfxtwxyb.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    /**
     * 记录收到的生命周期调用
     */
    public static class RecordingPlugin extends Plugin {
        /**
         * RecordingPlugin is public and static with the implicit no-argument constructor, so
         * registerClass can create it, and calls keeps event names in arrival order.
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        public int getTag() {
            return 99;
        }

        @Override
        public void onPause() {
            calls.add("pause");
        }

        @Override
        public void onResume() {
            calls.add("resume");
        }
    }

    @Test
    public void startRegistersAttachesAndForwards() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        PluginManager manager = PluginManager.getInstance();

        Plugin platform = manager.findByTag(SPlatformWrapper.TAG);
        Plugin share = manager.findByTag(SShareWrapper.TAG);
        assertTrue(platform instanceof SPlatformWrapper);
        assertTrue(share instanceof SShareWrapper);
        // findByType with the base class returns the platform plugin, not the share plugin,
        // although both match.
        assertSame(platform, manager.findByType(Plugin.class));
        assertSame(controller.get(), platform.activity);
        assertSame(controller.get(), share.activity);

        // Although it is registered after setup, the new plugin still receives the following pause
        // and resume, in that order.
        assertTrue(manager.registerClass(RecordingPlugin.class));
        controller.pause().resume();
        assertEquals(Arrays.asList("pause", "resume"), ((RecordingPlugin) manager.findByClass(RecordingPlugin.class)).calls);
    }

    @Test
    public void registerClassRefusesNullNonPluginAndRepeat() {
        PluginManager manager = PluginManager.getInstance();
        // Loading the defaults again leaves SPlatformWrapper registered, so the third call must
        // fail as a repeat.
        manager.loadDefaultPlugins();
        assertFalse(manager.registerClass(null));
        assertFalse(manager.registerClass(String.class));
        assertFalse(manager.registerClass(SPlatformWrapper.class));
    }
}
