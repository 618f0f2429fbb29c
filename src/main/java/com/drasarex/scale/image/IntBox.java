package com.drasarex.scale.image;

/**
 * An int posted through EventBus, such as an export progress percentage.
 */
public class IntBox {
    public final int value;

    public IntBox(int value) {
        this.value = value;
    }
}
