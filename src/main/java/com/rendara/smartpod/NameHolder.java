/*
 * Holds a single name string, set once through the constructor.
 */
package com.rendara.smartpod;

public class NameHolder {
    String name;

    public NameHolder(final String name){
        this.name = name;
    }
}
