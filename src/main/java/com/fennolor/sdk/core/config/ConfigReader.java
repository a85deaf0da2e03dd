/*
 * Loads the channel's JSON config from the app assets and lets a channel subclass turn its init,
 * login and pay blocks into name-to-Param maps. read() must run before the getters mean anything;
 * until then, and for any block the JSON lacks, each getter returns an empty map. SDKBase.init
 * calls read() and then takes the three maps.
 */
package com.fennolor.sdk.core.config;

import android.content.Context;

import com.fennolor.sdk.core.param.Param;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the channel config asset and hands its init, login and pay blocks to the channel's readers. */
public abstract class ConfigReader {
    public static final String CONFIG_FILE = "unisdk_config.json";

    private final Context context;
    /**
     * Each map starts empty so a missing block still yields an empty map; a map from a subclass
     * reader replaces it as it is.
     */
    private Map<String, Param> initParams = new HashMap<String, Param>();
    private Map<String, Param> loginParams = new HashMap<String, Param>();
    private Map<String, Param> payParams = new HashMap<String, Param>();

    public ConfigReader(Context context) {
        this.context = context;
    }

    /**
     * Any failure, whether opening the asset, parsing invalid JSON or an exception from a subclass
     * reader, comes out as one unchecked RuntimeException that names the file.
     */
    public void read() {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies up to 4096 bytes at a time until read returns -1, so a file of any length
            // ends up whole in out.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject config = new JSONObject(out.toString("UTF-8"));
            // optJSONObject gives null for a missing key or a non-object value; then the reader is
            // not called and the earlier map stays.
            JSONObject block = config.optJSONObject("init");
            if (block != null) initParams = readChannelInitParams(block);
            block = config.optJSONObject("login");
            if (block != null) loginParams = readChannelLoginParams(block);
            block = config.optJSONObject("pay");
            if (block != null) payParams = readChannelPayParams(block);
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + CONFIG_FILE, e);
        }
    }

    public Map<String, Param> getInitParams() { return initParams; }
    public Map<String, Param> getLoginParams() { return loginParams; }
    public Map<String, Param> getPayParams() { return payParams; }

    protected abstract Map<String, Param> readChannelInitParams(JSONObject paramInfo) throws JSONException;
    protected abstract Map<String, Param> readChannelLoginParams(JSONObject paramInfo) throws JSONException;
    protected abstract Map<String, Param> readChannelPayParams(JSONObject paramInfo) throws JSONException;
}
