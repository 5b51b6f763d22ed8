/*
 * Stores HTTP requests that got no answer in a local SQLite table, then resends them and keeps
 * each row's retry count. The store is a lazily created singleton. init must run first; until then
 * isReady is false, so insert, delete and update return false and queryAll returns null. insert
 * saves a request with a fresh UUID and retry count 0. resendAll reads every row back, rebuilds
 * each as a CachedRequest and sends it. Each reply's callback deletes the row on success or after
 * maxRetryCount failures; otherwise it stores the incremented count. Params are saved as their
 * toString text and rebuilt by parseParams.
 */
package com.s.core.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 异常请求缓存存储
 */
public final class RequestCacheStore {

    /**
     * Stays null until init is called; isReady depends on it.
     */
    private SQLiteOpenHelper dbHelper;

    private final String DB_NAME = "ht_game_proxy_request_cache.db";

    private final int DB_VERSION = 1;

    private final String TABLE_NAME = "history";

    /**
     * A row starts at 0. With a limit of 5, the fifth failed resend raises the count from 4 to 5,
     * and the row is deleted instead of updated.
     */
    private int maxRetryCount = 5;

    private List<HttpRequest> requests = new ArrayList<HttpRequest>();

    private RequestCacheStore() {
    }

    private static RequestCacheStore instance;

    public static RequestCacheStore getInstance() {
        if (null == instance) {
            instance = new RequestCacheStore();
        }
        return instance;
    }

    /**
     * Only builds the helper. The database file is opened, and onCreate runs, on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public void init(Context context) {
        dbHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase sqLiteDatabase) {
                // queryAll reads columns by position, so this column order must match the indexes
                // 0 to 4 used there.
                String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                        " (req_id CHAR(30), " +
                        "http_mode INTEGER, " +
                        "url TEXT, " +
                        "params TEXT, " +
                        "retry_count INTEGER" +
                        ")";
                sqLiteDatabase.execSQL(sql);
            }

            @Override
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

            }
        };
    }

    /**
     * 缓存一个没有收到应答的请求
     */
    public boolean insert(HttpRequest request) {
        // Returns true only when the store is ready and SQLite's insert returns a row id other
        // than -1.
        boolean result = false;
        if (isReady()) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // A new random id is made for each call, so inserting the same request twice stores
            // two separate rows.
            values.put("req_id", UUID.randomUUID().toString());
            values.put("http_mode", request.httpMode);
            values.put("url", request.url);
            // Stored as text and later split on commas and '=' by parseParams, so the value must
            // survive that round trip.
            values.put("params", request.params.toString());
            values.put("retry_count", 0);
            if (-1 != db.insert(TABLE_NAME, null, values)) {
                result = true;
            }
        }
        return result;
    }

    public List<CachedRequest> queryAll() {
        List<CachedRequest> list = null;
        if (isReady()) {
            list = new ArrayList<CachedRequest>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // All-null arguments select every column of every row, in table order.
            Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    CachedRequest model = new CachedRequest();
                    // Indexes 0 to 4 follow the column order in the CREATE TABLE statement.
                    model.reqId = cursor.getString(0).trim();
                    model.httpMode = cursor.getInt(1);
                    model.url = cursor.getString(2).trim();
                    model.params = parseParams(cursor.getString(3).trim());
                    model.retryCount = cursor.getInt(4);
                    list.add(model);
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    public boolean deleteById(String reqId) {
        boolean result = false;
        if (isReady()) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            long i = db.delete(TABLE_NAME, "req_id = ?", new String[]{reqId});
            if (-1 != i) {
                result = true;
            }
        }
        return result;
    }

    public boolean updateRetryCount(String reqId, int retryCount) {
        boolean result = false;
        if (isReady()) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put("retry_count", retryCount);
            long i = db.update(TABLE_NAME, values, "req_id = ?", new String[]{reqId});
            if (-1 != i) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Order matters. prepare runs first, then the callback is attached, then the request is sent.
     * The failure branch adds one to the retryCount loaded by queryAll. For example, a row read at
     * 2 that fails again is stored as 3.
     */
    public void resendRequest(final CachedRequest requestCache) {
        if (null != requestCache) {
            requestCache.prepare();
            requestCache.setCallback(new ResponseCallback() {
                @Override
                public void onSuccess(String responseJson) {
                    deleteById(requestCache.reqId);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    int retryCount = requestCache.retryCount + 1;
                    if (retryCount >= maxRetryCount) {
                        deleteById(requestCache.reqId);
                    } else {
                        updateRetryCount(requestCache.reqId, retryCount);
                    }
                }
            });
            requestCache.send();
        }
    }

    /**
     * Sends each stored row without waiting for earlier replies. Nothing is sent when the store is
     * not ready.
     */
    public void resendAll() {
        List<CachedRequest> requestCaches = queryAll();
        if (null != requestCaches) {
            for (CachedRequest model : requestCaches) {
                resendRequest(model);
            }
        }
    }

    /**
     * Calling getReadableDatabase here opens, and on first use creates, the database file.
     */
    private boolean isReady() {
        return null != dbHelper && null != dbHelper.getReadableDatabase();
    }

    /**
     * 解析 '{aa=2, bb=3, cc=4}' 格式的参数
     */
    private Map<String, String> parseParams(String paramString) {
        // Expects a map's toString form. Every comma piece must contain '='; "{}" leaves one empty
        // piece, and reading index 1 then throws. A value containing ',' is split.
        Map<String, String> params = new HashMap<String, String>();
        // For example, "{aa=2, bb=3}" becomes "aa=2, bb=3" and then the pieces "aa=2" and " bb=3",
        // which are trimmed below.
        String[] kvs = paramString.replace("{", "").
                replace("}", "").
                trim().
                split(",");
        for (String kv : kvs) {
            // A limit of 2 keeps any further '=' in the value: "a=b=c" gives key "a" and value
            // "b=c".
            String[] valueStrings = kv.split("=", 2);
            params.put(valueStrings[0].trim(),
                    valueStrings[1].trim());
        }
        return params;
    }
}
