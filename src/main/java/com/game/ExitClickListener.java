/*
 * Ends the process with exit status 0 when the crash dialog's button is clicked, whatever its
 * index.
 */
package com.game;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final CrashDialogThread owner;

    ExitClickListener(CrashDialogThread owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
