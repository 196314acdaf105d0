/*
 * Shows the report built by its CrashHandler in an alert dialog that cannot be cancelled, and
 * whose only button ends the process.
 */
package com.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.WindowManager;

class CrashDialogThread extends Thread {
    final CrashHandler crashHandler;

    CrashDialogThread(CrashHandler handler) {
        crashHandler = handler;
    }

    @Override
    public void run() {
        try {
            // This new thread has no Looper of its own; prepare and loop let it show the dialog
            // and handle the button click.
            Looper.prepare();
            Dialog dialog =
                    new AlertDialog.Builder(crashHandler.context)
                            .setTitle("很抱歉，游戏崩溃了:")
                            .setCancelable(false)
                            .setMessage(crashHandler.report)
                            .setNeutralButton("灭了它！",
                                    new ExitClickListener(this)).create();
            final WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
            // The system-error window type lets the dialog appear as a system window instead of
            // belonging to an activity window.
            param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            dialog.getWindow().setAttributes(param);
            dialog.show();
            // Blocks here until the button ends the process.
            Looper.loop();
        } catch (Exception e) {
            // If the dialog cannot be shown, the process exits at once.
            GameLog.warn("异常捕捉器本身异常！");
            e.printStackTrace();
            System.exit(0);
        }
    }
}
