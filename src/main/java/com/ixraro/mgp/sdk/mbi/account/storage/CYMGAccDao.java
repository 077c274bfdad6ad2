/*
 * Stores remembered accounts in the SQLite table acc and reads them back, newest first. Each query
 * method takes a lock from one ReentrantReadWriteLock, opens a database from the CYMGDBHelper and
 * closes it again in finally: contain and selectList take the read lock, while insert, delete and
 * updateState take the write lock. When the dao is built with isAccTypeShow true, selectList drops
 * rows by account prefix using the hidden flags set through setAccountTypeParam. Exceptions inside
 * each query are logged through CYLog rather than thrown, so callers only see false, an empty or
 * shortened list, or no change.
 */
package com.ixraro.mgp.sdk.mbi.account.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 此类对数据库中的表acc进行增删改查操作
 */
public class CYMGAccDao {
	/**
	 * Column names of the acc table.
	 */
	public static class Properties {

		public static final String ID = "_id";
		public static final String ACC = "acc";
		public static final String TOKEN = "token";
		public static final String STATE = "state";
		public static final String TIME_STAMP = "time_stamp";
		public static final String UID = "uid";
		/**
		 * ALL lists five columns, leaving out _id. Its order must match the five placeholders in
		 * insert and the cursor indexes 0 to 4 in selectList, so reordering it breaks both.
		 */
		public static final String ALL = ACC + "," + TOKEN + "," + STATE + "," + TIME_STAMP + "," + UID;
	}

	// ====================================================
	// publics
	// ====================================================

	public static final String TABLE_NAME = "acc";
	// ====================================================
	// privates
	// ====================================================

	private boolean isAccTypeShow = false;
	/**
	 * Each hidden flag defaults to true. Until setAccountTypeParam is called, every prefix checked
	 * in showAccount is filtered whenever isAccTypeShow is on.
	 */
	private boolean hiddenIxraro = true;// 是否隐藏此类帐号
	private boolean hiddenDaojian = true;
	private boolean hiddenQQ = true;
	private boolean hiddenWeiXin = true;
	private boolean hiddenTourists = true;
	private boolean hiddenChengyou = true;// 是否隐藏校友帐号
	private CYMGDBHelper mHelper;
	/**
	 * Shared by all methods of this instance: readers can run together, and a writer excludes both
	 * readers and other writers.
	 */
	private ReadWriteLock mLock = new ReentrantReadWriteLock();
	private Lock mReadLock = mLock.readLock();
	private Lock mWriteLock = mLock.writeLock();

	// ====================================================
	// constructor
	// ====================================================

	/**
	 * create the dao
	 */
	public CYMGAccDao(CYMGDBHelper helper, boolean isAccTypeShow) {
		this.mHelper = helper;
		// When false, selectList returns every row and the hidden flags are never consulted.
		this.isAccTypeShow = isAccTypeShow;
	}

	// ====================================================
	// accessors
	// ====================================================

	public void setAccountTypeParam(boolean hiddenIxraro, boolean hiddenDaojian, boolean hiddenQQ, boolean hiddenWeiXin,
			boolean hiddenTourists, boolean hiddenChengyou) {
		// Replaces all six flags at once, and the new values apply from the next selectList call.
		this.hiddenIxraro = hiddenIxraro;
		this.hiddenDaojian = hiddenDaojian;
		this.hiddenQQ = hiddenQQ;
		this.hiddenWeiXin = hiddenWeiXin;
		this.hiddenTourists = hiddenTourists;
		this.hiddenChengyou = hiddenChengyou;
	}

	// ====================================================
	// public behaviors
	// ====================================================

	/**
	 * 曾经登录过的帐号数据库中是否存在
	 * @param uid
	 * @return
	 */
	public boolean contain(String uid) {
		boolean flag = false;
		SQLiteDatabase db = null;
		SQLiteStatement stat = null;
		try {
			mReadLock.lock();
			db = mHelper.getReadDatabase();
			// Counts rows with the given uid. Any non-zero count means present, so duplicate rows
			// still give true.
			stat = db.compileStatement("SELECT COUNT (*) FROM " + TABLE_NAME + " WHERE " + Properties.UID + " = ?");
			stat.bindString(1, uid);
			// If compiling or querying fails, the exception is logged and flag stays false, so a
			// failure reads as "not present".
			flag = stat.simpleQueryForLong() != 0;
		} catch (Exception e) {
			CYLog.e(e);
		} finally {
			mReadLock.unlock();
			closeSafely(db, stat);
		}
		return flag;
	}

	/**
	 * 插入数据库中
	 * 
	 * @param accBean
	 * @return :true加入成功，否则插入失败
	 */
	public boolean insert(CYMGAccBean accBean) {
		boolean flag = false;
		// An account already stored is left as is; its token and timestamp are refreshed only
		// through updateState.
		if (contain(accBean.getmUID())) {
			// 库中存在此条记录,不需要再操作
			return flag;
		}
		// contain has already released its read lock here. ReentrantReadWriteLock does not let a
		// thread upgrade a held read lock to the write lock.
		mWriteLock.lock();
		SQLiteDatabase db = null;
		SQLiteStatement stat = null;
		try {
			db = mHelper.getWriteableDatabase();
			stat = db.compileStatement("INSERT INTO " + TABLE_NAME + " (" + Properties.ALL + ") VALUES (?,?,?,?,?)");
			stat.bindString(1, accBean.getmAcc());
			stat.bindString(2, accBean.getmToken());
			// A newly inserted account always gets state 1.
			stat.bindLong(3, 1);
			stat.bindLong(4, accBean.getmTimeStamp());
			stat.bindString(5, accBean.getmUID());
			// flag is true when executeInsert returns a non-zero value.
			flag = stat.executeInsert() != 0;
		} catch (Exception e) {
			CYLog.e(e);
		} finally {
			mWriteLock.unlock();
			closeSafely(db, stat);
		}
		return flag;
	}

	/**
	 * 删除数据库中的用户
	 * 
	 * @param UID
	 */
	public void delete(String UID) {
		mWriteLock.lock();
		SQLiteDatabase db = null;
		SQLiteStatement stat = null;
		try {
			db = mHelper.getWriteableDatabase();
			stat = db.compileStatement("DELETE FROM " + TABLE_NAME + " WHERE " + Properties.UID + " = ?");
			stat.bindString(1, UID);
			// Removes every row with this uid, and does nothing if there is none.
			stat.execute();
		} catch (Exception e) {
			CYLog.e(e);
		} finally {
			mWriteLock.unlock();
			closeSafely(db, stat);
		}
	}

	/**
	 * 按时间倒序查询保存的帐号
	 * 
	 * @param type
	 *            返回的最大条数，-1为不限
	 * @return
	 */
	public List<CYMGAccBean> selectList(int type) {
		mReadLock.lock();
		List<CYMGAccBean> accList = new ArrayList<CYMGAccBean>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = mHelper.getWriteableDatabase();
			String sql = "SELECT " + Properties.ALL + " FROM " + TABLE_NAME + " ORDER BY " + Properties.TIME_STAMP + " DESC";
			// -1 means no limit; any other value is appended as the SQL LIMIT.
			if (type != -1) {
				sql += " LIMIT " + type;
			}

			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				CYMGAccBean acc = new CYMGAccBean();

				String mAcc = cursor.getString(0);// acc
				// Filtering runs after LIMIT. With type 5 and two of the five newest rows hidden,
				// only three beans are returned.
				if(isAccTypeShow){
					// A true result from showAccount means the row is hidden. If acc is null,
					// startsWith throws, the catch ends the loop, and the rows collected so far
					// are returned.
					boolean isShowAcc = showAccount(mAcc);
					if(isShowAcc){
						continue;
					}
				}
				
				acc.setmAcc(mAcc);
				acc.setmToken(cursor.getString(1));// token
				acc.setmState(cursor.getInt(2));// state
				acc.setmTimeStamp(cursor.getLong(3));// time_stamp
				acc.setmUID(cursor.getString(4));// uid

				accList.add(acc);
			}
		} catch (Exception e) {
			CYLog.e(e);
		} finally {
			// The cursor is closed before the database, and the read lock is released last.
			if (cursor != null) {
				cursor.close();
			}
			closeSafely(db, null);
			mReadLock.unlock();
		}
		return accList;
	}
	
	/**
	 * 查看该帐号是否应从显示列表中过滤
	 * @param mAcc
	 * @return true:不展示，false:展示
	 */
	private boolean showAccount(String mAcc){
		// Prefixes are checked in a fixed order and the first matching prefix whose hidden flag is
		// on decides the result; an account matching none is shown.
		boolean isType1Show = hiddenIxraro && accStartsWith(mAcc, "TYPE:A");
		if(isType1Show){
			return true;
		}
		boolean isType2Show = hiddenDaojian && accStartsWith(mAcc, "TYPE:D");
		if(isType2Show){
			return true;
		}
		boolean isType3Show = hiddenQQ && accStartsWith(mAcc, "TYPE:Q");
		if(isType3Show){
			return true;
		}
		boolean isType4Show = hiddenWeiXin && accStartsWith(mAcc, "TYPE:W");
		if(isType4Show){
			return true;
		}
		boolean isType5Show = hiddenTourists && accStartsWith(mAcc, "TYPE:T");
		if(isType5Show){
			return true;
		}
		boolean isType6Show = hiddenChengyou && accStartsWith(mAcc, "TYPE:E");
		if(isType6Show){
			// substring(6) drops the six-character "TYPE:E" prefix. Such an account stays in the
			// list only when checkMobileNew accepts the rest, so "TYPE:E" followed by an accepted
			// number is shown even with hiddenChengyou on.
			if(!SystemUtils.checkMobileNew(mAcc.substring(6))){//非手机号的帐号不在显示列表中
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Case-sensitive prefix test; a null mAcc throws NullPointerException.
	 */
	private boolean accStartsWith(String mAcc,String type){
		return mAcc.startsWith(type);
	}

	/**
	 * 更新acc的状态（state）
	 * 
	 * @param state
	 * @param accBean
	 */
	public void updateState(int state, CYMGAccBean accBean) {
		mWriteLock.lock();
		SQLiteDatabase db = null;
		SQLiteStatement stat = null;
		try {
			db = mHelper.getWriteableDatabase();
			// With a token, state, token, timestamp and acc are all overwritten for the uid.
			// Without one, only state changes and the other columns keep their stored values.
			if (accBean.getmToken() != null) {
				stat = db.compileStatement("UPDATE " + TABLE_NAME + " SET " + Properties.STATE + " = ? ," + Properties.TOKEN
						+ " = ? ," + Properties.TIME_STAMP + " = ?, "+Properties.ACC + " = ? WHERE " + Properties.UID + " = ?");
				stat.bindLong(1, state);
				stat.bindString(2, accBean.getmToken());
				stat.bindLong(3, accBean.getmTimeStamp());
				stat.bindString(4, accBean.getmAcc());
				stat.bindString(5, accBean.getmUID());
			} else {
				stat = db.compileStatement("UPDATE " + TABLE_NAME + " SET " + Properties.STATE + " = ? WHERE " + Properties.UID + " = ?");
				stat.bindLong(1, state);
				stat.bindString(2, accBean.getmUID());
			}
			stat.execute();
		} catch (Exception e) {
			CYLog.e(e);
		} finally {
			closeSafely(db, stat);
			mWriteLock.unlock();
		}
	}

	// ====================================================
	// internal behaviors
	// ====================================================

	private void closeSafely(SQLiteDatabase db, SQLiteStatement statement) {
		// Either argument may be null; selectList passes null for the statement because it uses a
		// cursor instead.
		if (db != null) {
			db.close();
		}
		if (statement != null) {
			statement.close();
		}
	}
}
