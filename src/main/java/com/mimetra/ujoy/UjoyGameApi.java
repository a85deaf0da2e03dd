/*
 * Adapts the game-facing AtlasBaseApi calls to the underlying SDK managers for login, purchase,
 * Facebook sharing, web views and activity lifecycle forwarding. Most login, purchase and share
 * calls first register the caller's callback in the shared SDKCallbackInstance slot for their
 * type, then delegate to a static manager. Login and logout results are turned into a status code
 * plus a params map, where an error message travels under "msg". Purchase depends on login state
 * held in the UserInformation singleton and caches the order in a shared-preferences file before
 * it branches on guest binding and publish platform. Lifecycle hooks mostly forward to ADPlugin,
 * and activity results go to the Facebook wrapper.
 */
package com.mimetra.ujoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.qualevel.gamesdk.AtlasBaseApi;
import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.callback.SDKCallbackInstance;
import com.qualevel.gamesdk.callback.SDKCallbackInstance.SDKCallbackType;
import com.qualevel.gamesdk.callback.ShowViewCallback;
import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.data.IntentType;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.data.UserType;
import com.qualevel.gamesdk.function.AtlasGameSDK;
import com.qualevel.gamesdk.function.BussinessCallsUtils;
import com.qualevel.gamesdk.function.ad.ADPlugin;
import com.qualevel.gamesdk.function.billing.GooglePlayV3Activity;
import com.qualevel.gamesdk.function.billing.PurchaseManager;
import com.qualevel.gamesdk.function.billing.PurchaseManager.BindCallback;
import com.qualevel.gamesdk.function.facebook.FacebookShareImpl;
import com.qualevel.gamesdk.function.facebook.FacebookWrapper;
import com.qualevel.gamesdk.function.facebook.view.FacebookSocialActivity;
import com.qualevel.gamesdk.function.login.LoginManager;
import com.qualevel.gamesdk.function.login.ResultCallback;
import com.qualevel.gamesdk.function.login.SDKLoginActivity;
import com.qualevel.gamesdk.net.NetUtil;
import com.qualevel.gamesdk.util.ApplicationPrefUtils;
import com.qualevel.gamesdk.util.CommonUtils;
import com.qualevel.gamesdk.util.LogHelper;
import com.qualevel.gamesdk.util.ResourceUtils;
import com.qualevel.gamesdk.util.StringVerifyUtil;
import com.qualevel.gamesdk.util.WebViewUtil;
import com.mimetra.controller.IntentRequest;
import com.mimetra.ujoy.view.ThirdPaymentDialog;
import com.mimetra.ujoy.view.UpdateDialog;
import com.mimetra.ujoy.view.WelcomeToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state, so every call works through shared singletons such as UserInformation
 * and SDKCallbackInstance, and through static managers.
 */
public class UjoyGameApi implements AtlasBaseApi {
	
	public static final String TAG = UjoyGameApi.class.getSimpleName();

	@Override
	public void sqSDKInit(final Activity activity) {
		// Delegates with a null callback, which the two-argument version passes straight on to
		// initialSDKConfiguration.
		sqSDKInit(activity, null);
	}

	@Override
	public void sqSDKInit(final Activity activity, final SDKCallback callback) {
		LogHelper.i(TAG, "sqSDKInit");
		
		// Base URLs are set up first, then SDK configuration, then the ad SDK and the Facebook
		// SDK, in that order.
		Constant.initBasicURL(activity);
		
		AtlasGameSDK.initialSDKConfiguration(activity, "", callback, false);

		ADPlugin.initAdSdk();
		FacebookWrapper.getInstance().initFacebookSDK(activity);
	}

	@Override
	public void sqSDKSetLocalLanguage(Activity activity, int iso) {
		LogHelper.i(TAG, "sqSDKSetLocalLanguage iso = " + iso);
		// The locale is both stored in the application preferences and applied to the live SDK
		// configuration.
		ApplicationPrefUtils.setSDKLocale(activity, iso);
		AtlasGameSDK.configSDKLocale(activity, iso);
	}

	@Override
	public void sqSDKAutoLogin(final Activity activity, final SDKCallback callback) {
		LogHelper.i(TAG, "sqSDKAutoLogin");
		// Registering under the LOGIN slot lets results routed through the shared instance reach
		// this callback, and the anonymous ResultCallback below also calls it directly.
		SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.LOGIN, callback);
		LoginManager.autoLogin(activity, new ResultCallback() {

			@Override
			public void onSuccess(int statusCode, Map<String, String> params) {
				LogHelper.i(TAG, "sqSDKAutoLogin success!");
				WelcomeToast toast = new WelcomeToast(activity);
				toast.show();
				// Success always reports status 1, whatever statusCode LoginManager passed, and
				// the welcome toast is shown first.
				callback.onResult(1, params);
			}

			@Override
			public void onError(int statusCode, String errorMsg) {
				LogHelper.i(TAG, "sqSDKAutoLogin error! msg=" + errorMsg);
				// Errors keep LoginManager's own status code, with the message wrapped by
				// errorParams.
				callback.onResult(statusCode, errorParams(errorMsg));
			}

		}, true);

	}

	/** The params of an error result. */
	private static Map<String, String> errorParams(String errorMsg) {
		// Returns a new map that is never null: "bad token" gives {msg=bad token}, while an empty
		// message gives an empty map.
		Map<String, String> params = new HashMap<String, String>();
		if(!StringVerifyUtil.isEmpty(errorMsg)) {
			params.put("msg", errorMsg);
		}
		return params;
	}

	@Override
	public void sqSDKGuestLogin(Activity activity, SDKCallback callback) {
		LogHelper.i(TAG, "sqSDKGuestLogin");
		SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.LOGIN, callback);
		// Guest login reuses the shared login helper with the anonymous user type.
		login(activity, UserType.ANYNOMOUS_TYPE, callback);

	}

	@Override
	public void sqSDKFacebookLogin(final Activity activity, final SDKCallback callback) {
		LogHelper.i(TAG, "sqSDKFacebookLogin");
		SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.LOGIN, callback);
		login(activity, UserType.FACEBOOK_TYPE, callback);
	}

	@Override
	public void sqSDKPresentLoginView(Activity activity, SDKCallback callback) {
		LogHelper.i(TAG, "sqSDKPresentLoginView");
		SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.LOGIN, callback);
		// No callback is passed to the login view, so its result can only come back through the
		// LOGIN slot registered just above.
		LoginManager.presentLoginView(activity);
	}

	@Override
	public void sqSDKLogout(Context context, final SDKCallback callback) {
		LogHelper.i(TAG, "sqSDKLogout");
		// Unlike login, logout registers nothing in SDKCallbackInstance and forwards
		// LoginManager's own success code instead of 1.
		LoginManager.logout(context, new ResultCallback() {

			@Override
			public void onSuccess(int statusCode, Map<String, String> params) {
				LogHelper.i(TAG, "sqSDKLogout success!");
				callback.onResult(statusCode, params);
			}

			@Override
			public void onError(int statusCode, String errorMsg) {
				LogHelper.i(TAG, "sqSDKLogout error! msg=" + errorMsg);
				callback.onResult(statusCode, errorParams(errorMsg));
			}

		});
	}

	@Override
	public boolean sqSDKhasLogin() {
		LogHelper.i(TAG, "sqSDKhasLogin");
		return LoginManager.hasLogin();
	}

    /**
     * Shared by the guest and Facebook logins, with empty strings for the two text arguments;
     * success shows the toast and reports 1, and failure shows the raw error as a toast before
     * reporting it.
     */
    private void login(final Activity activity, final UserType type, final SDKCallback callback) {

		LoginManager.login(activity, type, "", "", new ResultCallback() {

			@Override
			public void onSuccess(int statusCode, Map<String, String> params) {
				LogHelper.i(TAG, "login success! type = " + type.name());
				WelcomeToast toast = new WelcomeToast(activity);
				toast.show();
				callback.onResult(1, params);
				// When the call came from the SDK's own login screen, that screen is closed after
				// a successful login.
				if(activity != null && activity instanceof SDKLoginActivity) {
					activity.finish();
				}
			}

			@Override
			public void onError(int statusCode, String errorMsg) {
				LogHelper.w(TAG, "login error! type = " + type.name() + "statusCode = " + statusCode + " errorMsg=" + errorMsg);
				CommonUtils.showToast(activity, errorMsg);
				callback.onResult(statusCode, errorParams(errorMsg));
			}

		});
	}

	/**
	 * Purchase flow: check login, cache the order, then either send an unbound guest to binding or
	 * open a payment screen chosen by publish platform.
	 */
	@Override
	public void sqSDKInAppPurchase(final Activity activity, final String roleId, final String roleName,
			final String roleLevel, final String serverId, final String productId, final String cpOrderId,
			final String remark, final SDKCallback callback) {
		LogHelper.i(TAG, "sqSDKInAppPurchase roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel
				+ " serverId=" + serverId + " productId=" + productId + " cpOrderId=" + cpOrderId + " remark=" + remark);
		SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.PURCHASE, callback);
		// Without a login, only a localized "toast_login_info" toast is shown, and the registered
		// callback is not called on this path.
		if(!UserInformation.getInstance().getLoginStatus()) {
			LogHelper.w(TAG, "sqSDKInAppPurchase error msg = not login!");
			String message = activity.getResources().getText(ResourceUtils.getStringId(activity, "toast_login_info")).toString();
			CommonUtils.showToast(activity, message);
			return;
		}

		// The order fields go into the "UpgradeAppBillingCache" preferences, where the order id is
		// stored under "outOrderId"; commit writes synchronously, so they are stored before any
		// branch below starts.
		final SharedPreferences sp = ApplicationPrefUtils.getSharedPreferences(activity, "UpgradeAppBillingCache");
		final SharedPreferences.Editor editor = sp.edit();
		
		editor.putString("productId", productId);
		editor.putString("serverId", serverId);
		editor.putString("roleId", roleId);
		editor.putString("roleName", roleName);
		editor.putString("roleLevel", roleLevel);
		editor.putString("outOrderId", cpOrderId);
		editor.putString("remark", remark);
		editor.commit();
				
		// Runs for every logged-in purchase, including guests who are then sent to binding
		// instead.
		PurchaseManager.getThirdPayment(activity, roleLevel);

		// Unbound guests cannot buy directly, so the upgradeBill flag is stored and the bind
		// status is queried instead.
		if((UserInformation.getInstance().getUserType() == UserType.ANYNOMOUS_TYPE) &&
				(UserInformation.getInstance().isBind() == false)) {
			LogHelper.i(TAG, "sqSDKInAppPurchase userType:" + UserInformation.getInstance().getUserType() + " isBind:" + UserInformation.getInstance().isBind());
			editor.putBoolean("upgradeBill", true);
			editor.commit();

			PurchaseManager.getUserBindStatus(activity, new BindCallback() {

				@Override
				public void onBinded(int statusCode, Map<String, String> params) {
					if(statusCode == 1) { //binded success !
						LogHelper.i(TAG, "sqSDKInAppPurchase bind success!");
						// A bound result (status 1) re-enters this method with the same arguments,
						// so the login and guest checks run again against the current
						// UserInformation.
						sqSDKInAppPurchase(activity, roleId, roleName, roleLevel, serverId, productId, cpOrderId, remark, callback);
					} else {
						LogHelper.i(TAG, "sqSDKInAppPurchase bind failed!");
						// Any other status goes straight to the caller with the server's params.
						callback.onResult(statusCode, params);
					}

				}

				@Override
				public void unBinded() {
					LogHelper.i(TAG, "sqSDKInAppPurchase unBinded!");
					// An unbound guest sees the upgrade dialog, and the purchase callback is not
					// called here.
					UpdateDialog updateDialog = new UpdateDialog(activity);
					updateDialog.show();
				}

			});

			// Stops unbound guests from reaching the payment launch below.
			return;
		}

		// Mirrors the cached fields, but here the order id uses the key "cpOrderId".
		Bundle bundle = new Bundle();
		bundle.putString("productId", productId);
		bundle.putString("serverId", serverId);
		bundle.putString("roleId", roleId);
		bundle.putString("roleName", roleName);
		bundle.putString("roleLevel", roleLevel);
		bundle.putString("cpOrderId", cpOrderId);
		bundle.putString("remark", remark);

		String platform = UserInformation.getInstance().getPublishPlatform();
		
		// Every platform value other than exactly "googlePlay", including null, goes to the
		// payment-mode dialog.
		if(!"googlePlay".equals(platform)) {
			LogHelper.i(TAG, "sqSDKInAppPurchase googlePlay:" + platform);
			showChooseRechargeModeDialog(activity, bundle);
		} else {
			// On Google Play, the cached thirdPartPaymentStatus flag (default false) picks the
			// dialog over GooglePlayV3Activity; the network values are only logged.
			boolean currentStatus = sp.getBoolean("thirdPartPaymentStatus", false);
			boolean isFastMobileNetwork = NetUtil.isFastMobileNetwork(activity);
			String currentNetworkType = NetUtil.getNetWorkType(activity);
			Intent intent;
			LogHelper.i(TAG, "sqSDKInAppPurchase googlePlay currentStatus:" + currentStatus + "isFastMobileNetwork=" + isFastMobileNetwork + "currentNetworkType:" + currentNetworkType);	
			if(currentStatus) {
				showChooseRechargeModeDialog(activity, bundle);
			} else {
				intent = new Intent(activity, GooglePlayV3Activity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}

	}

	@Override
	public void sqSDKRequestGoogleSkuDetail(Activity activity, List<String> skuList, SDKCallback callback) {
		LogHelper.i(TAG, "sqSDKRequestGoogleSkuDetail");
		// The callback is both registered in the GET_SKUDETAIL slot and passed directly to the SKU
		// request.
		SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.GET_SKUDETAIL, callback);
		PurchaseManager.requestGoogleSkuDetail(activity, skuList, callback);
	}

	private static void showChooseRechargeModeDialog(Activity context, Bundle bundle) {
		LogHelper.i(TAG, "showChooseRechargeModeDialog");
		// The dialog gets the full order bundle, so it can go on with whichever payment mode is
		// picked.
		ThirdPaymentDialog thirdDialog = new ThirdPaymentDialog(context, bundle);
		thirdDialog.show();
	}
	
	@Override
	public void onCreate(Activity activity) {
		
		// Device info is gathered before the launch intent is handled and before ADPlugin sees
		// onCreate.
		UserInformation.getInstance().initCellPhoneInfo(activity);

		IntentRequest checkIntent = new IntentRequest(activity);
		// Handles the intent that started the host activity.
		checkIntent.handleInboundIntent(activity.getIntent());

		ADPlugin.onCreate(activity);
		
	}

	@Override
	public void onStart(Activity activity) {

		ADPlugin.onStart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		
		ADPlugin.onResume(activity);
	
	}

	@Override
	public void onPause(Activity activity) {

		ADPlugin.onPause(activity);
		
	}

	@Override
	public void onStop(Activity activity) {
		ADPlugin.onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		LogHelper.i(TAG, "onDestroy");
		ADPlugin.onDestroy(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		// Only logs, and ADPlugin is not told about restarts.
		LogHelper.i(TAG, " onRestart");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		LogHelper.i(TAG, " onActivityResult");
		
		// Every activity result goes to the Facebook wrapper, without filtering by request code.
		FacebookWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Not part of the interface; it is synchronized on this instance and ignores a null activity.
	 */
	public synchronized void sqwSDKPresentUserUpgradeView(Activity activity){
		LogHelper.i(TAG, "sqwSDKPresentUserUpgradeView");
        if(activity != null){
        	AtlasGameSDK.startWebViewActivity(activity, null, IntentType.UPGRADE_TYPE, WebViewUtil.WebType.UPDATE);
        }
       
	}
	
	@Override
	public void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback callback) {
		LogHelper.i(TAG, "sqSDKPresentUserCenterView");
		// When the player is not logged in, nothing opens and the callback is never called.
		boolean loginStatus = UserInformation.getInstance().getLoginStatus();
		if (loginStatus) {
			SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.USERCENTER, callback);
			// onViewShow fires before the account web view is started.
			callback.onViewShow();
			AtlasGameSDK.startWebViewActivity(activity, null, IntentType.BROWERS_TYPE, WebViewUtil.WebType.ACCOUNT);
		}
	}

	@Override
	public void sqSDKPresentOnlineChatView(Activity activity) {
		LogHelper.i(TAG, "sqSDKPresentOnlineChatView");
		// The stored server code is sent as "serverId" when the chat URL is built.
		String serverId = ApplicationPrefUtils.getServerCode(activity);
		Map<String, String> requestChatParams = new HashMap<String, String>();
		requestChatParams.put("serverId", serverId);
		String withSessionURL = WebViewUtil.URLWrapperUtils(activity, WebViewUtil.WebType.AUTOCHAT, requestChatParams);
		// A null URL opens nothing; otherwise the URL goes to an ACTION_VIEW intent, so any app
		// that handles it may open the chat.
		if(withSessionURL != null){
			Uri uri = Uri.parse(withSessionURL);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			activity.startActivity(intent);
		}
	
	}

	@Override
	public void sqSDKPresentFAQView(Activity activity, ShowViewCallback callback) {
		// Only logs, and the callback is never called.
		LogHelper.i(TAG, "sqSDKPresentFAQView");
        
	}

	@Override
	public void sqSDKPresentNoticeView(Context context, ShowViewCallback callback) {
		// Only logs, and the callback is never called.
		LogHelper.i(TAG, "sqSDKPresentNoticeView");
        
	}

	@Override
	public void sqSDKReportfacebookShareCodeWithTitle(Activity activity, String title, String description,
			String imageURL, String shareURL, SDKCallback callback) {
		LogHelper.i(TAG, "sqSDKReportfacebookShareCodeWithTitle title=" + title
				+ " description=" + description + " imageURL=" + imageURL
				+ " shareURL=" + shareURL
				);
		SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.SHARE, callback);
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("description", description);
		bundle.putString("imageURL", imageURL);
		bundle.putString("shareURL", shareURL);
		// A null path selects the link share, which reads the four bundle fields.
		new FacebookShareImpl(activity, bundle, null).facebookShareWithLink();
	}

	@Override
	public void sqSDKFacebookBind(Activity activity, SDKCallback callback) {
		// Only logs: no binding starts and the callback is never called.
		LogHelper.i(TAG, "sqSDKFacebookBind");
		
	}

	@Override
	public void sqSDKPresentFacebookSocialCenter(Activity activity, String serverId, String roleId, String roleName) {
		LogHelper.i(TAG, "sqSDKPresentFacebookSocialCenter serverId=" + serverId
				+ " roleId=" + roleId + " roleName=" + roleName);

		Bundle bundle = new Bundle();
		// The social activity gets the account, role, device and configuration values it needs
		// through the intent extras.
		bundle.putString("loginAccount", UserInformation.getInstance().getLOGIN_ACCOUNT());
		bundle.putString("roleId", roleId);
		bundle.putString("roleName", roleName);
		bundle.putString("language", UserInformation.getInstance().getAppLanguage());
		bundle.putString("deviceModel", CommonUtils.getDeviceType());
		bundle.putString("devicePlate", "android");
		bundle.putString("osVersion", CommonUtils.getOSVersion());
		bundle.putString("gpid", ApplicationPrefUtils.getGoogleAdveriseId(activity));
		bundle.putString("gameId", AtlasGameSDK.reflectSDKConfigValue("PRODUCTID"));
		bundle.putString("serverId", serverId);
		bundle.putString("appId", AtlasGameSDK.reflectSDKConfigValue("FACEBOOK_APP_ID"));
		Intent intent = new Intent(activity, FacebookSocialActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);	
	}

	@Override
	public void sqSDKFacebookShare(final Activity activity, final String id, final String serverId,
			final String roleId, final String roleName, final String path, final SDKCallback callback) {
		LogHelper.i(TAG, "sqSDKFacebookShare id=" + id + " serverId=" + serverId + " roleId=" + roleId
				+ " roleName=" + roleName + " path=" + path);
		// Unix time in whole seconds, for example 1700000000123 ms gives "1700000000".
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		Bundle bundle = new Bundle();
		bundle.putString("achievementId", id);
		bundle.putString("serverId", serverId);
		bundle.putString("roleId", roleId);
		bundle.putString("roleName", roleName);
		bundle.putString("language", UserInformation.getInstance().getAppLanguage());
		bundle.putString("appId", AtlasGameSDK.reflectSDKConfigValue("FACEBOOK_APP_ID"));
		bundle.putString("gameId", AtlasGameSDK.reflectSDKConfigValue("PRODUCTID"));
		bundle.putString("timestamp", timestamp);
		bundle.putString("loginAccount", UserInformation.getInstance().getLOGIN_ACCOUNT());
		
		// The callback is registered after the bundle is built but before the image share starts,
		// so the share result can reach it.
		SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.SHARE, callback);
		FacebookShareImpl shareImpl = new FacebookShareImpl(activity, bundle, path);
		shareImpl.facebookShareWithImage();
	}

	@Override
	public void sqSDKReportServerCode(Activity activity, String serverCode) {
		LogHelper.i(TAG, "sqSDKReportServerCode serverCode=" + serverCode);
		// Reports the chosen server through the business-call helper.
		BussinessCallsUtils.getInstance().doSendSelectSever(activity, serverCode);
	}

	@Override
	public void sqSDKReportGoogleEvent(Context context, String eventName, String value) {
		// Only logs, so the event is not reported anywhere.
		LogHelper.i(TAG, "sqSDKReportGoogleEvent eventName=" + eventName + " value=" + value);
		
	}

	@Override
	public void sqSDKReportFacebookEvent(Context context, String eventName, double value, String currency) {
		// Only logs the name and value, and the currency is ignored.
		LogHelper.i(TAG, "sqSDKReportFacebookEvent eventName=" + eventName + " value=" + value);
		
	}

}
