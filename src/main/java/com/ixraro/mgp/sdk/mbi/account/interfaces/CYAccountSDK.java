/*
 * Exposes one shared CYSDKHandleAble, a CYSDKHandleImpl created when the class loads, and every
 * getInstance call returns that same object.
 */
package com.ixraro.mgp.sdk.mbi.account.interfaces;

import com.ixraro.mgp.sdk.mbi.account.impl.CYSDKHandleImpl;

/**
 * sdk的操作初始化handleAble
 */
public class CYAccountSDK {

	private static final CYSDKHandleAble CYSDK_HANDLE_ABLE = new CYSDKHandleImpl();

	public static CYSDKHandleAble getInstance() {
		return CYSDK_HANDLE_ABLE;
	}
}
