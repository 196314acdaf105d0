/*
 * EventReporter that logs the event id, then each parameter key and value as separate lines under
 * the "report" tag.
 */
package com.game;

import android.content.Context;

import java.util.Map;

/*
 * 所有事件的触发记录参数只在log中记录
 */
public class LogEventReporter extends EventReporter {

    @Override
    public void onEvent(Context context, String eventId, Map params) {
        DebugUtil.assertNotNull(params);

        DebugLog.log("report", "发生事件：" + eventId);
        // If the assertion call returns, a null map only skips the loop, so the event id alone is
        // logged.
        if (params != null) {
            for (Object o : params.entrySet()) {
                // The map is raw, so each entry is cast before its key and value are read.
                Map.Entry entry = (Map.Entry) o;
                DebugLog.log("report", "key：" + entry.getKey());
                DebugLog.log("report", "value：" + entry.getValue());
            }
        }
    }
}
