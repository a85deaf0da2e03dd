/*
 * Turns the channel's JSON config blocks into Param maps for the framework's ConfigReader. Init
 * reads only appId, and also keeps it in a static field that the SDK class uses to build the login
 * token. Login and pay copy every JSON key as it is.
 */
package com.fennolor.unisdk;

import android.content.Context;

import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A37WanSea_EN_ConfigReader extends ConfigReader {
    //渠道包名定义前缀CHANNEL_
    public static String CHANNEL_APPID;

    public A37WanSea_EN_ConfigReader(Context _context) {
        super(_context);
    }

    @Override
    protected Map<String, Param> readChannelInitParams(JSONObject _paramInfo) throws JSONException {
        Map<String, Param> params = new HashMap<String, Param>();
        
        //渠道提供的appId，保存为静态变量，登录token中会用到
        CHANNEL_APPID = _paramInfo.getString("appId");
        Param param = new Param("channel_appId", CHANNEL_APPID, true);
        // Stored under "appId", the key that getChannelAppid looks up, even though the Param's own
        // name is channel_appId.
        params.put("appId", param);
        
        return params;
    }

    @Override
    protected Map<String, Param> readChannelLoginParams(JSONObject _paramInfo) throws JSONException {
        Map<String, Param> params = new HashMap<String, Param>();
        
        //默认，将json中的所有字段都存入params中
        Iterator<String> param_iter = _paramInfo.keys();
        while (param_iter.hasNext()) {
            String param = param_iter.next();
            // Each key becomes a Param of the same name, so an empty JSON object yields an empty
            // map.
            params.put(param, new Param(param, _paramInfo.getString(param), true));
        }

        return params;
    }

    @Override
    protected Map<String, Param> readChannelPayParams(JSONObject _paramInfo) throws JSONException {
        Map<String, Param> params = new HashMap<String, Param>();

        //默认，将json中的所有字段都存入params中
        Iterator<String> param_iter = _paramInfo.keys();
        while (param_iter.hasNext()) {
            String param = param_iter.next();
            params.put(param, new Param(param, _paramInfo.getString(param), true));
        }

        return params;
    }
}
