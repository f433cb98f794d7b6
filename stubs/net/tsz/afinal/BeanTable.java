/*
 * Part of the afinal stand-in (see FinalDb): the column mapping FinalDb stores and reads beans by.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.table.TableInfo;

/**
 * How a bean class maps to its table (TableInfo names it): the key (@Id, else the field "id" or
 * "_id") and one column per stored field (@Property names it; static, transient and @Transient
 * fields and fields of other types than String, the primitives, their wrappers and Date are not
 * stored).
 */
class BeanTable {

    private static final Map<Class<?>, BeanTable> TABLES = new HashMap<>();

    private final Class<?> beanClass;
    private final String tableName;
    private final Field idField;
    private final String idColumn;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> columns = new ArrayList<>();

    static synchronized BeanTable get(Class<?> clazz) {
        BeanTable info = TABLES.get(clazz);
        if (info == null) {
            info = new BeanTable(clazz);
            TABLES.put(clazz, info);
        }
        return info;
    }

    private BeanTable(Class<?> clazz) {
        beanClass = clazz;
        tableName = TableInfo.get(clazz).getTableName();
        Field key = null;
        Field namedKey = null;
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isAnnotationPresent(Transient.class) || !isStorable(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                if (field.isAnnotationPresent(Id.class)) {
                    if (key == null) {
                        key = field;
                    }
                } else if (namedKey == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                    namedKey = field;
                }
                fields.add(field);
                columns.add(columnOf(field));
            }
        }
        if (key == null) {
            key = namedKey;
        }
        if (key == null) {
            throw new IllegalStateException(clazz.getName() + " has no id field (@Id, id or _id)");
        }
        idField = key;
        idColumn = columnOf(key);
        int index = fields.indexOf(key);
        fields.remove(index);
        columns.remove(index);
    }

    private static String columnOf(Field field) {
        Id id = field.getAnnotation(Id.class);
        if (id != null && id.column().length() > 0) {
            return id.column();
        }
        Property property = field.getAnnotation(Property.class);
        if (property != null && property.column().length() > 0) {
            return property.column();
        }
        return field.getName();
    }

    /**
     * Char and byte fields are left out here, while afinal's own field check counts every
     * primitive and its wrapper, Character and Byte included, as storable.
     */
    private static boolean isStorable(Class<?> type) {
        return type.isPrimitive() && type != char.class && type != byte.class
                || type == String.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Float.class || type == Double.class
                || type == Boolean.class || type == Date.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    String getTableName() {
        return tableName;
    }

    String getIdColumn() {
        return idColumn;
    }

    /** Whether the database numbers the key (an int or long id). */
    private boolean isAutoIncrementId() {
        Class<?> type = idField.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    String getCreateTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\" (\"")
                .append(idColumn).append('"');
        sql.append(isAutoIncrementId() ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
        for (int i = 0; i < fields.size(); i++) {
            sql.append(", \"").append(columns.get(i)).append("\" ").append(sqlType(fields.get(i).getType()));
        }
        return sql.append(')').toString();
    }

    Object getIdValue(Object bean) {
        try {
            return idField.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The bean's non-null values by column (primitives always count). The key is added only when
     * withId is set and, for a numbered key, it is not 0.
     */
    ContentValues toContentValues(Object bean, boolean withId) {
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < fields.size(); i++) {
                put(values, columns.get(i), fields.get(i).get(bean));
            }
            if (withId) {
                Object id = idField.get(bean);
                if (id != null && !(isAutoIncrementId() && ((Number) id).longValue() == 0)) {
                    put(values, idColumn, id);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Short) {
            values.put(column, (Short) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        }
    }

    /** A new bean filled from the cursor's current row; columns the row lacks keep their defaults. */
    Object fromCursor(Cursor cursor) {
        try {
            java.lang.reflect.Constructor<?> constructor = beanClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            read(cursor, idField, idColumn, bean);
            for (int i = 0; i < fields.size(); i++) {
                read(cursor, fields.get(i), columns.get(i), bean);
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + beanClass.getName(), e);
        }
    }

    private static void read(Cursor cursor, Field field, String column, Object bean) throws IllegalAccessException {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return;
        }
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(bean, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(bean, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(bean, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(bean, cursor.getShort(index));
        } else if (type == float.class || type == Float.class) {
            field.set(bean, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(bean, cursor.getDouble(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(bean, cursor.getInt(index) != 0);
        } else if (type == Date.class) {
            field.set(bean, new Date(cursor.getLong(index)));
        }
    }
}
