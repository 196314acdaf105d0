package com.game;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/*
 * 自定义事件统计接口
 * 具体sdk的实现类在ReporterRegistry中创建
 */
public abstract class EventReporter {

    // 创建只含一个键值对的事件参数表
    public static Map newParams(String key, String value) {
        // Mutable raw map; CrashReporter keeps adding entries to it, so capacity 1 is only the
        // starting size.
        Map params = new HashMap(1);
        params.put(key, value);
        return params;
    }

    /**
     * 用于记录某一次事件的发生
     * @param context context
     * @param eventId 事件id
     * @param params 事件参数
     */
    public abstract void onEvent(Context context, String eventId, Map params);
}
