package com.lanveria.android.dxcar.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Decoder {

    // 服务器返回的 data 是 UTF-8 JSON 的 Base64
    public static String Decoder(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
