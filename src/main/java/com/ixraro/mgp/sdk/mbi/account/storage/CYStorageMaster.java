/*
 * Gives one shared process-wide entry point to the saved-account table. initDB must run first. It
 * builds the DAO and then applies the hidden-type settings, and until then every write does
 * nothing and reads return an empty list. Each later state change goes through updateState with 1,
 * 0 or -1.
 */
package com.ixraro.mgp.sdk.mbi.account.storage;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地帐号存储入口：封装CYMGDBHelper与CYMGAccDao。initDB之前的调用不做任何操作，getAccList返回空列表
 */
public class CYStorageMaster {

	private static final CYStorageMaster INSTANCE = new CYStorageMaster();

	private CYMGAccDao mAccDao;

	private CYStorageMaster() {
	}

	public static CYStorageMaster getInstance() {
		return INSTANCE;
	}

	public void initDB(Context context, String dbName, boolean accTypeShow, boolean hiddenIxraro, boolean hiddenDaojian,
			boolean hiddenQQ, boolean hiddenWeiXin, boolean hiddenTourists, boolean hiddenChengyou) {
		// Calling initDB again replaces the DAO, so later calls use the new database name and the
		// new settings.
		mAccDao = new CYMGAccDao(new CYMGDBHelper(context, dbName), accTypeShow);
		accountShowParam(hiddenIxraro, hiddenDaojian, hiddenQQ, hiddenWeiXin, hiddenTourists, hiddenChengyou);
	}

	/**
	 * 设置显示列表中需要隐藏的帐号类型，参数顺序与CYMGAccDao.setAccountTypeParam一致
	 */
	public void accountShowParam(boolean hiddenIxraro, boolean hiddenDaojian, boolean hiddenQQ, boolean hiddenWeiXin,
			boolean hiddenTourists, boolean hiddenChengyou) {
		if (mAccDao != null) {
			mAccDao.setAccountTypeParam(hiddenIxraro, hiddenDaojian, hiddenQQ, hiddenWeiXin, hiddenTourists, hiddenChengyou);
		}
	}

	/**
	 * 按时间倒序返回保存的帐号，从不返回null
	 */
	public List<CYMGAccBean> getAccList() {
		return mAccDao == null ? new ArrayList<CYMGAccBean>() : mAccDao.selectList(-1);
	}

	/**
	 * 登录成功：新帐号插入，已有帐号更新为登录状态(1)。insert对已存在的帐号返回false
	 */
	public void login(CYMGAccBean bean) {
		// Tries insert first. Only when it returns false, because the account is already stored,
		// is that row switched to logged-in.
		if (mAccDao != null && !mAccDao.insert(bean)) {
			mAccDao.updateState(1, bean);
		}
	}

	/** 登出：状态置为0 */
	public void logout(CYMGAccBean bean) {
		if (mAccDao != null) {
			mAccDao.updateState(0, bean);
		}
	}

	/** token失效：状态置为-1 */
	public void tokenFailure(CYMGAccBean bean) {
		if (mAccDao != null) {
			mAccDao.updateState(-1, bean);
		}
	}

	public void delete(String uid) {
		if (mAccDao != null) {
			mAccDao.delete(uid);
		}
	}
}
