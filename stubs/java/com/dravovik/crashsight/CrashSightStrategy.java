package com.dravovik.crashsight;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Stand-in for the CrashSight SDK's strategy class (not served by any registry): only its reflection helper. */
public class CrashSightStrategy {
    public static class ReflectionHelper {
        public static Object getStaticField(String className, String fieldName, Object instance) throws Exception {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(instance);
        }

        public static Object invokeStaticMethod(String className, String methodName, Object[] args, Class<?>... types) throws Exception {
            Method method = Class.forName(className).getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        }
    }
}
