/*
 * Persists download progress in the two tables that DBHelper defines: one row per app download and
 * one row per download thread, linked only by the download URL string. Each method gets the
 * database from the shared helper, runs SQL with bound ? arguments, and maps cursor rows to
 * DownloadAppInfo or DownloadThreadInfo beans. Since the URL is the only link, removing a download
 * takes both delete methods, and lookups, updates and existence checks all match on it. No method
 * opens a transaction, so each statement commits on its own.
 */
package com.ixraro.mgp.sdk.downloader.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:数据操作对象<br>
 */
public class DBDao {

    private static Logger mLogger = new Logger(DBDao.class.getSimpleName());
    /**
     * Single shared instance; the Context passed on the first getInstance call is the one kept,
     * and contexts passed later are ignored.
     */
    private static DBDao mDao;
    private DBHelper mDBHelper;
    private Context mContext;

    private DBDao(Context context) {
        mContext = context;
        mDBHelper = DBHelper.getDBHelper(context);
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot each build their own
     * DBDao and helper.
     */
    public static synchronized DBDao getInstance(Context context) {
        if (mDao == null) {
            mDao = new DBDao(context);
        }

        return mDao;
    }

    /**
     * Closes the helper's shared database for every user of this singleton; SQLiteOpenHelper opens
     * it again on the next getReadableDatabase or getWritableDatabase call.
     */
    public void closeDb() {
        mDBHelper.close();
    }

    /**
     * 删除下载客户端信息
     */
    public void delDownloadAppInfoByUrl(String downloadUrl) {
        // The database is the instance shared by every method of this singleton and by the download
        // threads, so it stays open.
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        // The where clause matches every app row with this URL, not just the first, so duplicate
        // rows are all removed.
        String whereClause = DBHelper.DownloadAppTable.APP_DOWNLOAD_URL + "=?";
        String[] whereArgs = {downloadUrl};
        db.delete(DBHelper.DOWNLOAD_APP_TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * 删除下载线程信息
     */
    public void delDownloadThreadInfoByUrl(String downloadUrl) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        // Removes all thread rows for the URL, so a later getDownloadThreadInfos for it returns an
        // empty list.
        String whereClause = DBHelper.DownloadThreadTable.URL + "=?";
        String[] whereArgs = {downloadUrl};
        db.delete(DBHelper.DOWNLOAD_THREAD_TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * 获取下载客户端信息
     */
    public List<DownloadAppInfo> getAllDownloadAppInfos() {
        List<DownloadAppInfo> list = new ArrayList<DownloadAppInfo>();
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        // The loop below reads columns by position 0 to 10, so this select list and the
        // getInt/getString indexes must be reordered together.
        String sql = "select " + DBHelper.DownloadAppTable.APP_ID + ","
                + DBHelper.DownloadAppTable.APP_NAME + ","
                + DBHelper.DownloadAppTable.APP_SIZE + ","
                + DBHelper.DownloadAppTable.APP_DOWNLOAD_URL + ","
                + DBHelper.DownloadAppTable.APP_NEW_VERSION + ","
                + DBHelper.DownloadAppTable.UPDATE_TITLE + ","
                + DBHelper.DownloadAppTable.UPDATE_DESCRIPTION + ","
                + DBHelper.DownloadAppTable.UPDATE_LEVEL + ","
                + DBHelper.DownloadAppTable.APP_DOWNLOAD_STATUS + ","
                + DBHelper.DownloadAppTable.APP_COMPLETED_SIZE + ","
                + DBHelper.DownloadAppTable.PACKAGE_ID + " from "
                + DBHelper.DOWNLOAD_APP_TABLE_NAME ;
        mLogger.debugLog("getDownloadAppInfos SQL:" +sql);
        // The statement has no ? placeholders, so the argument array is empty; an empty table
        // yields an empty list, never null.
        Cursor cursor = db.rawQuery(sql, new String[]{});
        DownloadAppInfo info;
        while (cursor.moveToNext()) {
            info = new DownloadAppInfo();
            info.setApp_id(cursor.getInt(0));
            info.setApp_name(cursor.getString(1));
            info.setApp_size(cursor.getInt(2));
            info.setDownload_url(cursor.getString(3));
            info.setApp_new_version(cursor.getString(4));
            info.setUpdate_title(cursor.getString(5));
            info.setUpdate_description(cursor.getString(6));
            info.setUpdate_level(cursor.getInt(7));
            info.setDownloadStatus(cursor.getInt(8));
            info.setCompeleteSize(cursor.getInt(9));
            info.setPackage_id(cursor.getString(10));

            list.add(info);
        }
        cursor.close();
         return list;
    }

    /**
     * 获取下载客户端信息
     */
    public DownloadAppInfo getDownloadAppInfoByUrl(String downloadUrl) {
        // A new empty bean is returned, never null, both when the database is closed and when no
        // row matches, so a missing download shows up as default field values.
        DownloadAppInfo info = new DownloadAppInfo();

        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        if (!db.isOpen()) {
            return info;
        }
        // select * returns every column, so the mapping below looks each one up by name rather
        // than by position.
        String sql1 = "select * from " + DBHelper.DOWNLOAD_APP_TABLE_NAME + " where " + DBHelper.DownloadAppTable.APP_DOWNLOAD_URL + "=?";
        Cursor cursor = db.rawQuery(sql1, new String[]{downloadUrl});

        // Only the first matching row is read; any further rows with the same URL are ignored.
        if (cursor.moveToFirst()) {
            info.setApp_id(cursor.getInt(cursor.getColumnIndex(DBHelper.DownloadAppTable.APP_ID)));
            info.setApp_name(cursor.getString(cursor.getColumnIndex(DBHelper.DownloadAppTable.APP_NAME)));
            info.setApp_size(cursor.getInt(cursor.getColumnIndex(DBHelper.DownloadAppTable.APP_SIZE)));
            info.setDownload_url(cursor.getString(cursor.getColumnIndex(DBHelper.DownloadAppTable.APP_DOWNLOAD_URL)));
            info.setApp_new_version(cursor.getString(cursor.getColumnIndex(DBHelper.DownloadAppTable.APP_NEW_VERSION)));
            info.setUpdate_title(cursor.getString(cursor.getColumnIndex(DBHelper.DownloadAppTable.UPDATE_TITLE)));
            info.setUpdate_description(cursor.getString(cursor.getColumnIndex(DBHelper.DownloadAppTable.UPDATE_DESCRIPTION)));
            info.setUpdate_level(cursor.getInt(cursor.getColumnIndex(DBHelper.DownloadAppTable.UPDATE_LEVEL)));
            info.setDownloadStatus(cursor.getInt(cursor.getColumnIndex(DBHelper.DownloadAppTable.APP_DOWNLOAD_STATUS)));
            info.setCompeleteSize(cursor.getInt(cursor.getColumnIndex(DBHelper.DownloadAppTable.APP_COMPLETED_SIZE)));
            info.setPackage_id(cursor.getString(cursor.getColumnIndex(DBHelper.DownloadAppTable.PACKAGE_ID)));
        }
        cursor.close();
        return info;
    }


    /**
     * 获取客户端线程信息
     */
    public List<DownloadThreadInfo> getDownloadThreadInfos(String downloadUrl) {
        List<DownloadThreadInfo> list = new ArrayList<DownloadThreadInfo>();
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        // The selected column order (thread id, start, end, completed size, URL) matches the
        // argument order of the DownloadThreadInfo constructor called below.
        String sql1 = "select " + DBHelper.DownloadThreadTable.THREAD_ID + ","
                + DBHelper.DownloadThreadTable.START_POS + ","
                + DBHelper.DownloadThreadTable.END_POS + ","
                + DBHelper.DownloadThreadTable.COMPELETE_SIZE + ","
                + DBHelper.DownloadThreadTable.URL
                + " from " + DBHelper.DOWNLOAD_THREAD_TABLE_NAME + " where " + DBHelper.DownloadThreadTable.URL + "=?";
        Cursor cursor = db.rawQuery(sql1, new String[]{downloadUrl});
        DownloadThreadInfo info;
        while (cursor.moveToNext()) {
            info = new DownloadThreadInfo(cursor.getInt(0), cursor.getInt(1),
                    cursor.getInt(2), cursor.getInt(3), cursor.getString(4));

            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * 判断客户端是否存在
     */
    public boolean isDownloadAppInfoExist(String downloadUrl) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        // count(*) always yields exactly one row, holding 0 when nothing matches.
        String sql1 = "select count(*) " + " from " + DBHelper.DOWNLOAD_APP_TABLE_NAME + " where " + DBHelper.DownloadAppTable.APP_DOWNLOAD_URL + "=?";
        Cursor cursor = db.rawQuery(sql1, new String[]{downloadUrl});
        int count = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.close();
        // Only a count of exactly 1 returns true: no row gives false, and two rows with the same
        // URL give count 2 and also false.
        if (count == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断线程是否存在
     */
    public boolean isDownloadThreadInfoExist(String downloadUrl) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        String sql1 = "select count(*) " + " from " + DBHelper.DOWNLOAD_THREAD_TABLE_NAME + " where " + DBHelper.DownloadThreadTable.URL + "=?";
        Cursor cursor = db.rawQuery(sql1, new String[]{downloadUrl});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        // Unlike the app check, any positive count counts as present, because a download normally
        // has one row per thread.
        return (count > 0);
    }

    /**
     * 保存下载客户端信息
     *
     */
    public void saveDownloadAppInfos(DownloadAppInfo appInfo) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();

        // APP_ID is left out of the column list, so the AUTOINCREMENT key is assigned by SQLite;
        // the ten columns listed match the ten placeholders.
        String sql = "insert into "
                + DBHelper.DOWNLOAD_APP_TABLE_NAME
                +
                "("
                + DBHelper.DownloadAppTable.APP_NAME + ",";
        sql = sql + DBHelper.DownloadAppTable.APP_SIZE + ",";
        sql = sql + DBHelper.DownloadAppTable.APP_DOWNLOAD_URL + ",";
        sql = sql + DBHelper.DownloadAppTable.APP_NEW_VERSION + ",";
        sql = sql + DBHelper.DownloadAppTable.UPDATE_TITLE + ",";
        sql = sql + DBHelper.DownloadAppTable.UPDATE_DESCRIPTION + ",";
        sql = sql + DBHelper.DownloadAppTable.UPDATE_LEVEL + ",";
        sql = sql + DBHelper.DownloadAppTable.APP_DOWNLOAD_STATUS + ",";
        sql = sql + DBHelper.DownloadAppTable.APP_COMPLETED_SIZE + ",";
        sql = sql + DBHelper.DownloadAppTable.PACKAGE_ID + ")";
        sql = sql + " values (?,?,?,?,?,?,?,?,?,?)";

        mLogger.debugLog("saveDownloadAppInfos SQL:" + sql);
        // The argument order must follow the column list above exactly, since the values are bound
        // by position.
        db.execSQL(sql,
                new Object[]{
                        appInfo.getApp_name(),
                        appInfo.getApp_size(),
                        appInfo.getDownload_url(),
                        appInfo.getApp_new_version(),
                        appInfo.getUpdate_title(),
                        appInfo.getUpdate_description(),
                        appInfo.getUpdate_level(),
                        appInfo.getDownloadStatus(),
                        appInfo.getCompeleteSize(),
                        appInfo.getPackage_id()
                });
    }

    /**
     * 保存下载线程信息
     *
     */
    public void saveDownloadThreadInfos(List<DownloadThreadInfo> list) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        // One insert per element and no transaction: an empty list writes nothing, and an
        // exception partway leaves the earlier rows stored.
        for (DownloadThreadInfo downLoadThreadInfo : list) {
            String sql = "insert into "
                    + DBHelper.DOWNLOAD_THREAD_TABLE_NAME
                    +
                    "("
                    + DBHelper.DownloadThreadTable.THREAD_ID
                    + ", "
                    + DBHelper.DownloadThreadTable.START_POS + ", "
                    + DBHelper.DownloadThreadTable.END_POS + ", "
                    + DBHelper.DownloadThreadTable.COMPELETE_SIZE + ", "
                    + DBHelper.DownloadThreadTable.URL + ")";
            sql = sql + " values (?,?,?,?,?)";
            db.execSQL(sql, new Object[]{downLoadThreadInfo.getThreadId(),
                    downLoadThreadInfo.getStartPos(),
                    downLoadThreadInfo.getEndPos(),
                    downLoadThreadInfo.getCompeleteSize(),
                    downLoadThreadInfo.getUrl()});
        }
    }

    /**
     * 更新DownloadAppInfo
     *
     */
    public void updateDownloadAppInfo(DownloadAppInfo appInfo) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        // Only completed size and status are rewritten, matched by URL; name, size, version and
        // update fields keep their stored values.
        String sql = "update "
                + DBHelper.DOWNLOAD_APP_TABLE_NAME
                + " set "
                + DBHelper.DownloadAppTable.APP_COMPLETED_SIZE + "=?,"
                + DBHelper.DownloadAppTable.APP_DOWNLOAD_STATUS + "=?"
                + " where "
                + DBHelper.DownloadAppTable.APP_DOWNLOAD_URL + "=?";
        mLogger.debugLog("updateDownloadAppInfo SQL:" + sql);

        // 失败状态按暂停保存
        int state = appInfo.getDownloadStatus();
        // For example, a bean whose status is FAILED (8) is stored with status 3, so
        // getAllDownloadAppInfos later reports that download as paused.
        if (state == DownloadConstants.DownloadState.FAILED){
            state = DownloadConstants.DownloadState.PAUSE;
        }
        db.execSQL(sql, new Object[]{appInfo.getCompeleteSize(), state, appInfo.getDownload_url()});
    }

    /**
     * 更新文件线程信息
     *
     */
    public void updateDownloadThreadInfo(int threadId, int compeleteSize,
                                         String downloadUrl) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        // Both the thread id and the URL are matched, because thread ids repeat across downloads.
        String sql = "update "
                + DBHelper.DOWNLOAD_THREAD_TABLE_NAME
                + " set "
                + DBHelper.DownloadThreadTable.COMPELETE_SIZE
                + "=?"
                + " where "
                + DBHelper.DownloadThreadTable.THREAD_ID
                + "=? and "
                + DBHelper.DownloadThreadTable.URL + "=?";

        // Bound in placeholder order: the new size for the set clause, then the thread id and URL
        // for the where clause.
        db.execSQL(sql, new Object[]{compeleteSize, threadId, downloadUrl});
    }

}
