/*
 * Defines and opens the SQLite database that holds download state: the file name, schema version
 * 1, and the column and table names that DBDao uses to build its SQL. onCreate builds the thread
 * table and the app table when the database file is first created. The constructor opens the
 * writable database at once, which runs onCreate before any query is made. onUpgrade does nothing,
 * so raising DB_VERSION leaves existing tables as they are.
 */
package com.ixraro.mgp.sdk.downloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Description:数据库操作类<br>
 */
public class DBHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "cymgsdk_download.db";
    static final int DB_VERSION = 1;
    private SQLiteDatabase mDB = null;
    private Context mContext;

    private static DBHelper sHelper;

    /**
     * Synchronized lazy singleton; the constructor is also public, so code that calls it directly
     * gets a separate helper rather than this shared one.
     */
    public static synchronized DBHelper getDBHelper(Context context) {
        if (sHelper == null) {
            sHelper = new DBHelper(context);
        }
        return sHelper;
    }

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opening here creates the tables through onCreate on first use and does disk I/O on the
        // calling thread; onCreate does not use mContext, so setting it afterwards has no effect
        // on table creation.
        mDB = getWritableDatabase();
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes both create statements harmless if the tables already exist in the
        // file.
        String createThreadSql = "CREATE TABLE IF NOT EXISTS "
                + DOWNLOAD_THREAD_TABLE_NAME
                + " ("
                + DownloadThreadTable.DOWNLOAD_ID + " integer PRIMARY KEY AUTOINCREMENT,"
                + DownloadThreadTable.THREAD_ID + " integer,"
                + DownloadThreadTable.START_POS + " integer,"
                + DownloadThreadTable.END_POS + " integer,"
                + DownloadThreadTable.COMPELETE_SIZE + " integer,"
                + DownloadThreadTable.URL + " char)";
        db.execSQL(createThreadSql);

        String createAppSql = "CREATE TABLE IF NOT EXISTS "
                + DOWNLOAD_APP_TABLE_NAME
                + " ("
                + DownloadAppTable.APP_ID + " integer PRIMARY KEY AUTOINCREMENT,"
                + DownloadAppTable.APP_NAME + " varchar,"
                + DownloadAppTable.APP_SIZE + " integer,"
                + DownloadAppTable.APP_DOWNLOAD_URL + " varchar,"
                + DownloadAppTable.APP_NEW_VERSION + " varchar,"
                + DownloadAppTable.UPDATE_TITLE + " varchar,"
                + DownloadAppTable.UPDATE_DESCRIPTION + " varchar,"
                + DownloadAppTable.UPDATE_LEVEL + " integer,"
                + DownloadAppTable.APP_DOWNLOAD_STATUS + " integer,"
                + DownloadAppTable.APP_COMPLETED_SIZE + " integer,"
                + DownloadAppTable.PACKAGE_ID + " varchar )";
        db.execSQL(createAppSql);
    }

    /**
     * Empty body: a higher DB_VERSION triggers this callback, but no schema change or data
     * migration happens.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Implementing BaseColumns adds the _ID and _COUNT names, but this table uses its own _app_id
     * column as the key.
     */
    public static final class DownloadAppTable implements BaseColumns {
        public static final String APP_ID = "_app_id";//数据库ID
        public static final String APP_NAME = "_app_name";//客户端名称
        public static final String APP_SIZE = "_app_size";//客户端大小
        public static final String APP_DOWNLOAD_URL = "_app_download_url";//客户端下载地址
        public static final String APP_NEW_VERSION = "_app_new_version";//客户端新版本
        public static final String UPDATE_TITLE = "_update_title";//客户端更新标题
        public static final String UPDATE_DESCRIPTION = "_update_description";//客户端更新描述
        public static final String UPDATE_LEVEL = "_update_level";//客户端更新等级
        public static final String APP_DOWNLOAD_STATUS = "_app_download_status";//客户端状态
        public static final String APP_COMPLETED_SIZE = "_app_compeleted_size";//客户端完成大小
        public static final String PACKAGE_ID = "_package_id";//包id
    }

    public static final class DownloadThreadTable implements BaseColumns {
        public static final String DOWNLOAD_ID = "_id";//数据库ID
        public static final String THREAD_ID = "_thread_id ";//线程ID
        public static final String START_POS = "_start_pos";//线程开始位置
        public static final String END_POS = "_end_pos";//线程结束位置
        public static final String COMPELETE_SIZE = "_compelete_size";//线程完成大小
        public static final String URL = "_url";//下载的地址
    }

    /**
     * Table names used both in onCreate and in every DBDao statement; renaming one changes the
     * table that new installs create.
     */
    public static final String DOWNLOAD_THREAD_TABLE_NAME = "download_thread_tab";//线程表
    public static final String DOWNLOAD_APP_TABLE_NAME = "download_tab";//任务表
}
