/*
 * Maps plain Java objects to SQLite rows by reflection through one shared engine. init opens the
 * database with an SQLiteOpenHelper and creates each listed entity's table. Every later call
 * reaches its table through db(Class), which creates a missing table first, so an entity class
 * need not be listed. columns() decides the stored fields both for CREATE TABLE and for reading
 * and writing rows, so the columns and the values always agree. The public methods are
 * synchronized on the engine, and all of them throw IllegalStateException until init has set the
 * helper.
 */
package com.dorbetor.devkits.third.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorbetor.devkits.third.db.config.DbConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A small reflection ORM over SQLite: one table per entity class (its simple name), one column per
 * field of a plain type (numbers, boolean, String; the field name is the column). A field "_id" is
 * the row key, filled by SQLite when it is 0.
 */
public class DbEngine {

    /**
     * Field and column name used as the row key. table() declares it PRIMARY KEY AUTOINCREMENT,
     * insert leaves it out when it is 0 or null, and insert writes the new row id back into it.
     */
    private static final String ID = "_id";

    private static DbEngine instance;

    /**
     * Null until init runs, and db() refuses to work while it is null. A second init closes the
     * previous helper before replacing it.
     */
    private SQLiteOpenHelper helper;

    /**
     * Classes whose CREATE TABLE has already run against the current helper, so table() sends the
     * statement at most once per class. init clears it because the new helper may open a different
     * database.
     */
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    /**
     * Copy of init's list, which onUpgrade reads to drop tables. Each element is cast to Class, so
     * any other kind of element throws ClassCastException.
     */
    private List<Object> entities = new ArrayList<Object>();

    public static synchronized DbEngine getInstance()
    {
        if (instance == null) {
            instance = new DbEngine();
        }
        return instance;
    }

    /** Opens conf's database and creates a table for each entity Class in entityClass. */
    public synchronized void init(Context context, DbConfig conf, List<Object> entityClass)
    {
        if (helper != null) {
            helper.close();
        }
        tables.clear();
        entities = entityClass == null ? new ArrayList<Object>() : new ArrayList<Object>(entityClass);
        // The application context is passed so the helper holds no Activity. Nothing is opened
        // here: the first getWritableDatabase in db() opens the file, and onUpgrade runs at that
        // point.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), conf.dbName, null, conf.version) {
            // Left empty because table() creates every table on first use with CREATE TABLE IF NOT
            // EXISTS.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // A version change drops the table of every listed class, so their rows are lost.
            // table() then recreates those tables empty. Tables of classes not in the list are
            // kept as they are.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (Object c : entities) {
                    db.execSQL("DROP TABLE IF EXISTS " + ((Class<?>) c).getSimpleName());
                }
            }
        };
        // The first table() call opens the database, so onUpgrade has finished before any row is
        // read or written.
        for (Object c : entities) {
            table((Class<?>) c);
        }
    }

    /**
     * Returns how many objects got a row id. A rejected row (-1) is simply not counted and the
     * others still commit. An exception from insert skips setTransactionSuccessful, so every row
     * in the batch is rolled back. Each insert goes through the same db(), so it joins this
     * transaction.
     */
    public synchronized long insertAll(List<Object> entry)
    {
        long count = 0;
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (Object o : entry) {
                if (insert(o) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** The new row id, also set into the entry's "_id" field when it has one; -1 on failure. */
    public synchronized long insert(Object entry)
    {
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : columns(entry.getClass())) {
                Object v = f.get(entry);
                // An _id of 0, or null for a Long field, is left out so that SQLite assigns the
                // next key. Any other value is written as the row's key.
                if (ID.equals(f.getName())) {
                    idField = f;
                    if (v == null || ((Number) v).longValue() == 0) {
                        continue;
                    }
                }
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    // Stored as 1 or 0, which query reads back with getLong(i) != 0.
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(f.getName(), ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), String.valueOf(v));
                }
            }
            // SQLiteDatabase.insert returns -1 instead of throwing when the row is rejected, for
            // example on a duplicate _id.
            long row = db(entry.getClass()).insert(entry.getClass().getSimpleName(), null, values);
            if (row != -1 && idField != null) {
                // Example: the first row of a fresh table comes back with _id 1.
                setNumber(idField, entry, row);
            }
            return row;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized int count(Class<?> aClass, String whereClause, String[] whereArgs)
    {
        return (int) DatabaseUtils.queryNumEntries(db(aClass), aClass.getSimpleName(), whereClause, whereArgs);
    }

    /** Deletes the rows of the entry's table (entry: a row object or its Class) that match. */
    public synchronized int delete(Object entry, String whereClause, String[] whereArgs)
    {
        Class<?> c = entry instanceof Class ? (Class<?>) entry : entry.getClass();
        return db(c).delete(c.getSimpleName(), whereClause, whereArgs);
    }

    /**
     * Builds one object per row with the class's no-argument constructor. Each stored field is
     * filled from the column with the same name.
     */
    public synchronized List<Object> query(Class<?> aClass, String whereClause, String[] whereArgs)
    {
        List<Object> list = new ArrayList<Object>();
        Cursor cursor = db(aClass).query(aClass.getSimpleName(), null, whereClause, whereArgs, null, null, null);
        try {
            List<Field> fields = columns(aClass);
            while (cursor.moveToNext()) {
                Object o = aClass.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    // Such a field keeps its constructor default. A column can be missing because
                    // CREATE TABLE IF NOT EXISTS never adds a field that was declared after the
                    // table was made.
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(o, cursor.getString(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(o, cursor.getLong(i) != 0);
                    } else if (t == double.class || t == Double.class) {
                        f.set(o, cursor.getDouble(i));
                    } else if (t == float.class || t == Float.class) {
                        f.set(o, cursor.getFloat(i));
                    } else {
                        // The remaining integer types, narrowed by setNumber.
                        setNumber(f, o, cursor.getLong(i));
                    }
                }
                list.add(o);
            }
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            // The cursor is closed even when building an object throws.
            cursor.close();
        }
        return list;
    }

    public synchronized List<Object> queryAll(Class<?> aClass)
    {
        return query(aClass, null, null);
    }

    public synchronized long countAll(Class<?> aClass)
    {
        return DatabaseUtils.queryNumEntries(db(aClass), aClass.getSimpleName());
    }

    private SQLiteDatabase db()
    {
        if (helper == null) {
            throw new IllegalStateException("DbManager.init has not run");
        }
        return helper.getWritableDatabase();
    }

    /**
     * Makes sure the table exists before any statement that uses it.
     */
    private SQLiteDatabase db(Class<?> c)
    {
        table(c);
        return db();
    }

    /** Creates the class's table if it isn't there yet. */
    private void table(Class<?> c)
    {
        if (tables.contains(c)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(c.getSimpleName()).append(" (");
        String sep = "";
        for (Field f : columns(c)) {
            Class<?> t = f.getType();
            // Example: UserRecord gives "CREATE TABLE IF NOT EXISTS UserRecord (uid TEXT, _id
            // INTEGER PRIMARY KEY AUTOINCREMENT)", because subclass fields come first. Integer and
            // boolean fields get INTEGER.
            String type = t == String.class ? "TEXT"
                    : t == double.class || t == Double.class || t == float.class || t == Float.class ? "REAL" : "INTEGER";
            sql.append(sep).append(f.getName()).append(' ').append(type);
            if (ID.equals(f.getName())) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
            sep = ", ";
        }
        db().execSQL(sql.append(')').toString());
        // The class is recorded only after execSQL succeeds, so a failed CREATE is tried again on
        // the next call.
        tables.add(c);
    }

    /** The stored fields of c and its superclasses: not static, not transient, of a plain type. */
    private static List<Field> columns(Class<?> c)
    {
        List<Field> fields = new ArrayList<Field>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                // Kept: primitives other than char, String, boxed numbers and Boolean. Static,
                // transient and compiler-made synthetic fields are skipped.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || !(t.isPrimitive() && t != char.class || t == String.class
                        || Number.class.isAssignableFrom(t) || t == Boolean.class)) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * Narrows the value with a plain cast, so an out-of-range value wraps: 300 stored into a byte
     * field gives 44. long and Long fields get the value unchanged.
     */
    private static void setNumber(Field f, Object o, long v) throws IllegalAccessException
    {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) {
            f.set(o, (int) v);
        } else if (t == short.class || t == Short.class) {
            f.set(o, (short) v);
        } else if (t == byte.class || t == Byte.class) {
            f.set(o, (byte) v);
        } else {
            f.set(o, v);
        }
    }
}
