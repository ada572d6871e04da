// Stand-in for LitePal 1.x (org.litepal), not served by any registry: a small working replacement with only the
// members this app calls.
package org.litepal.crud;

import android.database.Cursor;

import java.util.List;

/**
 * A query being built by {@link DataSupport#where(String...)}.
 */
public class ClusterQuery {
    private final String[] mConditions;
    private String mOrderBy;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    /** SQL order-by clause, e.g. {@code "id desc"}. */
    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    /** The rows of {@code modelClass}'s table that match, as saved model objects. */
    public <T> List<T> find(Class<T> modelClass) {
        ModelTable table = ModelTable.of(modelClass);
        Cursor cursor = table.database().query(table.name, null, DataSupport.whereClause(mConditions),
                DataSupport.whereArgs(mConditions), null, null, mOrderBy);
        try {
            return table.read(cursor);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
    }
}
