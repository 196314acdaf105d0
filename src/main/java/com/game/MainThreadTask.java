/*
 * SwitchViewListener that hands work to the shared handler. hideSwitchView posts a StartupTask,
 * while showSwitchView posts a LoaderNotifier and blocks until the class monitor is notified,
 * waiting again after an interrupt.
 */
package com.game;

public class MainThreadTask extends SwitchViewListener {
    @Override
    public void hideSwitchView() {
        SharedState.handler.post(new StartupTask(this));
    }

    @Override
    public void showSwitchView() {
        synchronized (MainThreadTask.class) {
            SharedState.handler.post(new LoaderNotifier(this));
            while (true) {
                try {
                    MainThreadTask.class.wait();
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
