/*
 * Facade over DbEngine: each public operation is a static method that forwards its arguments
 * unchanged to DbEngine.getInstance() and returns the engine's result. Callers may invoke them
 * statically or, as the activities do, through getInstance(). The only state kept here is the
 * lazily created instance, which carries no data of its own.
 */
package com.dorbetor.devkits.third.db;

import android.content.Context;

import com.dorbetor.devkits.third.db.config.DbConfig;

import java.util.List;

public class DbManager {

    private static DbManager instance;
    /**
     * Protected, so only this package or a subclass can construct one directly.
     */
    protected DbManager() {
    }

    public static DbManager getInstance()
    {
        if(instance == null){
            synchronized (DbManager.class) {
                instance = new DbManager();
            }
        }
        return instance;
    }

    /**
     * Hands context, config and entity classes to the engine in one call, before the activities
     * run any query.
     */
    public static void init(Context context, DbConfig conf, List<Object> entityClass)
    {
        DbEngine.getInstance().init(context, conf, entityClass);
    }

    public static long insertAll(List<Object> entry)
    {
        return DbEngine.getInstance().insertAll(entry);
    }

    public static long insert(Object entry)
    {
        return DbEngine.getInstance().insert(entry);
    }

    public static int count(Class<?> aClass, String whereClause, String[] whereArgs)
    {
        return  DbEngine.getInstance().count(aClass, whereClause, whereArgs);
    }

    public static int delete(Object entry, String whereClause, String[] whereArgs)
    {
        return DbEngine.getInstance().delete(entry, whereClause, whereArgs);
    }

    public static List<Object> query(Class<?> aClass, String whereClause, String[] whereArgs)
    {
        return DbEngine.getInstance().query(aClass, whereClause, whereArgs);
    }

    public static List<Object> queryAll(Class<?> aClass)
    {
        return DbEngine.getInstance().queryAll(aClass);
    }

    /**
     * Returns long, while count returns int, matching the engine method each one forwards to.
     */
    public static long countAll(Class<?> aClass){

        return DbEngine.getInstance().countAll(aClass);

    }

}
