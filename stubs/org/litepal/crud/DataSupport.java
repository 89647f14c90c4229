// Stand-in for LitePal's org.litepal.crud.DataSupport, the base class of the stored models. Rows really live in
// SQLite (see Store): table = simple class name lower-cased, column = field name lower-cased, plus "id".
// Conditions are LitePal's: conditions[0] is the SQL where clause with "?" placeholders, the rest its values.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.List;

public class DataSupport {

    /**
     * The row id, 0 while the object is not saved.
     */
    long baseObjId;

    public DataSupport() {
    }

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts this object as a new row (and gives its id field the row id), or, once saved, writes all
     * its fields to its row.
     */
    public boolean save() {
        Store.Model model = Store.model(getClass());
        SQLiteDatabase db = Store.db(getClass());
        ContentValues values = model.values(this, false);
        if (isSaved()) {
            return db.update(model.table, values, "id = ?", new String[] { String.valueOf(baseObjId) }) > 0;
        }
        long id = db.insert(model.table, null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        model.setId(this, id);
        return true;
    }

    /**
     * Writes the fields that differ from their default values to the row with this id.
     */
    public int update(long id) {
        return updateRows("id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * Writes the fields that differ from their default values to every row that matches the conditions.
     */
    public int updateAll(String... conditions) {
        return updateRows(Store.where(conditions), Store.whereArgs(conditions));
    }

    private int updateRows(String where, String[] args) {
        Store.Model model = Store.model(getClass());
        ContentValues values = model.values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return Store.db(getClass()).update(model.table, values, where, args);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery().find(modelClass);
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.conditions = conditions;
        return query;
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Store.db(modelClass).delete(Store.model(modelClass).table, Store.where(conditions),
                Store.whereArgs(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Store.db(modelClass).update(Store.model(modelClass).table, values, Store.where(conditions),
                Store.whereArgs(conditions));
    }

    /**
     * Saves every object of the collection in one transaction.
     */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        SQLiteDatabase db = Store.db(null);
        db.beginTransaction();
        try {
            for (T object : collection) {
                object.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs raw SQL: sql[0] is the statement, the rest its "?" values.
     */
    public static Cursor findBySQL(String... sql) {
        if (sql == null || sql.length == 0) {
            return null;
        }
        return Store.db(null).rawQuery(sql[0], Store.whereArgs(sql));
    }
}
