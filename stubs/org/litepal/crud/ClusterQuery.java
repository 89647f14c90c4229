// Stand-in for LitePal's org.litepal.crud.ClusterQuery: the where(...).order(...).limit(...).offset(...) chain
// that DataSupport.where starts, run against the model's SQLite table.
package org.litepal.crud;

import android.database.DatabaseUtils;

import java.util.List;

public class ClusterQuery {

    String[] conditions;
    private String orderBy;
    private int limit = -1;
    private int offset = -1;

    ClusterQuery() {
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = value;
        return this;
    }

    /**
     * Skips this many rows; like LitePal, it only takes effect together with limit.
     */
    public ClusterQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, limit);
    }

    /**
     * The first matching row, or null.
     */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = find(modelClass, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(Store.db(modelClass), Store.model(modelClass).table,
                Store.where(conditions), Store.whereArgs(conditions));
    }

    private <T> List<T> find(Class<T> modelClass, int rows) {
        String limitClause = null;
        if (rows >= 0) {
            limitClause = offset > 0 ? offset + "," + rows : String.valueOf(rows);
        }
        return Store.read(modelClass, Store.db(modelClass).query(Store.model(modelClass).table, null,
                Store.where(conditions), Store.whereArgs(conditions), null, null, orderBy, limitClause));
    }
}
