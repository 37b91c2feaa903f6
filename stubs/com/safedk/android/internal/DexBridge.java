/*
 * Constructs the descriptor's class reflectively, or returns null.
 */
package com.safedk.android.internal;

/**
 * Stand-in for SafeDK's bridge: makes a new empty instance of the class that a JVM type
 * descriptor such as "Ljava/lang/String;" names.
 */
public class DexBridge {
    public static Object generateEmptyObject(String descriptor) {
        String className = descriptor.substring(1, descriptor.length() - 1).replace('/', '.');
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
