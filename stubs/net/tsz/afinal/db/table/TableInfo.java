/*
 * Stand-in for afinal (net.tsz.afinal.db.table.TableInfo), which no registry serves. Written from
 * the app's calls only.
 */
package net.tsz.afinal.db.table;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A bean class's table, for FinalDb.tableIsExist: its name is @Table's, else the class name with
 * '.' as '_'.
 */
public class TableInfo {

    private final String tableName;

    public static TableInfo get(Class<?> clazz) {
        return new TableInfo(clazz);
    }

    private TableInfo(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        tableName = table != null ? table.name() : clazz.getName().replace('.', '_');
    }

    public String getTableName() {
        return tableName;
    }
}
