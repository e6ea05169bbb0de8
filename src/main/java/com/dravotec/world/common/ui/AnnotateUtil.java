package com.dravotec.world.common.ui;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Binds the fields marked with {@link BindView}: each one gets the view with its id, and a field
 * with click=true gets the target (which must be a View.OnClickListener) as its click listener.
 */
public class AnnotateUtil {

    /**
     * Binds the @BindView fields of an activity against its content view.
     */
    public static void initBindView(Activity currentClass) {
        initBindView(currentClass, currentClass.getWindow().getDecorView());
    }

    /**
     * Binds the @BindView fields of the target against the given root view (an activity's decor
     * view or a fragment's inflated view). Fields declared in the app's superclasses are bound
     * too; the framework classes above them are not scanned.
     */
    public static void initBindView(Object currentClass, View sourceView) {
        Class<?> cls = currentClass.getClass();
        while (cls != null && cls != Object.class && !cls.getName().startsWith("android.")) {
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView != null) {
                    View view = sourceView.findViewById(bindView.id());
                    try {
                        field.setAccessible(true);
                        field.set(currentClass, view);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException("BindView cannot set field " + field.getName(), e);
                    }
                    if (bindView.click() && view != null) {
                        view.setOnClickListener((View.OnClickListener) currentClass);
                    }
                }
            }
            cls = cls.getSuperclass();
        }
    }
}
