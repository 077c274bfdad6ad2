/*
 * Sets up a private SQLite file for stored accounts under the app's files directory in IxraRo/DB,
 * creates the account table and tracks a schema version in shared preferences. The constructor
 * checks the directory, opens or creates the file, runs the table creation, then compares
 * DB_VERSION with the stored version and writes the new one only when updateTable reports success.
 * The two accessors each open their own handle to the same file, apart from the one kept in
 * mDatabase.
 */
package com.ixraro.mgp.sdk.mbi.account.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;

import java.io.File;

/**
 * 帐号保存数据库
 */
public class CYMGDBHelper {

	// ====================================================
	// constants
	// ====================================================
	public static final int DB_VERSION = 1;

	/**
	 * Shared preferences file holding the last recorded schema version under the key "version".
	 */
	private static final String DB_VERSION_SP_NAME = "cymg_db";
	
	/**
	 * Assigned only when storage is available, so it stays empty otherwise.
	 */
	private String mDB_name = "";

	/**
	 * 数据库的路径：应用私有目录下的 IxraRo/DB 目录，别的应用读写不到
	 */
	private final File mStorageDir;
	/**
	 * Ends with a separator so the file name can be appended directly, e.g. filesDir +
	 * "/IxraRo/DB/" + dbName.
	 */
	private final String mDatabasePath;

	// ====================================================
	// statements
	// ====================================================

	/**
	 * 创建ACC表的语句
	 */
	private static final String CREATE_ACC_TABLE = "CREATE TABLE IF NOT EXISTS " + CYMGAccDao.TABLE_NAME + " ( "
			+ CYMGAccDao.Properties.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CYMGAccDao.Properties.ACC + " TEXT,"
			+ CYMGAccDao.Properties.TOKEN + " TEXT," + CYMGAccDao.Properties.STATE + " INTEGER,"
			+ CYMGAccDao.Properties.TIME_STAMP + " LONG," + CYMGAccDao.Properties.UID + " TEXT" + " )";

	// ====================================================
	// internal
	// ====================================================

	private SQLiteDatabase mDatabase;

	// ====================================================
	// constructor
	// ====================================================

	/**
	 * creates a new data base helper object
	 * 
	 * @param context
	 *            the context used for the version preferences
	 * @param dbName
	 *            the data base file name
	 */
	public CYMGDBHelper(Context context, String dbName) {
		super();
		mStorageDir = context.getFilesDir();
		mDatabasePath = mStorageDir + File.separator + "IxraRo" + File.separator + "DB" + File.separator;
		try {
			if (this.isStorageAvailable()) {

				mDB_name = dbName;

				File file = new File(mDatabasePath);
				if (!file.exists()) {
					// mkdirs creates both IxraRo and DB at once; the file cannot be opened unless
					// its parent directories exist.
					file.mkdirs();
				}

				// get version from shared prefereces
				final SharedPreferences pref = context.getSharedPreferences(DB_VERSION_SP_NAME, Context.MODE_PRIVATE);
				// Defaults to 0 when nothing is stored, so DB_VERSION 1 counts as newer.
				final int oldVersion = pref.getInt("version", 0);

				// create from the latest version
				this.mDatabase = SQLiteDatabase.openOrCreateDatabase(mDatabasePath + mDB_name, null);
				// Runs on every construction; IF NOT EXISTS leaves an existing table and its rows
				// untouched.
				this.createAccTable();
				// update table if needed, and record the new version only when the update succeeded
				if (DB_VERSION > oldVersion && this.updateTable()) {
					final SharedPreferences.Editor editor = pref.edit();
					editor.putInt("version", DB_VERSION);
					editor.commit();
				}

			} else {
				CYLog.e("storage :" + mStorageDir + " unavailable");
			}

		} catch (SQLiteException e) {
			// Only SQLiteException is caught, so mDatabase can remain null after this point.
			CYLog.e(e);
		}
	}

	// ====================================================
	// creates
	// ====================================================

	private void createAccTable() {
		this.mDatabase.execSQL(CREATE_ACC_TABLE);
	}

	// ====================================================
	// accessors
	// ====================================================

	public SQLiteDatabase getWriteableDatabase() {
		// Each call opens a new handle that the caller owns.
		return SQLiteDatabase.openDatabase(mDatabasePath + mDB_name, null, SQLiteDatabase.OPEN_READWRITE);
	}

	public SQLiteDatabase getReadDatabase() {
		return SQLiteDatabase.openDatabase(mDatabasePath + mDB_name, null, SQLiteDatabase.OPEN_READONLY);
	}

	public boolean isStorageAvailable() {
		// Both read and write access are required.
		if (mStorageDir.canRead() && mStorageDir.canWrite()) {
			return true;
		} else {
			return false;
		}
	}

	// ====================================================
	// updates
	// ====================================================
	private boolean updateTable() {
		// 不用做任何更新操作
		return false;
	}
}
