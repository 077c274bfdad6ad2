package com.ixraro.mgp.sdk.baas.interfaces;

import android.app.Application;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;

import java.util.Map;

import org.json.JSONObject;

/**
 * Entry points for the BaaS request layer. init is expected before any call.
 */
public interface Baasable {
    void init(Application application, GameBaas gameBaas);

    void callFunctionBaas(int requestMode, String url, Object label, boolean isDefaultParams,Map<String, String> headParams, final JSONObject requestParams, OnBaasCallback callback);
}
