/*
 * Drives the account screens under Robolectric against Backend. Each test builds an activity and
 * clicks views by id. It takes the Intent the screen started through next() and builds the
 * following screen from it, so the chain matches what the app starts. Later replies are awaited
 * with Backend.waitFor, either on a toast's text or on a screen finishing; click idles the main
 * looper first. The register and loginStatue helpers call endpoints directly through Backend.call
 * to create accounts and to check which password the server accepts.
 */
package com.lanveria.android.dxcar;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveria.android.dxcar.activity.DXMainActivity;
import com.lanveria.android.dxcar.activity.ForgotPasswordActivity;
import com.lanveria.android.dxcar.activity.LoginActivity;
import com.lanveria.android.dxcar.activity.MenuSettingActivity;
import com.lanveria.android.dxcar.activity.MenuSettingAnQuanActivity;
import com.lanveria.android.dxcar.activity.RegisterActivity;
import com.lanveria.android.dxcar.application.NEMApplication;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.util.SPHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, forgotten password, change password, log out, through the screens against the backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // Backend.start runs before every test. The boolean stored under key "b" is reset to false
        // so that no test sees a value left by another.
        Backend.start();
        SPHelper.put(RuntimeEnvironment.getApplication(), "b", false);
    }

    @Test
    public void registerFromLoginLogsInAndOpensMainScreen() throws Exception {
        // Walks from the main menu to login and then to register, the route a user takes from the
        // main screen.
        Activity main = Robolectric.buildActivity(DXMainActivity.class).setup().get();
        click(main, R.id.dxmain_activity_menu_iv);
        Intent toLogin = next(main, LoginActivity.class);
        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        click(login, R.id.login_activity_regist_tv);
        Intent toRegister = next(login, RegisterActivity.class);
        Activity reg = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        String phone = Backend.newPhone();
        type(reg, R.id.register_activity_phonenum_et, phone);
        click(reg, R.id.register_activity_phonecode_tv);
        TextView codeTv = reg.findViewById(R.id.register_activity_phonecode_tv);
        // Waiting for the toast confirms that the code request was answered. The countdown then
        // shows 60 because a tick rounds up, e.g. (59990 + 999) / 1000 = 60.
        toast("验证码已发送");
        assertFalse(codeTv.isEnabled());
        assertEquals("60秒后重发", codeTv.getText().toString());
        // Backend.op with the sms query returns the code issued for that phone, so the correct
        // code is typed.
        type(reg, R.id.register_activity_phonecode_et, Backend.op("sms?phone=" + phone));
        type(reg, R.id.register_activity_password_et, "123456");
        type(reg, R.id.register_activity_password2_et, "123456");
        type(reg, R.id.register_activity_username_et, "小王");
        click(reg, R.id.register_activity_register_bt);
        // Registration answers later, so the test waits for the screen to finish before checking
        // the result and the prefs.
        Backend.waitFor(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        String id = SPHelper.get(reg, "id", "");
        assertEquals(phone, SPHelper.get(reg, "name", ""));
        assertEquals("小王", SPHelper.get(reg, "nick", ""));
        // The stored id must also be the id NEMApplication reports for the current user, and it
        // must not be empty.
        assertEquals(id, NEMApplication.getInstance().getUserId_2());
        assertFalse(id.isEmpty());
        // 注册成功回到登录页：登录页关闭并打开主界面，旧主界面收到 RESULT_OK 也关闭
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        next(login, DXMainActivity.class);
        // Main receives login's own result code, and that is what lets main finish here.
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void registerErrors() throws Exception {
        // Registers this phone directly first, so the screen's later attempt with it meets the
        // already-registered reply.
        String taken = Backend.newPhone();
        register(taken, "123456");
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.register_activity_phonecode_tv);
        // Client checks run in order: first an empty phone, then a phone that is not 11 digits.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.register_activity_phonenum_et, "1390000");
        click(reg, R.id.register_activity_phonecode_tv);
        assertEquals("手机号码为11位", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.register_activity_phonenum_et, taken);
        click(reg, R.id.register_activity_phonecode_tv);
        toast("验证码已发送");
        String code = Backend.op("sms?phone=" + taken);
        // Picks a code that differs from the real one: 654321 when the real code is 123456,
        // otherwise 123456.
        type(reg, R.id.register_activity_phonecode_et, code.equals("123456") ? "654321" : "123456");
        type(reg, R.id.register_activity_password_et, "123456");
        type(reg, R.id.register_activity_password2_et, "123456");
        type(reg, R.id.register_activity_username_et, "小李");
        click(reg, R.id.register_activity_register_bt);
        // Asserted right after the click, with no wait, unlike the server replies awaited through
        // toast().
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.register_activity_phonecode_et, code);
        click(reg, R.id.register_activity_register_bt);
        toast("该手机号已注册");
        // 另一个新号码：两次密码不一致由服务器拒绝；换了号码则与验证码手机不匹配
        Activity reg2 = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = Backend.newPhone();
        type(reg2, R.id.register_activity_phonenum_et, phone);
        click(reg2, R.id.register_activity_phonecode_tv);
        toast("验证码已发送");
        type(reg2, R.id.register_activity_phonecode_et, Backend.op("sms?phone=" + phone));
        type(reg2, R.id.register_activity_password_et, "123456");
        type(reg2, R.id.register_activity_password2_et, "654321");
        type(reg2, R.id.register_activity_username_et, "小李");
        click(reg2, R.id.register_activity_register_bt);
        toast("两次输入的密码不一致");
        // Changing the number after the code was fetched makes the phone differ from the one the
        // code was sent to.
        type(reg2, R.id.register_activity_phonenum_et, Backend.newPhone());
        click(reg2, R.id.register_activity_register_bt);
        assertEquals("与获得验证码手机不匹配", ShadowToast.getTextOfLatestToast());
        // None of the failures above closes either register screen.
        assertFalse(reg.isFinishing() || reg2.isFinishing());
        // 60 秒倒计时结束后可重新获取
        TextView codeTv = reg2.findViewById(R.id.register_activity_phonecode_tv);
        assertFalse(codeTv.isEnabled());
        // Advances the main looper clock by 60 s, so the countdown's onFinish runs and re-enables
        // the button.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertTrue(codeTv.isEnabled());
        assertEquals("重新获取验证码", codeTv.getText().toString());
        // No attempt made through the screens stored a user id.
        assertEquals("", SPHelper.get(reg, "id", ""));
    }

    @Test
    public void loginBindsAliasAndMainScreenShowsNick() throws Exception {
        String phone = Backend.newPhone();
        String id = register(phone, "123456");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen checks the phone before the password and reports each missing field
        // with a toast.
        click(login, R.id.login_activity_login_bt);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_activity_phone_et, phone);
        click(login, R.id.login_activity_login_bt);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_activity_password_et, "000000");
        click(login, R.id.login_activity_login_bt);
        // A wrong password is refused by the server, so its toast is awaited and the screen stays
        // open.
        toast("密码错误");
        assertFalse(login.isFinishing());
        type(login, R.id.login_activity_password_et, "123456");
        click(login, R.id.login_activity_login_bt);
        Backend.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(id, SPHelper.get(login, "id", ""));
        assertEquals(phone, SPHelper.get(login, "name", ""));
        assertEquals(id, NEMApplication.getInstance().getUserId_2());
        // A log line under tag LoginActivity reading exactly "onMessage: true" must exist after
        // login.
        assertTrue(logged("LoginActivity", "onMessage: true"));
        Activity main = Robolectric.buildActivity(DXMainActivity.class, next(login, DXMainActivity.class)).setup().get();
        click(main, R.id.dxmain_activity_menu_iv);
        TextView nick = main.findViewById(R.id.dxmain_menu_left_name_tv);
        assertTrue(nick.isShown());
        // The register helper set nick to "nick" plus substring(7) of the phone, the last four
        // digits of an 11-digit number. The side menu must show that nick.
        assertEquals("nick" + phone.substring(7), nick.getText().toString());
    }

    @Test
    public void forgottenPasswordBySmsCode() throws Exception {
        String phone = Backend.newPhone();
        register(phone, "123456");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_activity_forget_tv);
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next(login, ForgotPasswordActivity.class))
                .setup().get();
        type(forgot, R.id.forgot_password_activity_phonenum_et, phone);
        click(forgot, R.id.forgot_password_activity_phonecode_tv);
        toast("验证码已发送");
        String code = Backend.op("sms?phone=" + phone);
        // Uses the same wrong-code choice as registerErrors, so the first submit fails.
        type(forgot, R.id.forgot_password_activity_phonecode_et, code.equals("123456") ? "654321" : "123456");
        type(forgot, R.id.forgot_password_activity_password_et, "abc123");
        click(forgot, R.id.forgot_password_activity_forgot_password_bt);
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.forgot_password_activity_phonecode_et, code);
        click(forgot, R.id.forgot_password_activity_forgot_password_bt);
        // Success finishes the screen; the toast then confirms the change.
        Backend.waitFor(forgot::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // A statue of 0 for the old password and 1 for the new one shows that the server changed
        // it.
        assertEquals(0, loginStatue(phone, "123456"));
        assertEquals(1, loginStatue(phone, "abc123"));
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        // Backend.loggedInUser leaves a signed-in user, and the test reads that user's phone back
        // from the name pref.
        Backend.loggedInUser();
        String phone = SPHelper.get(RuntimeEnvironment.getApplication(), "name", "");
        Activity main = Robolectric.buildActivity(DXMainActivity.class).setup().get();
        click(main, R.id.dxmain_activity_menu_iv);
        click(main, R.id.dxmain_menu_left_setting_tv);
        Activity setting = Robolectric.buildActivity(MenuSettingActivity.class, next(main, MenuSettingActivity.class))
                .setup().get();
        click(setting, R.id.menu_setting_activity_anquan_tv);
        Activity anQuan = Robolectric.buildActivity(MenuSettingAnQuanActivity.class,
                next(setting, MenuSettingAnQuanActivity.class)).setup().get();
        click(anQuan, R.id.menu_setting_an_quan_activity_password_tv);
        // The popup is reached by reflection on the private field window, so renaming that field
        // breaks this test.
        Field f = MenuSettingAnQuanActivity.class.getDeclaredField("window");
        f.setAccessible(true);
        PopupWindow window = (PopupWindow) f.get(anQuan);
        assertTrue(window.isShowing());
        // Submitting with an empty password is refused with a toast.
        click(window.getContentView().findViewById(R.id.pop_change_password_sumbit_tv));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) window.getContentView().findViewById(R.id.pop_change_password_password_et)).setText("xyz789");
        click(window.getContentView().findViewById(R.id.pop_change_password_sumbit_tv));
        // The popup closing marks the server's reply; only then is the toast checked.
        Backend.waitFor(() -> !window.isShowing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, loginStatue(phone, "123456"));
        assertEquals(1, loginStatue(phone, "xyz789"));
    }

    @Test
    public void logoutClearsUserAndAliasAndOpensLogin() throws Exception {
        String id = Backend.loggedInUser();
        // Adds a push alias of type "DX" for the user before logout, with a callback that does
        // nothing.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).addAlias(id, "DX", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
            }
        });
        Activity main = Robolectric.buildActivity(DXMainActivity.class).setup().get();
        click(main, R.id.dxmain_activity_menu_iv);
        click(main, R.id.dxmain_menu_left_setting_tv);
        Intent toSetting = next(main, MenuSettingActivity.class);
        Activity setting = Robolectric.buildActivity(MenuSettingActivity.class, toSetting).setup().get();
        click(setting, R.id.menu_setting_activity_sumbit_bt);
        // The default "x" tells an empty stored string apart from a missing key. Passing means
        // logout wrote "" rather than removing the entries.
        assertEquals("", SPHelper.get(setting, "name", "x"));
        assertEquals("", SPHelper.get(setting, "id", "x"));
        // Logout must have logged "onMessage: true" under tag MenuSettingActivity.
        assertTrue(logged("MenuSettingActivity", "onMessage: true"));
        assertTrue(setting.isFinishing());
        next(setting, LoginActivity.class);
        // Main finishes once it receives the settings screen's result.
        shadowOf(main).receiveResult(toSetting, shadowOf(setting).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void networkFailuresAndACodeNeverFetched() throws Exception {
        String phone = Backend.newPhone();
        register(phone, "123456");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_activity_phone_et, phone);
        type(login, R.id.login_activity_password_et, "123456");
        // Backend.fail is armed for the login endpoint just before the click. The test then checks
        // the error display and that the screen stays open.
        Backend.fail(Constant.USER_LOGIN);
        click(login, R.id.login_activity_login_bt);
        Backend.networkErrorShown();
        assertFalse(login.isFinishing());

        // 没获取验证码就填 0：提示手机不匹配
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String other = Backend.newPhone();
        type(reg, R.id.register_activity_phonenum_et, other);
        type(reg, R.id.register_activity_phonecode_et, "0");
        type(reg, R.id.register_activity_password_et, "123456");
        type(reg, R.id.register_activity_password2_et, "123456");
        type(reg, R.id.register_activity_username_et, "小张");
        click(reg, R.id.register_activity_register_bt);
        assertEquals("与获得验证码手机不匹配", ShadowToast.getTextOfLatestToast());
        // After a real code is fetched, the register endpoint is failed in the same way.
        click(reg, R.id.register_activity_phonecode_tv);
        toast("验证码已发送");
        type(reg, R.id.register_activity_phonecode_et, Backend.op("sms?phone=" + other));
        Backend.fail(Constant.USER_REGISTER);
        click(reg, R.id.register_activity_register_bt);
        Backend.networkErrorShown();
        assertFalse(reg.isFinishing());

        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.forgot_password_activity_phonenum_et, phone);
        click(forgot, R.id.forgot_password_activity_phonecode_tv);
        toast("验证码已发送");
        type(forgot, R.id.forgot_password_activity_phonecode_et, Backend.op("sms?phone=" + phone));
        type(forgot, R.id.forgot_password_activity_password_et, "abc123");
        Backend.fail(Constant.USER_PASSWORD);
        click(forgot, R.id.forgot_password_activity_forgot_password_bt);
        Backend.networkErrorShown();
        assertFalse(forgot.isFinishing());
        // The old password still logs in with statue 1, so the failed reset changed nothing.
        assertEquals(1, loginStatue(phone, "123456"));
    }

    // ---- helpers ----

    private static String register(String phone, String pwd) throws Exception {
        // Sends the code and registers straight through Backend.call, bypassing the screens.
        // confirmPassword equals pwd, nick is "nick" plus the phone from index 7 on, and
        // valid_mobile is the issued code. Returns data.member_id.
        Backend.call(Constant.SEND_REGISTER_CODE, "phone", phone);
        return Backend.call(Constant.USER_REGISTER, "account", phone, "pwd", pwd, "confirmPassword", pwd,
                "nick", "nick" + phone.substring(7), "valid_mobile", Backend.op("sms?phone=" + phone))
                .getAsJsonObject("data").get("member_id").getAsString();
    }

    /**
     * Logs in through Backend.call and returns data.statue; the tests treat 1 as accepted and 0 as
     * refused.
     */
    private static int loginStatue(String phone, String pwd) throws Exception {
        return Backend.call(Constant.USER_LOGIN, "account", phone, "pwd", pwd).getAsJsonObject("data")
                .get("statue").getAsInt();
    }

    /**
     * Drains the queue of started activities. Each Intent that does not match is consumed and
     * lost, so call next in the order the screens were started. Throws AssertionError when none
     * matches.
     */
    static Intent next(Activity from, Class<?> to) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(to.getName())) {
                return i;
            }
        }
        throw new AssertionError(to.getSimpleName() + " not started");
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /**
     * performClick returns true only if a click listener ran; idling the main looper then runs
     * anything that listener posted.
     */
    static void click(android.view.View v) {
        assertTrue(v.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * setText runs any text watchers attached to the field.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Compares only the latest toast, polling through Backend.waitFor until it matches.
     */
    static void toast(String text) throws Exception {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Looks for an exact match among every log line recorded under the tag.
     */
    static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
