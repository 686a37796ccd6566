/*
 * Stand-in for LitePal's DataSupport (org.litepal.crud), which no registry here serves: only what the app
 * calls. A subclass is a table named after it; its non-static fields are its columns.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps each subclass to a table named after its lowercased simple name, with an autoincrement id
 * and one column per declared non-static field, and creates that table with CREATE TABLE IF NOT
 * EXISTS before every save, query and delete. LitePal instead takes its tables from the mapping
 * list in litepal.xml and alters them when the version there rises; here a field added after the
 * table exists never gets a column.
 */
public class DataSupport {

    private long id;

    public synchronized boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value != null) {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        SQLiteDatabase db = table(getClass());
        if (id > 0) {
            return db.update(name(getClass()), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
        }
        id = db.insert(name(getClass()), null, values);
        return id > 0;
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        Cursor cursor = table(modelClass).query(name(modelClass), null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T row = modelClass.newInstance();
                ((DataSupport) row).id = cursor.getLong(cursor.getColumnIndex("id"));
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == int.class || type == Integer.class) {
                        field.set(row, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(row, cursor.getLong(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(row, cursor.getInt(index) != 0);
                    } else if (type == double.class || type == Double.class) {
                        field.set(row, cursor.getDouble(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(row, cursor.getFloat(index));
                    } else {
                        field.set(row, cursor.getString(index));
                    }
                }
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public static synchronized int deleteAll(Class<?> modelClass) {
        return table(modelClass).delete(name(modelClass), null, null);
    }

    private static String name(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static SQLiteDatabase table(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name(modelClass)
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            String column = type == String.class ? "TEXT"
                    : (type == double.class || type == float.class || type == Double.class || type == Float.class) ? "REAL"
                    : "INTEGER";
            sql.append(", ").append(field.getName()).append(' ').append(column);
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
