/*
 * Keeps one process-wide cache from class to instance, filled lazily by obtain.
 */
package com.ralvonia.bj.network.remoteconstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance of each remote-constant class for the whole process.
 */
public class RemoteConstantFactory {

    private static final RemoteConstantFactory INSTANCE = new RemoteConstantFactory();

    private final Map<Class<?>, Object> constants = new HashMap<>();

    public static RemoteConstantFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so two first calls for one class still create only one instance; a class
     * without an accessible no-arg constructor fails with an IllegalArgumentException that carries
     * its name.
     */
    public synchronized <T> T obtain(Class<T> type) {
        Object constant = constants.get(type);
        if (constant == null) {
            try {
                constant = type.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            constants.put(type, constant);
        }
        return type.cast(constant);
    }
}
