/*
 * Holds the database name and version that DbEngine hands to SQLiteOpenHelper. Raising version
 * drops and recreates the listed tables.
 */
package com.dorbetor.devkits.third.db.config;

/**
 * Name and version of the database that DbEngine opens; set before DbManager.init.
 */
public class DbConfig {

    private static DbConfig instance;

    public String dbName = "haloplay.db";

    public int version = 1;

    public static synchronized DbConfig getInstance()
    {
        if (instance == null) {
            instance = new DbConfig();
        }
        return instance;
    }
}
