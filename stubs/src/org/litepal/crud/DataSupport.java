// Stand-in for LitePal, doing its work on Android's own SQLite: entities, their tables and queries.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.LitePalApplication;
import org.litepal.annotation.Column;
import org.litepal.parser.LitePalAttr;

/**
 * Each subclass is a table named after the class, with a column for each plain field (inherited
 * ones too) and an "id" row id, which also fills a field named id when the class has one.
 */
public class DataSupport {

    /**
     * Only these types become columns here. LitePal also stores Date, short and char fields, and
     * keeps associations to other entities in foreign-key columns or join tables, all of which
     * this class skips.
     */
    private static final List<Class<?>> PLAIN_TYPES = Arrays.<Class<?>>asList(
            int.class, Integer.class, long.class, Long.class, double.class, Double.class,
            float.class, Float.class, boolean.class, Boolean.class, String.class, BigDecimal.class);

    private static SQLiteDatabase database;
    private static Context databaseContext;
    private static final Set<String> createdTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> columnCache = new HashMap<>();

    /** The row id of this object, 0 until it is saved or when it was not read from the database. */
    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts this object, or updates its row when it was saved or read before; false when the database refuses it. */
    public boolean save() {
        try {
            store(database());
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /** Saves every object in one transaction: all of them or none, throwing on failure. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = database();
        List<DataSupport> inserted = new ArrayList<>();
        db.beginTransaction();
        try {
            for (DataSupport item : collection) {
                if (!item.isSaved()) {
                    inserted.add(item);
                }
                item.store(db);
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            for (DataSupport item : inserted) {
                item.baseObjId = 0; // their rows are rolled back
            }
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    private void store(SQLiteDatabase db) {
        String table = table(getClass());
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            if (!isId(field)) {
                put(values, field.getName(), get(field, this));
            }
        }
        String[] id = {String.valueOf(baseObjId)};
        if (baseObjId > 0 && db.update(table, values, "id = ?", id) > 0) {
            return;
        }
        baseObjId = db.insertOrThrow(table, "id", values);
        for (Field field : columns(getClass())) {
            if (isId(field)) {
                set(field, this, field.getType() == long.class || field.getType() == Long.class
                        ? (Object) baseObjId : (Object) (int) baseObjId);
            }
        }
    }

    /** Deletes the rows matching [whereClause, arg1, ...] (all rows without conditions) and answers their count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        boolean all = conditions == null || conditions.length == 0 || conditions[0] == null;
        return database().delete(table(modelClass), all ? "1" : conditions[0], all ? null : args(conditions));
    }

    public static int delete(Class<?> modelClass, long id) {
        return database().delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new Query().find(modelClass);
    }

    public static Query where(String... conditions) {
        return new Query().where(conditions);
    }

    public static Query order(String column) {
        return new Query().order(column);
    }

    public static Query offset(int value) {
        return new Query().offset(value);
    }

    public static Query limit(int value) {
        return new Query().limit(value);
    }

    /** A query being built: where, order, offset and limit in any order, then find, findFirst or max. */
    public static class Query {
        private String[] conditions;
        private String orderBy;
        private Integer offset;
        private Integer limit;

        public Query where(String... conditions) {
            this.conditions = conditions;
            return this;
        }

        public Query order(String column) {
            this.orderBy = column;
            return this;
        }

        public Query offset(int value) {
            this.offset = value;
            return this;
        }

        public Query limit(int value) {
            this.limit = value;
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return run(modelClass, limit);
        }

        public <T> T findFirst(Class<T> modelClass) {
            List<T> list = run(modelClass, 1);
            return list.isEmpty() ? null : list.get(0);
        }

        /** The largest value of the column among the matching rows, or null when there is none. */
        @SuppressWarnings("unchecked")
        public <T> T max(Class<?> modelClass, String column, Class<T> type) {
            try (Cursor cursor = select("MAX(" + column + ")", modelClass, null)) {
                return cursor.moveToFirst() ? (T) read(cursor, 0, type) : null;
            }
        }

        private <T> List<T> run(Class<T> modelClass, Integer rows) {
            List<T> list = new ArrayList<>();
            try (Cursor cursor = select("*", modelClass, rows)) {
                while (cursor.moveToNext()) {
                    list.add(fromRow(modelClass, cursor));
                }
            }
            return list;
        }

        private Cursor select(String what, Class<?> modelClass, Integer rows) {
            boolean filtered = conditions != null && conditions.length > 0 && conditions[0] != null
                    && !conditions[0].trim().isEmpty();
            StringBuilder sql = new StringBuilder("SELECT " + what + " FROM " + table(modelClass));
            if (filtered) {
                sql.append(" WHERE ").append(conditions[0]);
            }
            if (orderBy != null) {
                sql.append(" ORDER BY ").append(orderBy);
            }
            if (rows != null || offset != null) {
                sql.append(" LIMIT ").append(rows == null ? -1 : rows).append(" OFFSET ").append(offset == null ? 0 : offset);
            }
            return database().rawQuery(sql.toString(), filtered ? args(conditions) : null);
        }
    }

    private static String[] args(String[] conditions) {
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static <T> T fromRow(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                Object value = index < 0 ? null : read(cursor, index, field.getType());
                if (index >= 0 && (value != null || !field.getType().isPrimitive())) {
                    set(field, object, value);
                }
            }
            if (object instanceof DataSupport) {
                ((DataSupport) object).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("can not create " + modelClass.getName() + " from a row", e);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return null;
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == BigDecimal.class) {
            return new BigDecimal(cursor.getString(index));
        }
        return cursor.getString(index);
    }

    private static void put(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Integer) {
            values.put(name, (Integer) value);
        } else if (value instanceof Long) {
            values.put(name, (Long) value);
        } else if (value instanceof Double) {
            values.put(name, (Double) value);
        } else if (value instanceof Float) {
            values.put(name, (Float) value);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else {
            values.put(name, value.toString()); // String, BigDecimal
        }
    }

    private static boolean isId(Field field) {
        return field.getName().equalsIgnoreCase("id");
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The plain, non-static fields of the class and its superclasses below DataSupport. */
    private static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> fields = columnCache.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            Set<String> names = new HashSet<>();
            for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !field.isSynthetic() && PLAIN_TYPES.contains(field.getType())
                            && names.add(field.getName().toLowerCase())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            columnCache.put(modelClass, fields);
        }
        return fields;
    }

    /** The class's table name, creating the table on first use. */
    private static synchronized String table(Class<?> modelClass) {
        SQLiteDatabase db = database();
        String name = modelClass.getSimpleName();
        if (createdTables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                if (isId(field)) {
                    continue;
                }
                Class<?> type = field.getType();
                sql.append(", ").append(field.getName()).append(type == String.class || type == BigDecimal.class ? " TEXT"
                        : type == double.class || type == Double.class || type == float.class || type == Float.class ? " REAL"
                        : " INTEGER");
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.unique()) {
                    sql.append(" UNIQUE");
                }
            }
            try {
                db.execSQL(sql.append(")").toString());
            } catch (RuntimeException e) {
                createdTables.remove(name);
                throw e;
            }
        }
        return name;
    }

    /**
     * The one open database of the process, at the place litepal.xml names. It is opened again only
     * when the application changes (a test runner makes a new application, with fresh folders, for each test).
     */
    private static synchronized SQLiteDatabase database() {
        Context context = LitePalApplication.getContext();
        if (database == null || !database.isOpen() || context != databaseContext) {
            LitePalAttr attr = LitePalAttr.getInstance();
            attr.checkSelfValid();
            File external = "external".equalsIgnoreCase(attr.getStorage()) ? context.getExternalFilesDir("") : null;
            File file = external != null ? new File(new File(external, "databases"), attr.getDbName())
                    : context.getDatabasePath(attr.getDbName());
            if (database != null) {
                database.close();
            }
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
            databaseContext = context;
            createdTables.clear();
        }
        return database;
    }
}
