/*
 * An immutable config entry built by a channel's ConfigReader; only its value is read back,
 * through getStringValue.
 */
package com.fennolor.sdk.core.param;

/** One named value of the channel config. */
public class Param {
    private final String name;
    private final String value;
    private final boolean required;

    public Param(String name, String value, boolean required) {
        this.name = name;
        this.value = value;
        this.required = required;
    }

    public String getStringValue() {
        return value;
    }
}
