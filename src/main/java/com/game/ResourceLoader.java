/*
 * Contract for starting a resource load that reports its end through LoadCallback.
 */
package com.game;

import android.content.Context;

public interface ResourceLoader {
    void load(Context context, LoadCallback callback);
}
