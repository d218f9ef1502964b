package com.velratra.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field to be bound to the view with the given id when the activity calls
 * setAbContentView. A non-empty click names a method of the activity that is called on click.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AuIocView {

    /** The view id to look up with findViewById. */
    int id();

    /** Name of the activity method called when the view is clicked, "" for none. */
    String click() default "";
}
