/*
 * Serializable wrapper that carries one value of type T in the public data field.
 */
package com.zt.baseapp.model;

import java.io.Serializable;

/**
 * EventBus payload: subclasses name the event, data carries its value.
 */
public class Event<T> implements Serializable {

    public T data;

    public Event(T data) {
        this.data = data;
    }
}
