/*
 * Listener told when an SDK screen is shown and when it is dismissed.
 */
package com.qualevel.gamesdk.callback;

/**
 * 界面显示/关闭回调
 */
public interface ShowViewCallback {
    void onViewShow();

    void onViewDismiss();
}
