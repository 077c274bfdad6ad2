/*
 * Serves as the application-level entry point that wires the SDK together across two Application
 * callbacks. attachBaseContext obtains the PluginDispatcher and creates GameInfo and GameBaas, and
 * it must run first because onAppCreate uses the dispatcher. onAppCreate works only in the main
 * process. It builds PlatformConfig, the game, lifecycle and config interfaces and the Baas setup,
 * then loads plugin classes named in the plugin parameters. After that it hands control to the
 * dispatcher, the network centre and IP updating. The three getters return whatever onAppCreate
 * created, which is null before it runs or in any other process.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.baas.impl.BaasImpl;
import com.ixraro.mgp.sdk.platform.api.AppInterfaces;
import com.ixraro.mgp.sdk.platform.api.ConfigInterface;
import com.ixraro.mgp.sdk.platform.api.GameInterface;
import com.ixraro.mgp.sdk.platform.api.LifecycleInterface;
import com.ixraro.mgp.sdk.platform.base.AbstractBase;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.plugin.AbstractCurrencyPlugin;
import com.ixraro.mgp.sdk.platform.plugin.AbstractReinforcePlugin;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.SystemUtils;

import org.json.JSONArray;

/**
 * 源码入口
 */
public class Core implements AppInterfaces {

	private PlatformConfig      mConfig;         //配置类参数
	private PluginDispatcher    mDispatcher;     //插件代理类
	private GameInfo            mGameInfo;      //游戏参数类
	private GameBaas            mGameBaas;      //游戏BAAS参数
    private Application         mApplication;

	private ConfigInterface configInterface;
	private LifecycleInterface lifecycleInterface;
	private GameInterface gameInterface;

	@Override
	public void attachBaseContext(Context base) {
		// GameInfo and GameBaas are created only when absent, so a repeated call keeps the
		// existing objects.
		PlatformLog.dd("attachBaseContext() -> Start");
		//插件代理类初始化
		mDispatcher = PluginDispatcher.getSingleton(base);
		//初始化游戏参数类SDK在此赋值 mGameInfo
		if (mGameInfo == null) {
			this.mGameInfo = new GameInfo();
		}
		if (mGameBaas == null) {
			this.mGameBaas = new GameBaas();
		}

		mDispatcher.attachBaseContext(base);
		PlatformLog.dd("attachBaseContext() -> Complete");
	}

	@Override
	public void onAppCreate(Application application) {
		this.mApplication = application;
        // Setup runs only when the process name equals the package name. Other processes, or a
        // name that cannot be resolved, leave all three interfaces null.
        String processName = SystemUtils.getProcessName(this.mApplication, Process.myPid());
        if(processName!=null){
            PlatformLog.dd("onAppCreate() -> Start");
            if(processName.equals(mApplication.getPackageName())){
                // The reinforce plugin is initialized before PlatformConfig, which receives it as
                // an argument.
                AbstractReinforcePlugin reinforcePlugin = mDispatcher.getReinforcePlugin();
                if(reinforcePlugin!=null){
                    reinforcePlugin.initReinforce(application);
                }

				try {
					ResourcesUtil.init(mApplication);
					//初始化配置参数类
					mConfig = new PlatformConfig(application,reinforcePlugin);
					gameInterface = new GameImpl(application, mConfig, mGameInfo, mDispatcher, mGameBaas);
					lifecycleInterface = new LifecycleImpl(mDispatcher);
					configInterface = new ConfigImpl(mConfig);
					// initParam runs after ConfigImpl is built; ConfigImpl reads values at call
					// time, so it still sees the loaded params.
					mConfig.initParam();

					PlatformLog.setDebugLog(mConfig.isLog());
					// Baas receives the app key and channel id from the loaded params before
					// BaasImpl is initialized.
					mGameBaas.setAppid(mConfig.getParam().getAppKey());
					mGameBaas.setChannelId(mConfig.getParam().getChannelId());
					//初始化baas
					BaasImpl.getInstance().init(application, mGameBaas);
				} catch (Exception e) {
					PlatformLog.ee(e);
					PlatformLog.ee("初始化参数失败");
					// A failure after PlatformConfig exists marks init as failed and setup
					// continues; a failure before that ends the process.
					if (mConfig != null) {
						mConfig.initFailed();
					} else {
						PlatformLog.ee("初始化参数失败:PlatformConfig is null !<killProcess>");
						Process.killProcess(Process.myPid());
					}
				}

				try {
					// A single try wraps the whole loop, so one bad entry stops every later plugin
					// from loading.
					JSONArray jsonArray = mConfig.getPluginParam().getJSONArray("pluginClass");
					for (int i = 0; i < jsonArray.length(); i++) {
						String pluginName = jsonArray.getString(i);
						// 加固插件已单独处理，跳过
						if("com.ixraro.mgp.sdk.platform.plugin.ReinforcePlugin".equals(pluginName)){
							continue;
						}
						Class<?> appPlugin = Class.forName(pluginName);
						PlatformLog.d("获取到插件：" + pluginName);

						// Each class needs a public no-argument constructor and must cast to both
						// AbstractBase and AbstractCurrencyPlugin. It is registered by instance,
						// by name and as a currency plugin.
						AbstractBase base = (AbstractBase) appPlugin.newInstance();
						mDispatcher.addPlugin(base);
						mDispatcher.addPlugin(pluginName, base);

						AbstractCurrencyPlugin currencyPlugin = (AbstractCurrencyPlugin) base;
						currencyPlugin.initCurrencyRes(application);

						mDispatcher.addCurrentPlugin(currencyPlugin);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				//注册插件管理器监听各种activity事件,添加相关插件
				mDispatcher.onAppCreate(application, mConfig, mGameInfo);
                //初始化网络中心
                NetCenter.getInstance().initialize(application, mConfig);
                //开始尝试IP获取服务
                mConfig.attemptUpdateIp();
                PlatformLog.dd("onAppCreate() -> Complete");
            }else{
                Log.e(mApplication.getPackageName(),"Current Process is not Application Main Process");
            }
        }

	}


	/**
	 * Application接口<br>
	 */
	@Override
	public void onTerminate() {
		PlatformLog.dd("onTerminate() -> Start");
		mDispatcher.onTerminate();
		PlatformLog.dd("onTerminate() -> Complete");
	}

	/**
	 * Null until onAppCreate has run in the main process.
	 */
	public GameInterface getGameInterface() {
		return gameInterface;
	}

	public ConfigInterface getConfigInterface() {
		return configInterface;
	}

	public LifecycleInterface getLifecycleInterface() {
		return lifecycleInterface;
	}
}
