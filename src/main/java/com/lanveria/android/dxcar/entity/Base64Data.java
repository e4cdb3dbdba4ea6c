/*
 * Holds the Base64 text of a reply, which callers decode and parse as JSON.
 */
package com.lanveria.android.dxcar.entity;

// 服务器返回 {"data":"<Base64>"}
public class Base64Data {
    private String data;

    public String getData() {
        return data;
    }
}
