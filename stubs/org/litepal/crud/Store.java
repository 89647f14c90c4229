// Part of the stand-in for LitePal (org.litepal.crud): the SQLite side. One database on the Context that
// LitePalApplication holds; each model class gets a table named after its simple class name, with an
// "id INTEGER PRIMARY KEY AUTOINCREMENT" column and one column per field (field name lower-cased), made
// when the class is first used. Columns that a table lacks are added, so two models with one simple name
// share a table.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {

    static final String DB_NAME = "litepal.db";

    private static SQLiteDatabase sDb;
    private static Context sDbContext;
    private static final Set<String> sTables = new HashSet<String>();
    private static final Map<Class<?>, Model> sModels = new HashMap<Class<?>, Model>();

    private Store() {
    }

    /**
     * The database, with the table of modelClass (when given) in place.
     */
    static synchronized SQLiteDatabase db(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (sDb == null || !sDb.isOpen() || sDbContext != context) {
            if (sDb != null && sDb.isOpen()) {
                sDb.close();
            }
            sDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            sDbContext = context;
            sTables.clear();
        }
        if (modelClass != null) {
            Model model = model(modelClass);
            if (sTables.add(model.table)) {
                createTable(model);
            }
        }
        return sDb;
    }

    private static void createTable(Model model) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(model.table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Column column : model.columns) {
            sql.append(", ").append(column.name).append(' ').append(column.sqlType);
        }
        sDb.execSQL(sql.append(')').toString());
        Set<String> present = new HashSet<String>();
        Cursor cursor = sDb.rawQuery("PRAGMA table_info(" + model.table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                present.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        for (Column column : model.columns) {
            if (!present.contains(column.name)) {
                sDb.execSQL("ALTER TABLE " + model.table + " ADD COLUMN " + column.name + " " + column.sqlType);
            }
        }
    }

    static synchronized Model model(Class<?> modelClass) {
        Model model = sModels.get(modelClass);
        if (model == null) {
            model = new Model(modelClass);
            sModels.put(modelClass, model);
        }
        return model;
    }

    static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    /**
     * Builds model objects from the rows of the cursor, and closes it.
     */
    static <T> List<T> read(Class<T> modelClass, Cursor cursor) {
        Model model = model(modelClass);
        List<T> list = new ArrayList<T>();
        try {
            int idIndex = cursor.getColumnIndex("id");
            while (cursor.moveToNext()) {
                T object = modelClass.cast(model.newInstance());
                for (Column column : model.columns) {
                    int index = cursor.getColumnIndex(column.name);
                    if (index >= 0 && !cursor.isNull(index)) {
                        column.read(object, cursor, index);
                    }
                }
                if (idIndex >= 0) {
                    long id = cursor.getLong(idIndex);
                    ((DataSupport) object).baseObjId = id;
                    model.setId(object, id);
                }
                list.add(object);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Table name, columns and id field of one model class.
     */
    static final class Model {
        final Class<?> type;
        final String table;
        final List<Column> columns = new ArrayList<Column>();
        private Field idField;
        private Object empty;

        Model(Class<?> type) {
            this.type = type;
            this.table = type.getSimpleName().toLowerCase(Locale.US);
            Set<String> names = new HashSet<String>();
            for (Class<?> c = type; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    String sqlType = sqlType(field.getType());
                    if (sqlType == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    String name = field.getName().toLowerCase(Locale.US);
                    if (name.equals("id") || name.equals("_id")) {
                        if (idField == null && (sqlType.equals("INTEGER") && field.getType() != boolean.class
                                && field.getType() != Boolean.class)) {
                            idField = field;
                        }
                        continue;
                    }
                    if (names.add(name)) {
                        columns.add(new Column(field, name, sqlType));
                    }
                }
            }
        }

        Object newInstance() {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("LitePal: " + type.getName() + " needs a no-argument constructor", e);
            }
        }

        void setId(Object object, long id) {
            if (idField == null) {
                return;
            }
            try {
                Class<?> t = idField.getType();
                if (t == int.class || t == Integer.class) {
                    idField.set(object, (int) id);
                } else if (t == short.class || t == Short.class) {
                    idField.set(object, (short) id);
                } else if (t == byte.class || t == Byte.class) {
                    idField.set(object, (byte) id);
                } else {
                    idField.set(object, id);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The values of object's fields; with onlyChanged, only those that differ from what the no-argument
         * constructor gives (LitePal's rule for updates).
         */
        ContentValues values(Object object, boolean onlyChanged) {
            if (onlyChanged && empty == null) {
                empty = newInstance();
            }
            ContentValues values = new ContentValues();
            for (Column column : columns) {
                Object value = column.get(object);
                if (onlyChanged && equal(value, column.get(empty))) {
                    continue;
                }
                column.put(values, value);
            }
            return values;
        }

        private static boolean equal(Object a, Object b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    /**
     * One field and its column.
     */
    static final class Column {
        final Field field;
        final String name;
        final String sqlType;

        Column(Field field, String name, String sqlType) {
            this.field = field;
            this.name = name;
            this.sqlType = sqlType;
        }

        Object get(Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        void put(ContentValues values, Object value) {
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            } else if (value instanceof Character) {
                values.put(name, value.toString());
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte
                    || value instanceof Long) {
                values.put(name, ((Number) value).longValue());
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else {
                values.put(name, value.toString());
            }
        }

        void read(Object object, Cursor cursor, int index) {
            Class<?> t = field.getType();
            Object value;
            if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else if (t == Date.class) {
                value = new Date(cursor.getLong(index));
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                if (s == null || s.length() == 0) {
                    return;
                }
                value = s.charAt(0);
            } else {
                value = cursor.getString(index);
            }
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
