/*
 * Shares plain text through the system chooser, under tag 2.
 */
package com.s.plugin.share;

import android.content.Intent;

import com.s.core.plugin.Plugin;

import java.util.Map;

/**
 * 分享插件，用系统的分享选择框分享文字
 */
public class SShareWrapper extends Plugin {

    public static final int TAG = 2;

    @Override
    public int getTag() {
        return TAG;
    }

    public void share(Map<String, Object> contents, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A missing text or title key becomes the text "null". The activity must be attached
        // before this runs, and requestCode comes back in onActivityResult.
        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(contents.get("text")));
        activity.startActivityForResult(Intent.createChooser(intent, String.valueOf(contents.get("title"))), requestCode);
    }
}
