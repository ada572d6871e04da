// Stand-in for LitePal 1.x (org.litepal), not served by any registry: a small working replacement with only the
// members this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * How one model class maps to its SQLite table: the table is the class's simple name, with an
 * {@code id INTEGER PRIMARY KEY AUTOINCREMENT} column and one column per persisted field (non-static,
 * non-transient, not {@code @Column(ignore = true)}, of a supported type) of the class and its superclasses up
 * to DataSupport. The table is created, or extended with the missing columns, the first time it is used.
 */
final class ModelTable {
    /**
     * The database name is fixed here, where LitePal reads it from litepal.xml.
     */
    static final String DATABASE_NAME = "superapp.db";
    static final String ID = "id";

    private static final Map<Class<?>, ModelTable> sTables = new HashMap<>();
    private static Context sDatabaseContext;
    private static SQLiteDatabase sDatabase;
    private static final Set<String> sCheckedTables = new HashSet<>();

    final String name;
    /** Lower-case column name -> field, id excluded. */
    private final Map<String, Field> mColumns = new LinkedHashMap<>();
    /** The model's own {@code id} field, if it declares one. */
    private final Field mIdField;
    private final Class<?> mModelClass;

    private ModelTable(Class<?> modelClass) {
        mModelClass = modelClass;
        name = modelClass.getSimpleName();
        Field idField = null;
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Fields of any type not listed in sqlType are skipped, so fields that hold other
                // models or lists of them are never stored, unlike LitePal, which maps them as
                // associations.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.ignore()) {
                    continue;
                }
                field.setAccessible(true);
                String key = field.getName().toLowerCase(Locale.US);
                if (key.equals(ID)) {
                    if (idField == null && (field.getType() == int.class || field.getType() == long.class)) {
                        idField = field;
                    }
                } else if (!mColumns.containsKey(key)) {
                    mColumns.put(key, field);
                }
            }
        }
        mIdField = idField;
    }

    static synchronized ModelTable of(Class<?> modelClass) {
        ModelTable table = sTables.get(modelClass);
        if (table == null) {
            table = new ModelTable(modelClass);
            sTables.put(modelClass, table);
        }
        return table;
    }

    /** The database of the current application, with this table present and holding every column. */
    SQLiteDatabase database() {
        synchronized (ModelTable.class) {
            Context context = LitePalApplication.getContext();
            if (sDatabase == null || sDatabaseContext != context) {
                if (sDatabase != null) {
                    sDatabase.close();
                }
                // No database version is read or stored, so LitePal's upgrade on a version change
                // never runs. Instead createOrExtend adds each missing column on first use and
                // never drops a column whose field is gone, where LitePal's upgrade does drop it.
                sDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
                sDatabaseContext = context;
                sCheckedTables.clear();
            }
            if (sCheckedTables.add(name)) {
                createOrExtend(sDatabase);
            }
            return sDatabase;
        }
    }

    private void createOrExtend(SQLiteDatabase db) {
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + name + ")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(name)
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : mColumns.values()) {
                sql.append(", ").append(columnDefinition(field, true));
            }
            db.execSQL(sql.append(")").toString());
        } else {
            for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
                if (!existing.contains(entry.getKey())) {
                    db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + columnDefinition(entry.getValue(), false));
                }
            }
        }
    }

    /** Constraints other than DEFAULT can only be given when the table is created. */
    private static String columnDefinition(Field field, boolean withConstraints) {
        StringBuilder definition = new StringBuilder(field.getName()).append(' ').append(sqlType(field.getType()));
        Column column = field.getAnnotation(Column.class);
        if (column != null) {
            if (withConstraints && column.unique()) {
                definition.append(" UNIQUE");
            }
            if (withConstraints && !column.nullable()) {
                definition.append(" NOT NULL");
            }
            if (!column.defaultValue().isEmpty()) {
                definition.append(" DEFAULT '").append(column.defaultValue().replace("'", "''")).append('\'');
            }
        }
        return definition.toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class || type == Integer.class || type == Long.class || type == Short.class
                || type == Byte.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        } else if (type == double.class || type == float.class || type == Double.class || type == Float.class) {
            return "REAL";
        } else if (type == String.class) {
            return "TEXT";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /**
     * The field values of {@code model}, id excluded. With {@code skipDefaults}, fields holding 0, false or null
     * are left out.
     */
    ContentValues values(Object model, boolean skipDefaults) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : mColumns.values()) {
            Object value = field.get(model);
            if (skipDefaults && isDefault(value)) {
                continue;
            }
            String key = field.getName();
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof Boolean) {
                values.put(key, (Boolean) value);
            } else if (value instanceof Date) {
                values.put(key, ((Date) value).getTime());
            } else if (value instanceof byte[]) {
                values.put(key, (byte[]) value);
            } else if (value instanceof String) {
                values.put(key, (String) value);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(key, ((Number) value).doubleValue());
            } else {
                values.put(key, ((Number) value).longValue());
            }
        }
        return values;
    }

    private static boolean isDefault(Object value) {
        if (value == null || Boolean.FALSE.equals(value)) {
            return true;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue() == 0;
        }
        return value instanceof Number && ((Number) value).longValue() == 0;
    }

    /** Writes the row id into the model's own {@code id} field, if it has one. */
    void setId(Object model, long id) throws IllegalAccessException {
        if (mIdField == null) {
            return;
        }
        if (mIdField.getType() == int.class) {
            mIdField.setInt(model, (int) id);
        } else {
            mIdField.setLong(model, id);
        }
    }

    /** Builds one model per row of {@code cursor}; each comes back saved under its row id. */
    <T> List<T> read(Cursor cursor) throws ReflectiveOperationException {
        Constructor<?> constructor = mModelClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        String[] columnNames = cursor.getColumnNames();
        List<T> models = new ArrayList<>();
        while (cursor.moveToNext()) {
            @SuppressWarnings("unchecked")
            T model = (T) constructor.newInstance();
            for (int i = 0; i < columnNames.length; i++) {
                String key = columnNames[i].toLowerCase(Locale.US);
                if (key.equals(ID)) {
                    long id = cursor.getLong(i);
                    ((DataSupport) model).setBaseObjId(id);
                    setId(model, id);
                } else if (mColumns.containsKey(key)) {
                    readField(cursor, i, mColumns.get(key), model);
                }
            }
            models.add(model);
        }
        return models;
    }

    private static void readField(Cursor cursor, int index, Field field, Object model) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(model, null);
            }
        } else if (type == int.class || type == Integer.class) {
            field.set(model, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(model, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(model, cursor.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            field.set(model, (byte) cursor.getInt(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(model, cursor.getInt(index) != 0);
        } else if (type == double.class || type == Double.class) {
            field.set(model, cursor.getDouble(index));
        } else if (type == float.class || type == Float.class) {
            field.set(model, cursor.getFloat(index));
        } else if (type == String.class) {
            field.set(model, cursor.getString(index));
        } else if (type == byte[].class) {
            field.set(model, cursor.getBlob(index));
        } else if (type == Date.class) {
            field.set(model, new Date(cursor.getLong(index)));
        }
    }
}
