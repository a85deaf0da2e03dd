/*
 * Wraps an AlertDialog whose buttons call the stored listeners but do not close it; only dismiss()
 * or other code closes it. The setters configure the builder, so they must come before show().
 * setMessage alone also updates a dialog that is already shown.
 */
package com.fennolor.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.View;

/** A non-cancelable alert dialog whose buttons run their listeners without closing it. */
public class PermissionAlerDialog {
    private AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    private SparseArray<DialogInterface.OnClickListener> mListeners = new SparseArray<DialogInterface.OnClickListener>();

    protected PermissionAlerDialog(Context context) {
        // Not cancelable, so the back key and outside touches do not close it.
        mBuilder = new AlertDialog.Builder(context).setCancelable(false);
    }

    public void setTitle(String title) {
        mBuilder.setTitle(title);
    }

    public void setMessage(String message) {
        if (mDialog != null) {
            mDialog.setMessage(message);
        } else {
            mBuilder.setMessage(message);
        }
    }

    public void setNegative(String text) {
        // The null listener only creates the button; show() attaches the real click handling.
        mBuilder.setNegativeButton(text, null);
    }

    public void setPositive(String text) {
        mBuilder.setPositiveButton(text, null);
    }

    public void setOnDismiss(DialogInterface.OnDismissListener listener) {
        mBuilder.setOnDismissListener(listener);
    }

    public void setOnClickListener(int which, DialogInterface.OnClickListener listener) {
        mListeners.put(which, listener);
    }

    /**
     * Listeners go onto the buttons after show() because getButton returns the views only once the
     * dialog is shown. A View listener replaces the default one that dismisses. Each key must be a
     * button set through setPositive or setNegative, such as DialogInterface.BUTTON_POSITIVE.
     */
    public void show() {
        mDialog = mBuilder.create();
        mDialog.show();
        for (int i = 0; i < mListeners.size(); i++) {
            final int which = mListeners.keyAt(i);
            final DialogInterface.OnClickListener listener = mListeners.valueAt(i);
            mDialog.getButton(which).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(mDialog, which);
                }
            });
        }
    }

    /**
     * Valid only after show(), which creates mDialog.
     */
    public void dismiss() {
        mDialog.dismiss();
    }
}
