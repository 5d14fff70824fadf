/*
 * Forwards process lifecycle events to AppOpenManager: only an ON_START event outside the
 * any-event pass reaches receiver.onStart, and when a logger is supplied, the call runs only if
 * the logger approves it.
 */
package com.renlano.krishnawallpapers2024.activity;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    final AppOpenManager receiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.receiver = appOpenManager;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                if (!hasLogger || logger.approveCall("onStart", 1)) {
                    this.receiver.onStart();
                }
            }
        }
    }
}
