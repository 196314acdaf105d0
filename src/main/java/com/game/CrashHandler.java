/*
 * Takes the root cause of an uncaught exception and lets an optional CrashListener react to it. It
 * then builds a text report of the cause's class, message and stack frames, and starts a
 * CrashDialogThread that reads context and report from this object.
 */
package com.game;

import android.content.Context;

/**
 * Shows the crash details of an uncaught exception in a dialog, and then exits.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    Context context;
    String report;
    private CrashListener listener;

    public CrashHandler(Context c) {
        context = c;
    }

    public void setListener(CrashListener l) {
        listener = l;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        // Only the innermost cause is reported; for example, a RuntimeException that wraps an
        // IOException is reported as the IOException.
        while (e.getCause() != null) {
            e = e.getCause();
        }
        if (listener != null) {
            listener.onCrash(context, e);
        }

        StackTraceElement[] elements = e.getStackTrace();
        String msg = e.getMessage();

        // Class.toString gives "class a.b.Foo", so removing the prefix leaves the qualified name.
        String cls = e.getClass().toString().replace("class ", "");
        report = cls + ": " + (msg == null ? "" : msg) + "\n";

        for (StackTraceElement ele : elements) {
            report = report + ele.toString() + "\n";
        }

        new CrashDialogThread(this).start();
    }

}
