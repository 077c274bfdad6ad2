/*
 * Mutable record of one saved account, read and written through the paired get and set accessors.
 */
package com.ixraro.mgp.sdk.mbi.account.storage;

/**
 * 帐号表acc中的一条记录，字段与CYMGAccDao.Properties的列一一对应
 */
public class CYMGAccBean {

	private String mAcc;// 帐号，以"TYPE:x"六个字符开头
	private String mToken;
	private int mState;// 1:已登录，0:已登出，-1:token失效
	private long mTimeStamp;
	private String mUID;

	/**
	 * A bean made with this constructor has null strings and a state of 0, which reads as logged
	 * out until setmState changes it.
	 */
	public CYMGAccBean() {
	}

	public CYMGAccBean(String acc, String token, int state, long timeStamp, String uid) {
		this.mAcc = acc;
		this.mToken = token;
		this.mState = state;
		this.mTimeStamp = timeStamp;
		this.mUID = uid;
	}

	public String getmAcc() {
		return mAcc;
	}

	public void setmAcc(String mAcc) {
		this.mAcc = mAcc;
	}

	public String getmToken() {
		return mToken;
	}

	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

	public int getmState() {
		return mState;
	}

	public void setmState(int mState) {
		this.mState = mState;
	}

	public long getmTimeStamp() {
		return mTimeStamp;
	}

	public void setmTimeStamp(long mTimeStamp) {
		this.mTimeStamp = mTimeStamp;
	}

	public String getmUID() {
		return mUID;
	}

	public void setmUID(String mUID) {
		this.mUID = mUID;
	}
}
