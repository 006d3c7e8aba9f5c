/*
 * Uses reflection to find the component's public inject method whose parameter type is the
 * target's class, walking up the class chain. It calls the first match once.
 */
package com.zt.baseapp.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Injects a target through the component's inject method declared for the target's class or its
 * nearest superclass.
 */
public class ComponentReflectionInjector<T> {
    private final Class<T> componentClass;
    private final T component;

    public ComponentReflectionInjector(Class<T> componentClass, T component) {
        this.componentClass = componentClass;
        this.component = component;
    }

    public T getComponent() {
        return component;
    }

    public void inject(Object target) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            Method method;
            try {
                // getMethod matches the parameter type exactly, so a subclass without its own
                // inject method falls through to its parent's.
                method = componentClass.getMethod("inject", type);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                method.invoke(component, target);
                return;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                // Unwraps the exception thrown inside inject, so callers see the real cause.
                throw new RuntimeException(e.getCause());
            }
        }
        // Reached only when no class up to Object has a matching inject method.
        throw new RuntimeException("No inject method for " + target.getClass().getName()
                + " in " + componentClass.getName());
    }
}
