/*
 * A LinkedHashMap of request parameters that skips null values on add. It can render itself as a
 * key-sorted map, as an unencoded query string or as a plain ordered copy.
 */
package com.s.core.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数，保持加入顺序
 */
public class ParamMap<K, V> extends LinkedHashMap<K, V> {

    public ParamMap(Map<K, V> map) {
        super(map);
    }

    /**
     * 加入一对参数，值为 null 时忽略
     */
    public void add(K key, V value) {
        if (null != value) {
            put(key, value);
        }
    }

    /**
     * TreeMap orders keys naturally, so every key must be comparable with the others, and a null
     * key throws.
     */
    public Map<K, V> toSortedMap() {
        return new TreeMap<K, V>(this);
    }

    /**
     * 按当前顺序拼成 k=v&k=v，不做编码
     */
    public String toQueryString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<K, V> entry : entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Entries b=2 then a=1, added in that order, give "b=2&a=1"; an empty map gives an
            // empty string.
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    public Map<K, V> toMap() {
        return new LinkedHashMap<K, V>(this);
    }
}
