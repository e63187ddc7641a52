package com.quavarix.live.mobile.bean;

/**
 * Holder for a single integer, filled only by deserialisation because it has no setter.
 */
public class IntValue {

    private int value;

    public int getValue() {
        return value;
    }
}
