/*
 * Maps a bean class to a SQLite table by reflection: the constructor collects the public instance
 * fields once, and createTable, insert and query all walk that same list, so columns, written
 * values and read-back stay in step. update and delete address one row by its id column, while
 * query filters by equality on any columns and returns new instances filled from the cursor.
 */
package com.zenletia.sdk.base.log;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A table holding one bean class: one column per public field (String, int or long), named like
 * the field; "id" is the key (numeric ids are assigned on insert). Conditions and updates are arrays alternating column,
 * value, column, value.
 */
public class DbTable<T> {

    /**
     * The column names callers refer to.
     */
    public static class Columns {
        public final String id = "id";
        public final String mainKey = "mainKey";
        public final String extKey = "extKey";
        public final String assetName = "assetName";
        public final String version = "version";
        public final String data = "data";
        public final String maxShowCount = "maxShowCount";
        public final String showCount = "showCount";
    }

    public final Columns columns = new Columns();
    public final Class<T> type;
    public final String name;
    /**
     * Fixed at construction in the order getFields returns; static fields are left out so
     * constants never become columns.
     */
    public final List<Field> fields = new ArrayList<>();

    /**
     * A null name takes the class's simple name.
     */
    public DbTable(Class<T> type, String name) {
        this.type = type;
        this.name = name != null ? name : type.getSimpleName();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
    }

    public void createTable(SQLiteDatabase db, boolean ifNotExists) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ");
        // For example a class with public long id and public String data gives "CREATE TABLE IF
        // NOT EXISTS T (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)".
        sql.append(ifNotExists ? "IF NOT EXISTS " : "").append(name).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            boolean text = field.getType() == String.class;
            sql.append(i > 0 ? ", " : "").append(field.getName()).append(text ? " TEXT" : " INTEGER");
            if (field.getName().equals(columns.id)) {
                // Only a numeric id gets AUTOINCREMENT, which SQLite allows just on INTEGER
                // PRIMARY KEY; a text id is stored as given.
                sql.append(text ? " PRIMARY KEY" : " PRIMARY KEY AUTOINCREMENT");
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    /**
     * Returns the row id; an item with numeric id 0 gets the new id.
     */
    public long insert(SQLiteDatabase db, T item) {
        try {
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field field : fields) {
                Object value = field.get(item);
                // A numeric id of 0 is left out of the values so SQLite assigns the next key; any
                // other id is inserted as given.
                if (field.getName().equals(columns.id) && value instanceof Number) {
                    idField = field;
                    if (((Number) value).longValue() == 0) {
                        continue;
                    }
                }
                put(values, field.getName(), value);
            }
            // SQLiteDatabase.insert returns -1 on failure, so the id is written back only for a
            // real row.
            long rowId = db.insert(name, null, values);
            if (idField != null && rowId != -1) {
                idField.setLong(item, rowId);
            }
            return rowId;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public int update(SQLiteDatabase db, Object id, Object[] pairs) {
        ContentValues values = new ContentValues();
        // Pairs are read two at a time and an odd trailing element is ignored; numbers are stored
        // as long, other non-null values as their text.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            put(values, (String) pairs[i], pairs[i + 1]);
        }
        // The id is bound as text, e.g. 5 binds "5", which an INTEGER id column's affinity
        // compares as a number.
        return db.update(name, values, columns.id + " = ?", new String[]{String.valueOf(id)});
    }

    public int delete(SQLiteDatabase db, Object id) {
        return db.delete(name, columns.id + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Rows equal to every given column value (null matches NULL), in id order.
     */
    public List<T> query(SQLiteDatabase db, int limit, int offset, Object[] pairs) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        // For example {"mainKey", "a", "extKey", null} gives "mainKey = ? AND extKey IS NULL" with
        // the one argument "a"; no pairs give an empty condition, which the query below turns into
        // all rows.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            where.append(i > 0 ? " AND " : "").append(pairs[i]);
            if (pairs[i + 1] == null) {
                where.append(" IS NULL");
            } else {
                where.append(" = ?");
                args.add(String.valueOf(pairs[i + 1]));
            }
        }
        return query(db, where.toString(), args.toArray(new String[0]), limit, offset);
    }

    public List<T> query(SQLiteDatabase db, String where, String[] args, int limit, int offset) {
        List<T> result = new ArrayList<>();
        // The limit text is "offset,limit", which SQLite reads as skip offset rows then take limit
        // rows; a negative limit means no upper bound.
        Cursor cursor = db.query(name, null, where.length() > 0 ? where : null, args,
                null, null, columns.id, offset + "," + limit);
        try {
            while (cursor.moveToNext()) {
                // Each row needs the class's no-argument constructor; columns missing from the
                // cursor or holding NULL keep the field's default, such as null or 0.
                T item = type.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    if (field.getType() == String.class) {
                        field.set(item, cursor.getString(index));
                    } else if (field.getType() == int.class) {
                        field.setInt(item, cursor.getInt(index));
                    } else {
                        field.setLong(item, cursor.getLong(index));
                    }
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, String.valueOf(value));
        }
    }
}
