/*
 * Bridges the SDKBase channel framework to AtlasGameSDKApi and AppsFlyer. initImpl creates the
 * Atlas instance, and login, logout, pay, user-info reports and custom actions are forwarded to
 * it. Atlas status code 1 becomes the framework's succeed call, and any other code becomes a
 * failure. Two fields carry state across calls: mAtlasGameSDKApi stays null until initImpl, and
 * mIsFirstLogin makes the first login silent and later ones show the login view. The login token
 * needs A37WanSea_EN_ConfigReader.CHANNEL_APPID, which is filled when the init params are read.
 */
package com.fennolor.unisdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.appsflyer.AppsFlyerLib;
import com.qualevel.gamesdk.AtlasGameSDKApi;
import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.callback.ShowViewCallback;
import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.open.UserInfo;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.core.util.LogUtil;
import com.fennolor.util.PermissionRequestHelper;

import java.util.HashMap;
import java.util.Map;

public final class A37WanSea_EN_SDK extends SDKBase {
    private static final int CHANNEL_ID = 573;
    private static final String CHANNEL_NAME = "Atlas37_EN";
    private static final String VERSION = "0.0.1";
	private static final String TAG = A37WanSea_EN_SDK.class.getName();

    /**
     * Created only in initImpl, so the null checks elsewhere make UI actions and lifecycle
     * forwarding do nothing before init.
     */
    private AtlasGameSDKApi mAtlasGameSDKApi = null;
    /**
     * Picks between silent auto-login and the login view in doLoginImpl, and is cleared once the
     * first auto-login request is sent.
     */
    private boolean mIsFirstLogin = true;

    @Override
    public int getChannelId() { return CHANNEL_ID; }

    @Override
    public String getChannelName() { return CHANNEL_NAME; }

    @Override
    protected String getVersion() { return VERSION; }

    /**
     * Reads the Param that the config reader stored under the "appId" key.
     */
    @Override
    public String getChannelAppid() { return getInitConfig().get("appId").getStringValue(); }

    @Override
    protected void setLogoImage() { }

    @Override
    protected ConfigReader getConfigReader() { return new A37WanSea_EN_ConfigReader(getActivity()); }

    /**
     * Returns "true" for isSupportUserCenter and "" for the four UI actions, which only post work
     * to the UI thread (share2Facebook answers later through the callback). Any other name goes to
     * UnisdkInterfacePlugin first, and a null result means the plugin did not handle it, so the
     * base class gets a turn. For example, "fbSocial" returns "" at once, while an unknown name
     * returns whatever the plugin or base class yields.
     */
    @Override
    public String customAction(String functionName,HashMap<String, String> params,final SDKInterface.CustomActionCallBack customActionCallback) {
        String handleRes;
        if (functionName.equals("isSupportUserCenter")) {
            handleRes = "true";
        }else if(functionName.equals("showUserCenter")){//个人中心
        	showUserCenter();
        	handleRes = "";
        }else if(functionName.equals("showCustomerServer")){//在线客服
        	showCustomServer();
        	handleRes = "";
        }else if(functionName.equals("share2Facebook")){
        	share2Facebook(params,customActionCallback);
        	handleRes = "";
        }else if(functionName.equals("fbSocial")){
        	facebookSocial(params);
        	handleRes = "";
        }else {//这里处理不是uniSDK接口规范的功能
            handleRes = UnisdkInterfacePlugin.onCustomAction(this, getInitConfig(), getLoginConfig(), getPayConfig(), functionName, params, customActionCallback);
            if (handleRes == null){
                handleRes = super.customAction(functionName,params,customActionCallback);
            }
        }
        return handleRes;
    }

    @Override
    protected void initImpl() {
        LogUtil.d(TAG, "sdk init");
        // Permissions are requested before Atlas is created and initialised.
        PermissionRequestHelper.requestPermission(getActivity(), PermissionRequestHelper.getPermissionForRequest(getActivity()));
        mAtlasGameSDKApi = new AtlasGameSDKApi(AtlasGameSDKApi.PLATFORM.UJOY);//实例化atlas sdk类
        // Status 1 means success, and every other code reports init failure with a fixed message.
        mAtlasGameSDKApi.sqSDKInit(getActivity(), new SDKCallback() {//调用atlas sdk初始化
			@Override
			public void onResult(int statusCode, Map<String, String> params) {
				if(1 == statusCode){
					initSucceed("sdk init success info");
				}else{
					initFailed("sdk init failed info");
				}
			}
		});
    }

    /**
     * Posts Atlas auto-login to the UI thread. If the activity or the Atlas instance is missing,
     * nothing happens and mIsFirstLogin stays true.
     */
    private void autoLogin() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAtlasGameSDKApi != null) {
                        mAtlasGameSDKApi.sqSDKAutoLogin(getActivity(), new SDKCallback() {
							@Override
							public void onResult(int loginStatus, Map<String, String> loginParams) {
								onSDKLogin(loginStatus, loginParams);
							}
						});
                        // Set as soon as the request is issued, before its result arrives, so even
                        // after a failed auto-login the next doLoginImpl opens the login view.
                        mIsFirstLogin = false;
                    }
                }
            });
        }
    }

    /**
     * Shows the Atlas login view on the UI thread, and the result goes through the same onSDKLogin
     * path as auto-login.
     */
    private void switchAccount() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAtlasGameSDKApi != null) {
                        mAtlasGameSDKApi.sqSDKPresentLoginView(getActivity(), new SDKCallback() {
							@Override
							public void onResult(int loginStatus, Map<String, String> loginParams) {
								onSDKLogin(loginStatus, loginParams);
							}
						});
                    }
                }
            });
        }
    }
    
    /**
     * Shared by both login paths. On status 1 the user id gets a "$37sea" suffix, and the token
     * joins sign, timeStamp and the channel appId with "$". For example, userId "42", sign "s",
     * timeStamp "t" and appId "a" give the id "42$37sea" and the token "s$t$a". Any other status
     * reports loginFailed.
     */
    private void onSDKLogin(int loginStatus, Map<String, String> loginParams) {
    	if (1 == loginStatus) {
			String userId = loginParams.get("userId");
			String sign = loginParams.get("sign");
			String timestamp = loginParams.get("timeStamp");
			getAccount().setUserId(userId+"$37sea");
			getAccount().setToken(sign+"$"+timestamp+"$"+A37WanSea_EN_ConfigReader.CHANNEL_APPID);
			loginSucceed("login success");
		} else {
			loginFailed("login failed");
		}
    }

    @Override
    protected void doLoginImpl() {
        LogUtil.d(TAG, "user login");
        if (mIsFirstLogin) {
            autoLogin();
        }else{
        	switchAccount();
        }
    }

    @Override
    protected void doLogoutImpl() {
        LogUtil.d(TAG, "user logout");
        // Logout is requested only when Atlas reports a logged-in user. Otherwise, and whenever
        // the logout status is not 1, no framework callback is made.
        if(mAtlasGameSDKApi.sqSDKhasLogin()){
        	mAtlasGameSDKApi.sqSDKLogout(getActivity(), new SDKCallback() {
				@Override
				public void onResult(int statusCode, Map<String, String> params) {
					if(statusCode == 1){
						logoutSucceed();
					}    
				}
			});
        }
    }

    @Override
    protected void doPayImpl(final OrderParams _orderParams) {
        LogUtil.d(TAG, "doPayImpl begin");
        LogUtil.d(TAG, "commonOrderId: " + getCommonOrderId() + ", commonOrderMsg: " + getCommonOrderMsg()); 
        if (mAtlasGameSDKApi!=null) {
        	// The framework's common order id is passed as the Atlas order reference, and the
        	// numeric server id is sent as a string. Status 1 maps to paySucceed and anything else
        	// to payFailed.
        	mAtlasGameSDKApi.sqSDKInAppPurchase(getActivity(), _orderParams.getRoleId(), _orderParams.getRoleName(), _orderParams.getLv(), String.valueOf(_orderParams.getServerId()), _orderParams.getProductId(), getCommonOrderId(), _orderParams.getProductDesc(), new SDKCallback() {
				@Override
				public void onResult(int statusCode, Map<String, String> params) {
					if(1 == statusCode){
						paySucceed("pay success info");
					}else{
						payFailed("pay failed info");
					}
				}
			});
			// Logged right after the request is handed to Atlas, before the purchase result
			// arrives.
			LogUtil.d(TAG, "doPayImpl end");
		}
    }

    /**
     * LOGIN reports the zone id to Atlas as the server code on the UI thread. ROLE_LEVEL_CHANGE
     * sends an AppsFlyer af_level_achieved event carrying the level as af_level. Other info types
     * do nothing here.
     */
    @Override
    public void submitUserInfo(UserInfoType userinfoType, final UserInfo userInfo, SDKInterface.CompleteCallBack completeCallBack) {
    	if (mAtlasGameSDKApi != null && getActivity() != null) {
			if (userinfoType == SDKBase.UserInfoType.LOGIN) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAtlasGameSDKApi.sqSDKReportServerCode(getActivity(), String.valueOf(userInfo.getZoneId()));
					}
				});
			}
		}
		if (userinfoType == SDKBase.UserInfoType.ROLE_LEVEL_CHANGE) {
			final Map<String, Object> eventValues = new HashMap<String, Object>();
			eventValues.put("af_level", userInfo.getLv());
			getActivity().runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_level_achieved", eventValues);
	            }
	        });
		}
    }
    
    /**
	 * atlasSDK 聚合公告
	 */
	@SuppressWarnings("unused")
	private void showNote(final SDKInterface.CustomActionCallBack callBack){
		if (mAtlasGameSDKApi!=null&& getActivity() !=null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAtlasGameSDKApi.sqSDKPresentNoticeView(getActivity(), new ShowViewCallback() {
						@Override
						public void onViewShow() {
						}
						@Override
						public void onViewDismiss() {
							callBack.onAction("onShowNote",new HashMap<String, String>());
						}
					});
				}
			});
		}
	}
	
	/**
	 * atlasSDK 在线客服
	 */
	private void showCustomServer(){
		// Opens the Atlas online chat on the UI thread, and does nothing if Atlas or the activity
		// is missing.
		if (mAtlasGameSDKApi != null && getActivity() != null) {
	        getActivity().runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	mAtlasGameSDKApi.sqSDKPresentOnlineChatView(getActivity());
	            }
	        });
		}
	}
	
	/**
	 * atlas 用户中心
	 */
	private void showUserCenter(){
		if (mAtlasGameSDKApi != null && getActivity() != null) {
	        getActivity().runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	// Both view callbacks are empty, so closing the user center reports nothing
	            	// back to the game.
	            	mAtlasGameSDKApi.sqSDKPresentUserCenterView(getActivity(), new ShowViewCallback() {
						@Override
						public void onViewShow() {
						}
						@Override
						public void onViewDismiss() {
						}
					});
	            }
	        });
		}
	}

	/**
	 * Reads imageUrl, title, decription and targetUrl from params, and any missing key passes null
	 * on to Atlas. The result is reported under the action name onShare2FacebookSuccess: flag "0"
	 * with "share succeed" for status 1, otherwise flag "-1" with "share failed".
	 */
	private void share2Facebook(HashMap<String, String> params,final SDKInterface.CustomActionCallBack callback){
		final String imageUrl = params.get("imageUrl");
		final String title = params.get("title");
		final String decription = params.get("decription");
		final String targetUrl = params.get("targetUrl");
		// When Atlas or the activity is missing, the callback is never invoked.
		if (mAtlasGameSDKApi != null && getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAtlasGameSDKApi.sqSDKReportfacebookShareCodeWithTitle(getActivity(), title, decription, imageUrl, targetUrl,new SDKCallback(){
						@Override
						public void onResult(int statusCode, Map<String, String> param) {
							HashMap<String, String> back_params = new HashMap<String, String>();
							if (statusCode == 1) {
								back_params.put("flag", "0");
								back_params.put("msg", "share succeed");
							}else {
								back_params.put("flag", "-1");
								back_params.put("msg", "share failed");
							}
							callback.onAction("onShare2FacebookSuccess", back_params);
						}
					});
				}
			});
		}
	}
	
	/**
	 * Opens the Atlas Facebook social center for a role. Atlas takes serverId first, then roleId
	 * and roleName, which differs from the order they are read here.
	 */
	private void facebookSocial(HashMap<String, String> params){
		final String roleId = params.get("roleId");
		final String roleName = params.get("roleName");
		final String serverId = params.get("serverId");
		if (mAtlasGameSDKApi != null && getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAtlasGameSDKApi.sqSDKPresentFacebookSocialCenter(getActivity(),serverId,roleId,roleName);
				}
			});
		}
	}
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data, SDKInterface.CompleteCallBack _callBack) {
		// Passes activity results on to Atlas, and the framework callback is not called here.
		if(mAtlasGameSDKApi!=null && getActivity() !=null){
			mAtlasGameSDKApi.onActivityResult(getActivity(), _requestCode, _resultCode, _data);
		}
	}

    @Override
    public void onCreate(Bundle _bundle, SDKInterface.CompleteCallBack _callBack) {
		// Forwarded only if initImpl has already created Atlas, and the base class handles
		// onCreate afterwards either way.
		if(mAtlasGameSDKApi!=null && getActivity() !=null){
			mAtlasGameSDKApi.onCreate(getActivity());
		}
		super.onCreate(_bundle, _callBack);
	}
    
	@Override
	public boolean onKeyDown(int _actionCode, KeyEvent _action, SDKInterface.CompleteCallBack _callBack) {
		// Returning false leaves every key event unconsumed by this channel.
		return false;
	}
	
    @Override
    public void onNewIntent(Intent intent, SDKInterface.CompleteCallBack _callBack) {
    	super.onNewIntent(intent, _callBack);
    }

	@Override
    public void onPause(SDKInterface.CompleteCallBack _callBack) {
		// Each lifecycle hook forwards to Atlas first, when it exists, and then to the base class.
		if(mAtlasGameSDKApi!=null && getActivity() !=null){
			mAtlasGameSDKApi.onPause(getActivity());
		}
		super.onPause(_callBack);
    }
	
	@Override
	public void onRestart(SDKInterface.CompleteCallBack _callBack) {
		if(mAtlasGameSDKApi!=null && getActivity() !=null){
			mAtlasGameSDKApi.onRestart(getActivity());
		}
		super.onRestart(_callBack);
	}
	
	@Override
    public void onResume(SDKInterface.CompleteCallBack _callBack) {
		if(mAtlasGameSDKApi!=null && getActivity() !=null){
			mAtlasGameSDKApi.onResume(getActivity());
		}
		super.onResume(_callBack);
    }
	
	@Override
	public void onStart(SDKInterface.CompleteCallBack _callBack) {
		if(mAtlasGameSDKApi!=null && getActivity() !=null){
			mAtlasGameSDKApi.onStart(getActivity());
		}
		super.onStart(_callBack);
	}

	@Override
	public void onStop(SDKInterface.CompleteCallBack _callBack) {
		if(mAtlasGameSDKApi!=null && getActivity() !=null){
			mAtlasGameSDKApi.onStop(getActivity());
		}
		super.onStop(_callBack);
	}
}
