/*
 * Runs an Android 6+ runtime-permission flow for an activity as a chain of non-cancelable dialogs.
 * The constructor splits the requested permissions into two groups and keeps only those still
 * denied. Ordinary permissions are reduced to one per permission group; WRITE_SETTINGS and
 * SYSTEM_ALERT_WINDOW are handled through settings screens. startRequest shows the first dialog,
 * whose buttons lead to ActivityCompat.requestPermissions. The activity must pass its
 * onRequestPermissionsResult call on to this object, which rechecks, shows per-group explanations
 * and then lets requestPermissionsInAll pick the next dialog. The two arrays, set to null once
 * nothing in them is denied, and the two timestamps are the state all steps share; the flow ends
 * by finishing the activity.
 */
package com.fennolor.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.M)
public class PermissionManager {
    /**
     * Pages through one explanation string per permission group: Next shows the following string
     * and dismisses after the last, Close dismisses at once, and every dismissal runs the finish
     * callback. With two strings, Next moves _index to 1 and shows the second, then to 2, which
     * equals the size, so the dialog closes.
     */
    class ExplainAlertDialog extends PermissionAlerDialog {

        int _index = -1;
        ArrayList<String> _explains;

        OnExplainFinishCallback _callback;

        protected ExplainAlertDialog(Context context, String title, String closeBtn, String nextBtn, ArrayList<String> permissionExplains, OnExplainFinishCallback callback) {
            super(context);
            _explains = permissionExplains;
            _callback = callback;
            _index = 0;


            setTitle(title);
            // The list must hold at least one string; showExplainDialog only builds this dialog
            // with a non-empty list.
            setMessage(_explains.get(0));
            setNegative(closeBtn);
            setPositive(nextBtn);

            // Both buttons end in dismiss, so onFinish is the single path onward from this dialog.
            setOnDismiss(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    _callback.onFinish();
                }
            });

            setOnClickListener(DialogInterface.BUTTON_NEGATIVE,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });

            setOnClickListener(DialogInterface.BUTTON_POSITIVE, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    _index += 1;
                    if (_index >= _explains.size()) {
                        dismiss();
                    } else {
                        setMessage(_explains.get(_index));
                    }
                }
            });
        }
    }

    /**
     * Same key PermissionRequestHelper uses for the Bundle extra that carries the permission list.
     */
    public static final String PERMISSIONS_TYPE = "permissions";

    /**
     * Used both for the runtime request and for the settings screens opened with
     * startActivityForResult; onRequestPermissionsResult ignores any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    private Activity mActivity;

    /**
     * Null means no ordinary permission is still denied; each helper returns null instead of an
     * empty array so the null tests in requestPermissions and requestPermissionsInAll hold.
     */
    private String[] mPermissions;
    /**
     * Filled as a side effect of filterPermissions; null once neither settings permission is
     * denied.
     */
    private String[] mSpecailPermissions;

    /**
     * Set just before the runtime request and when its result arrives; isCheckNotRequestAgain
     * compares the two.
     */
    private long mRequestTimestamp = 0;
    private long mResultTimestamp = 0;

    public PermissionManager(Activity act, String[] permissions) {
        mActivity = act;
        // filterPermissions also fills mSpecailPermissions, so it must run before the special list
        // is filtered below.
        mPermissions = filterPermissions(permissions);
        mPermissions = getDeniedPermissions(mPermissions);
        mSpecailPermissions = getDeniedSpecailPermissions(mSpecailPermissions);
    }

    /**
     * True while at least one ordinary permission is still denied after construction or after the
     * last result.
     */
    public boolean checkValid()
    {
        return mPermissions != null;
    }

    /**
     * The permissions and grantResults arguments are not used; both lists are rechecked against
     * the current grant state. The result time is taken first so isCheckNotRequestAgain can
     * measure the delay.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            mResultTimestamp = System.currentTimeMillis();
            mPermissions = getDeniedPermissions(mPermissions);
            mSpecailPermissions = getDeniedSpecailPermissions(mSpecailPermissions);
            showExplainDialog(mPermissions);
        }
    }

    /**
     * Only shows the pre-request dialog; the system request starts when its positive button is
     * pressed.
     */
    public void startRequest() {
        onPreRequest();
    }

    private void onPreRequest() {
        Builder builder = new Builder(mActivity);
        builder.setTitle(getStringByName("permission_title"));
        builder.setMessage(getStringByName("permission_prerequest_info"));
        builder.setNegativeButton(getStringByName("permission_btn_refused"), _onClick_CancelRequest);
        builder.setPositiveButton(getStringByName("permission_btn_start_request"), _onClick_StartRequest);

        AlertDialog dialog = builder.create();

        // Not cancelable, so back presses and outside taps cannot close it and every exit goes
        // through one of its buttons; the other dialogs here do the same.
        dialog.setCancelable(false);
        dialog.show();
    }

    private OnClickListener _onClick_StartRequest = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            requestPermissions();
        }
    };

    private OnClickListener _onClick_CancelRequest = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            onCancelRequest();
        }
    };

    /**
     * Shown when the user refuses; from here the user can only exit or start the request again.
     */
    private void onCancelRequest() {

        Builder builder = new Builder(mActivity);
        builder.setTitle(getStringByName("permission_title"));
        builder.setMessage(getStringByName("permission_requestcancel_info"));
        builder.setNegativeButton(getStringByName("permission_btn_exitgame"), _onClick_ExitGame);
        builder.setPositiveButton(getStringByName("permission_btn_request_again"), _onClick_RequestAgain);

        AlertDialog dialog = builder.create();

        dialog.setCancelable(false);
        dialog.show();
    }

    private OnClickListener _onClick_ExitGame = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            JHActivityManager.getInstance().exit();
        }
    };

    private OnClickListener _onClick_RequestAgain = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            requestPermissions();
        }
    };

    /**
     * Shown when ordinary permissions are still denied after the system dialog appeared; refusing
     * again leads to the cancel dialog.
     */
    private void onPermissionsRefused() {
        Builder builder = new Builder(mActivity);
        builder.setTitle(getStringByName("permission_title"));
        builder.setMessage(getStringByName("permission_refused_info"));
        builder.setNegativeButton(getStringByName("permission_btn_refused"), _onClick_CancelRequest);
        builder.setPositiveButton(getStringByName("permission_btn_request_again"), _onClick_RequestAgain);

        AlertDialog dialog = builder.create();

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shown when the system appears to have suppressed its dialog, which leaves the settings
     * screen as the remaining route.
     */
    private void onCheckNotRequestAgain() {
        Builder builder = new Builder(mActivity);
        builder.setTitle(getStringByName("permission_title"));
        builder.setMessage(getStringByName("permission_check_notshowagain_info"));
        builder.setNegativeButton(getStringByName("permission_btn_refused"), _onClick_CancelRequest);
        builder.setPositiveButton(getStringByName("permission_btn_goto_setting"), _onClick_GotoSetting);

        AlertDialog dialog = builder.create();

        dialog.setCancelable(false);
        dialog.show();
    }

    private OnClickListener _onClick_GotoSetting = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The pre-request dialog is shown before the settings screen opens, so it is on screen
            // again when the user comes back and can restart the request.
            onPreRequest();
            gotoSetting();
        }
    };

    /**
     * Shown once every ordinary permission is granted but a settings permission is still denied.
     */
    private void onPreRequestSpecailPermission(){
        Builder builder = new Builder(mActivity);
        builder.setTitle(getStringByName("permission_title"));
        builder.setMessage(getStringByName("permission_request_specail_permission_info"));
        builder.setNegativeButton(getStringByName("permission_btn_refused"), _onClick_CancelRequest);
        builder.setPositiveButton(getStringByName("permission_btn_goto_setting"), _onClick_RequestSpecailPermission);

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private OnClickListener _onClick_RequestSpecailPermission = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            requestSpecailPermission();
        }
    };

    /**
     * Example: if CAMERA and two permissions from one storage group are passed, CAMERA and the
     * first storage entry are kept. A permission whose group is null, or whose name PackageManager
     * does not know, is dropped. Returns null when no ordinary permission is left.
     */
    private String[] filterPermissions(String[] permissions) {
        ArrayList<String> requestPermission = new ArrayList<String>();
        ArrayList<String> requestPermissionGroup = new ArrayList<String>();
        ArrayList<String> specailPermission = new ArrayList<String>();
        if (permissions != null) {
            for (String permission : permissions) {
                if(isSpecailPermission(permission)){
                    specailPermission.add(permission);
                    continue;
                }
                try {
                    String permissionGroup = mActivity.getPackageManager().getPermissionInfo(permission, 0).group;
                    if (requestPermissionGroup.contains(permissionGroup) || permissionGroup == null) {
                        continue;
                    }
                    requestPermissionGroup.add(permissionGroup);
                    requestPermission.add(permission);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // The special list may be empty here; getDeniedSpecailPermissions then turns it into null.
        if(specailPermission!=null) {
            mSpecailPermissions = new String[specailPermission.size()];
            mSpecailPermissions = specailPermission.toArray(mSpecailPermissions);
        }
        if(requestPermission.size() == 0) {
            return null;
        }
        String[] result = new String[requestPermission.size()];
        result = requestPermission.toArray(result);
        return result;
    }

    /**
     * checkSelfPermission is the API 23 Activity method, matching the class's TargetApi. Returns
     * null for null input or when every permission is granted.
     */
    private String[] getDeniedPermissions(String[] permissions){
        if(permissions == null){
            return null;
        }
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for(String permission : permissions){
            if(mActivity.checkSelfPermission(permission)!=PackageManager.PERMISSION_GRANTED){
                deniedPermissions.add(permission);
            }
        }
        if(deniedPermissions.size()==0){
            return null;
        } else {
            String[] result = new String[deniedPermissions.size()];
            result = deniedPermissions.toArray(result);
            return result;
        }

    }

    /**
     * Decides the step after the explanations. If nothing is denied the activity finishes, and if
     * only settings permissions are denied their prompt is shown. Denied ordinary permissions lead
     * either to the settings route or to a request-again dialog.
     */
    private void requestPermissionsInAll() {
        if(mPermissions == null){
            if(mSpecailPermissions == null){
                mActivity.finish();
            } else {
                onPreRequestSpecailPermission();
            }
        } else {
            boolean hasCheckNotShowAgain = isCheckNotRequestAgain();
            if (hasCheckNotShowAgain) {
                onCheckNotRequestAgain();
            } else {
                onPermissionsRefused();
            }
        }
    }

    private void requestPermissions() {
        // With no ordinary permission left the special ones are requested; finishing the activity
        // when nothing is left to request is how the flow ends successfully.
        if(mPermissions==null){
            requestSpecailPermission();
        } else {
            mRequestTimestamp = System.currentTimeMillis();
            ActivityCompat.requestPermissions(mActivity, mPermissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Handles only the first denied special permission per call, opening the matching system
     * settings screen for this package. Its result comes back through the activity's
     * onActivityResult, not through onRequestPermissionsResult.
     */
    private void requestSpecailPermission(){
        if(mSpecailPermissions == null){
            mActivity.finish();
            return;
        }
        String permission = mSpecailPermissions[0];
        if("android.permission.WRITE_SETTINGS".equals(permission)){
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" +mActivity.getPackageName()));
            mActivity.startActivityForResult(intent, PERMISSION_REQUEST_CODE);
        } else if("android.permission.SYSTEM_ALERT_WINDOW".equals(permission)){
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" +mActivity.getPackageName()));
            mActivity.startActivityForResult(intent, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Names other than the two settings permissions are ignored. Example: if both are passed and
     * overlays are allowed but settings writes are not, the result holds only WRITE_SETTINGS.
     */
    private String[] getDeniedSpecailPermissions(String[] permissions){
        String[] result = null;
        if (permissions != null) {
            ArrayList<String> deniedPermissions = new ArrayList<>();
            for(String permission : permissions){
                if(permission.equals("android.permission.WRITE_SETTINGS")){
                    if(!Settings.System.canWrite(mActivity)){
                        deniedPermissions.add(permission);
                    }
                }
                if(permission.equals("android.permission.SYSTEM_ALERT_WINDOW")){
                    if(!Settings.canDrawOverlays(mActivity)){
                        deniedPermissions.add(permission);
                    }
                }
            }
            if(deniedPermissions.size()!=0){
                result = new String[deniedPermissions.size()];
                result = deniedPermissions.toArray(result);
            }
        }
        return result;
    }

    /**
     * Returns true only the first time it runs after install or a data clear, and stores false
     * straight away, so every later call returns false.
     */
    private boolean isFirstRun() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("dfbb_first_run",
                Context.MODE_PRIVATE);
        boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
        if (isFirstRun) {
            Editor editor = sharedPreferences.edit();
            editor.putBoolean("isFirstRun", false);
            editor.commit();
        }
        return isFirstRun;
    }

    // A denial that returns within 250 ms of the request means the system did not show the dialog
    private boolean isCheckNotRequestAgain() {
        // On the very first check a fast denial is still treated as a plain refusal.
        boolean firsttime = isFirstRun();
        if(firsttime) return false;
        // mPermissions is non-null here because the caller only gets here when it is. Example: a
        // request at 10000 ms and a result at 10180 ms give 10250 > 10180, so true; a result at
        // 10400 ms gives false.
        if(mRequestTimestamp +250 > mResultTimestamp&&mPermissions.length>0) return true;
        return false;
    }

    private void gotoSetting(){
        Intent i = new Intent(Settings.ACTION_SETTINGS);
        mActivity.startActivity(i);
    }

    private int getResId(String strResName, String strResType) {
        return mActivity.getResources().getIdentifier(strResName, strResType, mActivity.getPackageName());
    }

    /**
     * Looks a string up by resource name in the app's package; getIdentifier returns 0 for a
     * missing name, which becomes null here.
     */
    private String getStringByName(String strResourceName) {
        int nResID = getResId(strResourceName, "string");
        if (nResID == 0)
            return null;
        return mActivity.getResources().getString(nResID);
    }

    private boolean isSpecailPermission(String permission){
        if(permission.equals("android.permission.WRITE_SETTINGS")||
                permission.equals("android.permission.SYSTEM_ALERT_WINDOW"))
            return true;
        return false;
    }

    /**
     * With nothing denied, or with no explanation strings found, the flow moves straight to the
     * next step; otherwise that step waits until the explanation dialog is dismissed.
     */
    private void showExplainDialog(String[] permissions) {
        if(permissions == null) {
            requestPermissionsInAll();
            return;
        }

        ArrayList<String> explains = getPermissionExplains(permissions);
        if( explains == null ) {
            requestPermissionsInAll();
        } else {
            ExplainAlertDialog dialog = new ExplainAlertDialog(mActivity,getStringByName("permission_title"),getStringByName("permission_explain_finish"),getStringByName("permission_explain_next"),explains,new OnExplainFinishCallback() {
                @Override
                public void onFinish() {
                    requestPermissionsInAll();
                }
            });
            dialog.show();
        }
    }

    /**
     * Permissions without an explanation string are skipped; if none has one, the result is null
     * so the caller skips the dialog.
     */
    private ArrayList<String> getPermissionExplains(String[] permissions) {
        if(permissions!=null) {
            ArrayList<String> explains = new ArrayList<>();
            for (String permission : permissions) {
                String explain = getPermissionExplainFromRes(permission);
                if (explain == null) continue;
                explains.add(explain);
            }
            if(explains.size()==0) {
                explains = null;
            }
            return explains;
        } else {
            return null;
        }
    }

    /**
     * Example: a permission in group "android.permission-group.CAMERA" looks up the string
     * "permissiongroup_explain_CAMERA". A group outside that prefix, a null group or an unknown
     * permission gives null.
     */
    private String getPermissionExplainFromRes(String permission){
        String strPermissionGroup = null;
        String explain = null;
        if(permission != null) {
            try {
                strPermissionGroup = mActivity.getPackageManager().getPermissionInfo(permission, 0).group;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if(strPermissionGroup != null && strPermissionGroup.startsWith("android.permission-group.")) {
                String name = strPermissionGroup.substring("android.permission-group.".length());
                explain = getStringByName("permissiongroup_explain_"+name);
            }
        }
        return explain;
    }

}
