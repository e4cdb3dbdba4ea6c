package com.amap.api.services.help;

/**
 * Stand-in for the AMap search SDK's Tip: a suggested place name.
 */
public class Tip {
    private final String name;

    Tip(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
