// Stand-in for LitePal, doing its work on Android's own SQLite: marks a field's column settings.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lacks LitePal's defaultValue and ignore members.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** A UNIQUE column: a second row with the same value is refused. */
    boolean unique() default false;

    /** Declared by the entities; this stand-in does not add NOT NULL for it. */
    boolean nullable() default true;
}
