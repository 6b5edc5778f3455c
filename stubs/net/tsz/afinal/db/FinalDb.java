package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for afinal's FinalDb (net.tsz.afinal.db.FinalDb), which no package registry serves.
 * It keeps beans in Android SQLite: one table per bean class, named after the class's full name
 * with every character other than a letter, digit or '_' turned into '_'. The columns are the
 * bean's non-static, non-transient fields (its super classes' too): String and char as TEXT,
 * whole numbers and booleans (0/1) as INTEGER, float and double as REAL, Date as INTEGER millis,
 * any other type as JSON text (Gson). Every table also has
 * {@code _id INTEGER PRIMARY KEY AUTOINCREMENT}; a bean field named {@code _id}, if present, is
 * filled on read and after save. Tables are created on first use, and columns for fields added
 * later are added then.
 * <p>
 * Where clauses are plain SQL, as afinal takes them; the overloads with {@code whereArgs} bind
 * '?' placeholders to values. Finds answer null on an SQL error, as afinal's do; writes throw.
 */
public class FinalDb {

    private static final String TAG = "FinalDb";
    /** The primary key column that every table has. */
    public static final String ID_COLUMN = "_id";

    /** One FinalDb per application context and database name. */
    private static final Map<Context, Map<String, FinalDb>> INSTANCES = new WeakHashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final Gson GSON = new Gson();

    private final SQLiteOpenHelper helper;
    /** Tables already created and checked in {@link #checkedDb}. */
    private final Set<String> checkedTables = new HashSet<>();
    private SQLiteDatabase checkedDb;

    private FinalDb(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made on first use of each bean class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The FinalDb over the database file dbName of the context's application.
     */
    public static synchronized FinalDb create(Context context, String dbName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Map<String, FinalDb> byName = INSTANCES.get(app);
        if (byName == null) {
            byName = new HashMap<>();
            INSTANCES.put(app, byName);
        }
        FinalDb db = byName.get(dbName);
        if (db == null) {
            db = new FinalDb(app, dbName);
            byName.put(dbName, db);
        }
        return db;
    }

    /**
     * Inserts the bean as a new row. A bean field named _id gets the new row id.
     */
    public synchronized void save(Object entity) {
        if (entity == null) {
            return;
        }
        SQLiteDatabase db = getDb(entity.getClass());
        long rowId = db.insertOrThrow(tableName(entity.getClass()), null, toValues(entity));
        Field idField = idField(entity.getClass());
        if (idField != null) {
            setNumber(entity, idField, rowId);
        }
    }

    /**
     * Writes every column of the bean into the rows that match where (all rows when where is
     * empty). The bean's _id is not written.
     */
    public synchronized void update(Object entity, String where, String... whereArgs) {
        if (entity == null) {
            return;
        }
        SQLiteDatabase db = getDb(entity.getClass());
        db.update(tableName(entity.getClass()), toValues(entity), emptyToNull(where), args(whereArgs));
    }

    /**
     * Deletes the rows of clazz's table that match where; a null or empty where deletes all.
     */
    public synchronized void deleteByWhere(Class<?> clazz, String where, String... whereArgs) {
        SQLiteDatabase db = getDb(clazz);
        db.delete(tableName(clazz), emptyToNull(where), args(whereArgs));
    }

    /**
     * The beans matching where (all when null or empty), ordered by the column orderByColumn,
     * "desc" (any case) for descending, anything else ascending. Null on an SQL error.
     */
    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderByColumn, String ascOrDesc) {
        String orderBy = null;
        if (orderByColumn != null && orderByColumn.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            orderBy = quote(orderByColumn) + ("desc".equalsIgnoreCase(ascOrDesc) ? " DESC" : " ASC");
        }
        return query(clazz, where, null, orderBy);
    }

    /**
     * The beans matching where (all when null or empty), '?' bound to whereArgs, in insertion
     * order (_id ascending). Null on an SQL error. Pass the values as a String[]: exactly two
     * loose strings would pick the order-by overload above.
     */
    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where, String... whereArgs) {
        return query(clazz, where, args(whereArgs), quote(ID_COLUMN) + " ASC");
    }

    // ------------------------------------------------------------------------------------------

    private <T> List<T> query(Class<T> clazz, String where, String[] whereArgs, String orderBy) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDb(clazz);
            cursor = db.query(tableName(clazz), null, emptyToNull(where), whereArgs, null, null, orderBy);
            List<T> list = new ArrayList<>();
            List<Field> fields = fields(clazz);
            Field idField = idField(clazz);
            while (cursor.moveToNext()) {
                T bean = newInstance(clazz);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        readField(cursor, index, bean, field);
                    }
                }
                if (idField != null) {
                    int index = cursor.getColumnIndex(ID_COLUMN);
                    if (index >= 0) {
                        setNumber(bean, idField, cursor.getLong(index));
                    }
                }
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            Log.e(TAG, "find " + clazz.getName() + " where " + where + " failed", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The open database, with clazz's table made and its columns checked. */
    private SQLiteDatabase getDb(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != checkedDb) {
            checkedDb = db;
            checkedTables.clear();
        }
        String table = tableName(clazz);
        if (!checkedTables.contains(table)) {
            List<Field> fields = fields(clazz);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                    .append(" (").append(quote(ID_COLUMN)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields) {
                sql.append(", ").append(quote(field.getName())).append(' ').append(columnType(field.getType()));
            }
            sql.append(')');
            db.execSQL(sql.toString());
            // Columns for fields added to the bean after the table was made.
            Set<String> columns = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
            try {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(nameIndex));
                }
            } finally {
                cursor.close();
            }
            for (Field field : fields) {
                if (!columns.contains(field.getName())) {
                    db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(field.getName())
                            + ' ' + columnType(field.getType()));
                }
            }
            checkedTables.add(table);
        }
        return db;
    }

    private static String tableName(Class<?> clazz) {
        return clazz.getName().replaceAll("[^A-Za-z0-9_]", "_");
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private static String emptyToNull(String where) {
        return where == null || where.trim().length() == 0 ? null : where;
    }

    private static String[] args(String[] whereArgs) {
        if (whereArgs == null || whereArgs.length == 0) {
            return null;
        }
        String[] out = new String[whereArgs.length];
        for (int i = 0; i < whereArgs.length; i++) {
            // SQLite cannot bind a null string; a missing value matches the empty string.
            out[i] = whereArgs[i] == null ? "" : whereArgs[i];
        }
        return out;
    }

    /** The stored fields of clazz and its super classes, _id excluded, subclass first. */
    private static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> list = FIELDS.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            Set<String> names = new HashSet<>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || ID_COLUMN.equals(field.getName()) || !names.add(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    list.add(field);
                }
            }
            FIELDS.put(clazz, list);
        }
        return list;
    }

    private static Field idField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(ID_COLUMN);
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        return null;
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : fields(entity.getClass())) {
            String name = field.getName();
            Object value;
            try {
                value = field.get(entity);
            } catch (IllegalAccessException e) {
                continue;
            }
            Class<?> type = field.getType();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Character) {
                values.put(name, value.toString());
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte
                    || value instanceof Long) {
                values.put(name, ((Number) value).longValue());
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            } else {
                try {
                    values.put(name, GSON.toJson(value, field.getGenericType()));
                } catch (Throwable e) {
                    Log.w(TAG, "field " + name + " of " + type.getName() + " not stored", e);
                    values.putNull(name);
                }
            }
        }
        return values;
    }

    private static void readField(Cursor cursor, int index, Object bean, Field field) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(bean, null);
            }
            return;
        }
        if (type == String.class) {
            field.set(bean, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(bean, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(bean, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(bean, cursor.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            field.set(bean, (byte) cursor.getInt(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(bean, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(bean, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(bean, cursor.getDouble(index));
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            if (s != null && s.length() > 0) {
                field.set(bean, s.charAt(0));
            }
        } else if (type == Date.class) {
            field.set(bean, new Date(cursor.getLong(index)));
        } else {
            try {
                Type generic = field.getGenericType();
                field.set(bean, GSON.fromJson(cursor.getString(index), generic));
            } catch (Throwable e) {
                Log.w(TAG, "field " + field.getName() + " not read", e);
            }
        }
    }

    private static void setNumber(Object bean, Field field, long value) {
        try {
            Class<?> type = field.getType();
            if (type == int.class || type == Integer.class) {
                field.set(bean, (int) value);
            } else if (type == long.class || type == Long.class) {
                field.set(bean, value);
            } else if (type == String.class) {
                field.set(bean, String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            Log.w(TAG, "cannot set _id", e);
        }
    }

    private static <T> T newInstance(Class<T> clazz) throws Exception {
        Constructor<T> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
