/*
 * Serializable wrapper around one mutable int value, read through getValue and replaced through
 * setValue.
 */
package com.LanleLix.TiengNhatCanBan.ads;

import java.io.Serializable;

public class ValueHolder implements Serializable {
    private int value;

    public ValueHolder(int id, int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
