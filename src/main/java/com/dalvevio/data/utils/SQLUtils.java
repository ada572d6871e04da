/*
 * Thin helpers over SQLiteDatabase for tables whose columns are all TEXT: create, insert with
 * bound values, query, delete all rows and close a cursor.
 */
package com.dalvevio.data.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 简单的SQLite表操作，所有字段按TEXT存储
 */
public class SQLUtils {

    /**
     * 建表（不存在时），返回建表语句
     */
    public static String createTable(SQLiteDatabase db, String table, String[] fields) {
        // For example, table t with fields {a, b} builds "CREATE TABLE IF NOT EXISTS t (a TEXT, b
        // TEXT)".
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sql.append(table).append(" (");
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(fields[i]).append(" TEXT");
        }
        sql.append(")");
        // SQL errors here are not caught, unlike in insert and deleteAll, so they reach the
        // caller.
        db.execSQL(sql.toString());
        return sql.toString();
    }

    /**
     * 插入一行；columns 为 null 时 values 按建表字段顺序给出
     */
    public static boolean insert(SQLiteDatabase db, String table, String[] columns, String[] values) {
        StringBuilder sql = new StringBuilder("INSERT INTO ");
        sql.append(table);
        // Without a column list, the values must cover every table column in creation order.
        if (columns != null) {
            sql.append(" (");
            for (int i = 0; i < columns.length; i++) {
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(columns[i]);
            }
            sql.append(")");
        }
        sql.append(" VALUES (");
        // Each value becomes a ? placeholder, and execSQL binds the values in order.
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append("?");
        }
        sql.append(")");
        try {
            // Any SQL error, such as a mismatch between column and value counts or a missing
            // table, is printed and reported as false.
            db.execSQL(sql.toString(), values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 查询表，where 为 null 时查询全部
     */
    public static Cursor select(SQLiteDatabase db, String table, String where) {
        // Returns all columns, and the where text is used as given with no bound arguments. The
        // caller owns the cursor and must close it, for example with closeCursor.
        return db.query(table, null, where, null, null, null, null);
    }

    public static void closeCursor(Cursor cursor) {
        // Does nothing for a null or already-closed cursor.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static boolean deleteAll(SQLiteDatabase db, String table) {
        try {
            // A null where clause removes every row but keeps the table.
            db.delete(table, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
