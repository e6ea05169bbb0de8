/*
 * Marks a field with a view id and a click flag that defaults to false; RUNTIME retention keeps
 * both readable through reflection while the app runs.
 */
package com.dravotec.world.common.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
   int id();

   boolean click() default false;
}
