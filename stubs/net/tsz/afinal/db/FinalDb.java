package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for afinal's FinalDb (not served): beans in Android SQLite, one table a bean class with
 * an _id INTEGER PRIMARY KEY AUTOINCREMENT and a text column a field (String, or boolean as text).
 */
public class FinalDb {

    private static FinalDb instance;
    private final Context context;
    private final SQLiteOpenHelper helper;

    private FinalDb(Context context, String dbName) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized FinalDb create(Context context, String dbName) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FinalDb(app, dbName);
        }
        return instance;
    }

    public synchronized void save(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass())) {
                Object value = field.get(entity);
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        db(entity.getClass()).insertOrThrow(table(entity.getClass()), null, values);
    }

    /** Deletes the rows matching where ('?' bound to whereArgs); all rows when where is empty. */
    public synchronized void deleteByWhere(Class<?> clazz, String where, String... whereArgs) {
        db(clazz).delete(table(clazz), where, whereArgs);
    }

    /** The beans matching where, ordered by the column orderBy, ascOrDesc "asc" or "desc". */
    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy, String ascOrDesc) {
        return query(clazz, where, null, orderBy + " " + ascOrDesc);
    }

    /** The beans matching where, '?' bound to whereArgs, oldest first. */
    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where, String... whereArgs) {
        return query(clazz, where, whereArgs, "_id");
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] whereArgs, String orderBy) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db(clazz).query(table(clazz), null, where, whereArgs, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                T bean = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields(clazz)) {
                    String value = cursor.getString(cursor.getColumnIndexOrThrow(field.getName()));
                    field.set(bean, field.getType() == boolean.class ? (Object) Boolean.parseBoolean(value) : value);
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The database, with clazz's table made when missing. */
    private SQLiteDatabase db(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(clazz))
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(clazz)) {
            sql.append(", ").append(field.getName());
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static String table(Class<?> clazz) {
        return clazz.getName().replaceAll("\\W", "_");
    }

    /** The instance fields of clazz and its super classes. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }
}
