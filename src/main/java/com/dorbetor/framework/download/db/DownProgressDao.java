/*
 * Static helpers read, batch-insert and delete download-progress rows matched by the apk_pkg
 * column, all through the shared DbManager instance. The query returns the matching rows as a
 * typed list. The two delete methods run the same delete statement; deleteByPackage also logs the
 * row count. Most failures are printed and swallowed rather than passed to the caller.
 */
package com.dorbetor.framework.download.db;

import android.database.SQLException;
import android.util.Log;

import com.dorbetor.devkits.third.db.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载进度对象底层操作类
 *
 */
public final class DownProgressDao {

	/**
	 * 根据包名查询下载进度schema
	 * @param packageName 包名
	 * @return 下载进度schema
	 */
	public static List<DownProgress_Schema> queryByPackage(String packageName) {
		List<DownProgress_Schema> list = null;
		try {
			// The list is created before the query, so a failed query still returns an empty list,
			// not null.
			list = new ArrayList<DownProgress_Schema>();
			List<Object> queryList = DbManager.getInstance().query(DownProgress_Schema.class, "apk_pkg=?" , new String[]{ packageName });
			if (queryList != null && queryList.size() > 0) {
				for (Object object : queryList) {
					// A row of another type would throw ClassCastException, which is caught below,
					// leaving only the rows added so far.
					DownProgress_Schema downProgress = (DownProgress_Schema) object;
					list.add(downProgress);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 根据包名移除下载进度
	 * @param packageName 包名
	 */
	public static void removeByPackage(String packageName) {
		try {
			DbManager.getInstance().delete(DownProgress_Schema.class,	"apk_pkg=?", new String[] { packageName });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存下载进度
	 * @param downProgressList 下载进度schema列表
	 */
    public static void insertAll(List<DownProgress_Schema> downProgressList) {
        try 
        {
            // A null argument throws NullPointerException here, which escapes because only
            // SQLException is caught.
            List<Object> list = new ArrayList<Object>();
            for (DownProgress_Schema downProgress : downProgressList){
                list.add(downProgress);
            }
            long count = DbManager.getInstance().insertAll(list);
            Log.d("DownloadService", "insert downprogress count:" + count);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * 根据包名删除下载进度
	 * @param packageName 包名
	 */
    public static void deleteByPackage(String packageName)
    {
        try
        {
        	// Unlike removeByPackage, only SQLException is caught here, so other runtime
        	// exceptions reach the caller.
        	int count = DbManager.getInstance().delete(DownProgress_Schema.class, "apk_pkg=?" , new String[]{ packageName });
        	Log.d("DownloadService", "delete downprogress count:" + count);
        }
        catch (SQLException e)
        {
        	e.printStackTrace();
        }
    }
}
