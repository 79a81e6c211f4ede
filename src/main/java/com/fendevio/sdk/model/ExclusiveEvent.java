/*
 * A holder for one exclusive event that keeps only its name.
 */
package com.fendevio.sdk.model;

/**
 * 专属活动
 */
public class ExclusiveEvent {

    private String name;

    public String getName() {
        return name;
    }
}
