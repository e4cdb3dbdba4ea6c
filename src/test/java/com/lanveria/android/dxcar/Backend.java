package com.lanveria.android.dxcar;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanveria.android.dxcar.application.NEMApplication;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.util.SPHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend replacement (stubs/server) for the tests. It uses the one given by -Ddxcar.server, or starts it
 * once per test JVM as a separate process on free ports and points the app's settings at it. It also does the rest
 * of the host's part: the app's package gets a signing certificate, as an installed app has.
 */
public final class Backend {
    private static String operator;

    private Backend() {
    }

    public static synchronized void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
                new Signature[]{new Signature("3082010a0282010100")};
        if (operator != null) {
            return;
        }
        if (System.getProperty("dxcar.server") == null) {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            final Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                    "dxcarserver.BackendServer", "0", "0").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = out.readLine()) != null && !line.startsWith("dxcar backend ")) {
                System.out.println(line);
            }
            if (line == null) {
                throw new IllegalStateException("backend did not start");
            }
            String[] ports = line.replaceAll("[^0-9 ]", "").trim().split(" +");
            System.setProperty("dxcar.server", "http://127.0.0.1:" + ports[0] + "/icarweb");
            System.setProperty("dxcar.mqtt", "tcp://127.0.0.1:" + ports[1]);
            Thread drain = new Thread(() -> {
                try {
                    while (out.readLine() != null) {
                    }
                } catch (Exception ignored) {
                }
            });
            drain.setDaemon(true);
            drain.start();
        }
        operator = System.getProperty("dxcar.server").replaceAll("/icarweb/?$", "") + "/operator/";
    }

    /** An operator call of the backend replacement (SMS outbox, washer actions); answers the reply text. */
    public static String op(String call) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(operator + call).openConnection();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder b = new StringBuilder();
            for (String l; (l = in.readLine()) != null; ) {
                b.append(l);
            }
            return b.toString();
        }
    }

    /** The next call of the app to the path (a Constant) fails, as on a broken network. */
    public static void fail(String path) throws Exception {
        op("fail?path=" + path);
    }

    /** Waits for the app's network error message; the loading dialog must be gone by then. */
    public static void networkErrorShown() throws Exception {
        waitFor(() -> "网络异常,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            throw new AssertionError("loading dialog still shown");
        }
        ShadowToast.reset();
    }

    /** A call of the app's backend (a Constant path, params as key, value, ...); answers the decoded JSON. */
    public static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("dxcar.server") + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            String data = JsonParser.parseReader(in).getAsJsonObject().get("data").getAsString();
            return JsonParser.parseString(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        }
    }

    /** A new phone number for each call. */
    public static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** Registers a new user with the backend and logs it in the way the app does (SPHelper, NEMApplication). */
    public static String loggedInUser() throws Exception {
        String phone = newPhone();
        call(Constant.SEND_REGISTER_CODE, "phone", phone);
        JsonObject d = call(Constant.USER_REGISTER, "account", phone, "pwd", "123456", "confirmPassword", "123456",
                "nick", "nick" + phone.substring(7), "valid_mobile", op("sms?phone=" + phone)).getAsJsonObject("data");
        Context app = RuntimeEnvironment.getApplication();
        SPHelper.put(app, "name", d.get("account").getAsString());
        SPHelper.put(app, "id", d.get("member_id").getAsString());
        SPHelper.put(app, "nick", d.get("nick").getAsString());
        NEMApplication.getInstance().setUserId(d.get("member_id").getAsString());
        return d.get("member_id").getAsString();
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads), at most 15 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
