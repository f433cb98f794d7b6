/*
 * Stand-in for afinal (net.tsz.afinal.annotation.sqlite.Id), which no registry serves.
 */
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the primary-key field. Without it a field named "id" or "_id" is the key. An int or long
 * key is filled in by the database.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    /** The column name; empty for the field's name. */
    String column() default "";
}
