/*
 * Wraps AlertDialog.Builder in a chaining API for a title, a message and one confirm button, each
 * given as a resource id. setCancelable(false) means back presses and outside taps do not close
 * the dialog.
 */
package com.qualevel.gamesdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 简单提示框 (标题, 内容, 确认按钮)
 */
public class MaterialDialog {

    private final AlertDialog.Builder builder;

    public MaterialDialog(Context context) {
        builder = new AlertDialog.Builder(context).setCancelable(false);
    }

    public MaterialDialog setTitle(int resId) {
        builder.setTitle(resId);
        return this;
    }

    public MaterialDialog setMessage(int resId) {
        builder.setMessage(resId);
        return this;
    }

    public MaterialDialog setPositiveButton(int resId, final View.OnClickListener listener) {
        builder.setPositiveButton(resId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Adapts the dialog click to a View listener by passing the clicked button view,
                // looked up from the button index.
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        });
        return this;
    }

    public void show() {
        builder.show();
    }
}
