// Stand-in for LitePal 1.x (org.litepal), not served by any registry: a small working replacement with only the
// members this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Base class of the persisted models. Each model class has its own SQLite table (see {@link ModelTable}); the
 * row id lives in the {@code id} column, and a model that was saved or read from the table remembers it.
 */
public class DataSupport {
    private static final String TAG = "DataSupport";

    /** Row id this object was saved under or read from; 0 while it is not saved. */
    private long baseObjId;

    /**
     * Inserts this object, or rewrites its row when it is already saved. The generated row id goes into the
     * model's {@code id} field. Returns false when the database refuses the row.
     */
    public synchronized boolean save() {
        try {
            saveToDatabase();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save " + getClass().getSimpleName() + " failed", e);
            return false;
        }
    }

    /** Rewrites every row matching the conditions with this object, or inserts it when none match. */
    public synchronized boolean saveOrUpdate(String... conditions) {
        try {
            List<? extends DataSupport> rows = where(conditions).find(getClass());
            if (rows.isEmpty()) {
                saveToDatabase();
            } else {
                // The matching rows are rewritten one by one with no transaction in this stub,
                // unlike LitePal, which wraps them in one, so a failure partway leaves the earlier
                // rows rewritten.
                for (DataSupport row : rows) {
                    baseObjId = row.baseObjId;
                    saveToDatabase();
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "saveOrUpdate " + getClass().getSimpleName() + " failed", e);
            return false;
        }
    }

    /** Writes the fields that do not hold a default value (0, false, null) into row {@code id}. */
    public synchronized int update(long id) {
        ModelTable table = ModelTable.of(getClass());
        try {
            ContentValues values = table.values(this, true);
            if (values.size() == 0) {
                return 0;
            }
            return table.database().update(table.name, values, ModelTable.ID + " = ?", new String[]{String.valueOf(id)});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deletes the row of this object if it is saved; afterwards the object counts as not saved. */
    public synchronized int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    /** Starts a query: {@code conditions[0]} is the SQL where clause, the rest are its arguments. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        ModelTable table = ModelTable.of(modelClass);
        return table.database().delete(table.name, whereClause(conditions), whereArgs(conditions));
    }

    public static synchronized int update(Class<?> modelClass, ContentValues values, long id) {
        ModelTable table = ModelTable.of(modelClass);
        return table.database().update(table.name, values, ModelTable.ID + " = ?", new String[]{String.valueOf(id)});
    }

    public static synchronized int delete(Class<?> modelClass, long id) {
        ModelTable table = ModelTable.of(modelClass);
        return table.database().delete(table.name, ModelTable.ID + " = ?", new String[]{String.valueOf(id)});
    }

    /** Saves every model of the collection in one transaction. */
    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection.isEmpty()) {
            return;
        }
        SQLiteDatabase db = ModelTable.of(collection.iterator().next().getClass()).database();
        db.beginTransaction();
        try {
            for (DataSupport model : collection) {
                model.saveToDatabase();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // In this stub a failing model is only logged and the transaction rolls back, unlike
            // LitePal's saveAll, which throws DataSupportException, so callers here never see the
            // failure.
            Log.e(TAG, "saveAll failed", e);
        } finally {
            db.endTransaction();
        }
    }

    void setBaseObjId(long id) {
        baseObjId = id;
    }

    private void saveToDatabase() throws IllegalAccessException {
        ModelTable table = ModelTable.of(getClass());
        SQLiteDatabase db = table.database();
        ContentValues values = table.values(this, false);
        if (baseObjId > 0) {
            db.update(table.name, values, ModelTable.ID + " = ?", new String[]{String.valueOf(baseObjId)});
        } else {
            if (values.size() == 0) {
                values.putNull(ModelTable.ID);
            }
            baseObjId = db.insertOrThrow(table.name, null, values);
        }
        table.setId(this, baseObjId);
    }

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
