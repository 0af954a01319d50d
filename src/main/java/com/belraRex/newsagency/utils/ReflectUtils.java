package com.belraRex.newsagency.utils;

import java.lang.reflect.Field;

/**
 * Reads fields by name: public (static) ones through the Field API, declared ones of any access.
 * A missing field or a null value reads as "".
 */
public class ReflectUtils {

    public static boolean haveField(Class<?> cls, String name) {
        try {
            cls.getField(name);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    public static String getFieldVale(Class<?> cls, String name) {
        try {
            return text(cls.getField(name).get(null));
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean haveDeclaredField(Class<?> cls, String name) {
        try {
            cls.getDeclaredField(name);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    public static String getDeclaredFieldVale(Object obj, String name) {
        try {
            Field field = obj.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return text(field.get(obj));
        } catch (Exception e) {
            return "";
        }
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
