/*
 * Robolectric tests that walk the account screens end to end against a stub server that is reset
 * before each test. Each flow builds an activity, types and clicks through the AccountTests
 * helpers, and awaits a toast or the activity finishing. It then builds the next activity from the
 * intent the previous one started. Finally it checks the stored users in the server's JSON
 * database or the saved login. verifyPhone is the shared first leg of the register and
 * forgotten-password flows.
 */
package com.torbedor.merchant.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.merchant.view.MainActivity;
import com.torbedor.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.torbedor.merchant.AccountTests.click;
import static com.torbedor.merchant.AccountTests.intent;
import static com.torbedor.merchant.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, forgotten password, verifying a phone for a caller, and an expired login. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    /**
     * The stub server returned by reset; tests read its JSON database and the SMS codes it issued.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.reset();
    }

    private static boolean toasted(String text) {
        // The comparison runs on the expected text, so a null latest toast gives false rather than
        // throwing, which keeps it usable inside await.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private JsonObject user(String login) {
        // Scans the users array by login and returns null when none matches; callers dereference
        // the result, so the login must exist in the stub data.
        for (com.google.gson.JsonElement u : server.db().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("login").getAsString().equals(login)) return u.getAsJsonObject();
        }
        return null;
    }

    /** Opens the code screen in the state, asks a code for the phone and verifies it. */
    private SmsCodeVerifyActivity verifyPhone(int state, String type, String phone) throws Exception {
        // The state flag picks the mode; in these tests 0 pairs with the signup code type and
        // RegisterActivity, and 1 with forgot and ResetPasswordActivity.
        final SmsCodeVerifyActivity verify = Robolectric.buildActivity(SmsCodeVerifyActivity.class,
                intent(SmsCodeVerifyActivity.class, "Key_State_flag", state)).setup().get();
        type(verify, R.id.et_forget_phone, phone);
        click(verify, R.id.btn_forget_verify);
        // Waiting for the sent toast makes sure the server has issued the code before smsCode
        // reads it on the next line.
        StubBackend.await(() -> toasted("验证码已发送，请注意查收"));
        type(verify, R.id.et_forget_verify, server.smsCode(type, phone));
        click(verify, R.id.btn_forget_next);
        // Finishing is the sign that the code was accepted and the next screen was started.
        StubBackend.await(verify::isFinishing);
        return verify;
    }

    @Test
    public void registerVerifiesPhoneThenLogsInByItself() throws Exception {
        SmsCodeVerifyActivity verify = verifyPhone(0, "signup", "13900139000");
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The verified phone travels to the register screen in the token extra.
        assertEquals("13900139000", next.getStringExtra("Key_TokenData"));

        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(register, R.id.et_register_pswd, "abc123");
        click(register, R.id.btn_register_submit);
        // Asserted without awaiting: with the confirm field still empty, the mismatch check shows
        // its toast at once.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_register_pswd_confirm, "abc123");
        click(register, R.id.btn_register_submit);
        StubBackend.await(register::isFinishing);
        // The server now holds the chosen password for the verified phone.
        assertEquals("abc123", user("13900139000").get("password").getAsString());

        Intent login = shadowOf(register).getNextStartedActivity();
        // The login screen is started with the auto-login flag set, so it signs in without any
        // typing.
        assertTrue(login.getBooleanExtra("Key_AutoLogin", false));
        final LoginActivity auto = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Idles the main looper for one second of virtual time, so that work the login screen
        // posted with a delay runs before the await.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StubBackend.await(auto::isFinishing);
        // The saved login in shared preferences shows the session is open under the new phone.
        SpDataUtils sp = SpDataUtils.init(auto);
        assertTrue(sp.isLogin());
        assertEquals("13900139000", sp.getLoginUserPhone());
        assertEquals(MainActivity.class.getName(),
                shadowOf(auto).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void malformedPhoneAndWrongCodeAreRefused() throws Exception {
        final SmsCodeVerifyActivity verify = Robolectric.buildActivity(SmsCodeVerifyActivity.class,
                intent(SmsCodeVerifyActivity.class, "Key_State_flag", 0)).setup().get();
        // This number is refused locally; the null smsCode on the server shows that no code was
        // requested for it.
        type(verify, R.id.et_forget_phone, "12900139000");
        click(verify, R.id.btn_forget_verify);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("signup", "12900139000"));

        type(verify, R.id.et_forget_phone, "13900139000");
        click(verify, R.id.btn_forget_verify);
        StubBackend.await(() -> toasted("验证码已发送，请注意查收"));
        // Picks a code that must differ from the issued one: 111111 when the real code happens to
        // be 000000, otherwise 000000.
        String wrong = server.smsCode("signup", "13900139000").equals("000000") ? "111111" : "000000";
        type(verify, R.id.et_forget_verify, wrong);
        click(verify, R.id.btn_forget_next);
        StubBackend.await(() -> toasted("验证码错误"));
        // A refused code leaves the screen open and starts nothing.
        assertFalse(verify.isFinishing());
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        // State 1 with the forgot code type leads to the reset screen rather than registration.
        SmsCodeVerifyActivity verify = verifyPhone(1, "forgot", "13800138000");
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        type(reset, R.id.et_forget_pswd, "newpass");
        type(reset, R.id.et_forget_pswd_confirm, "newpass");
        click(reset, R.id.btn_reset_submit);
        StubBackend.await(() -> toasted("重置密码成功"));
        // The reset changed the stored password of the phone that was verified.
        assertEquals("newpass", user("13800138000").get("password").getAsString());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyOrMismatchedPasswordsAreRefused() {
        // Opened directly with a token and no state flag, so only the local checks are exercised.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                intent(ResetPasswordActivity.class, "Key_TokenData", "token")).setup().get();
        click(reset, R.id.btn_reset_submit);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_forget_pswd, "newpass");
        // The confirmation differs by its last character, which is enough to trigger the mismatch
        // toast.
        type(reset, R.id.et_forget_pswd_confirm, "newpas");
        click(reset, R.id.btn_reset_submit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // The stored password is still the fixture's 123456, so neither refused submit changed it
        // on the server.
        assertEquals("123456", user("13800138000").get("password").getAsString());
    }

    @Test
    public void phoneVerifiedForCallerIsReturned() throws Exception {
        Intent start = intent(SmsCodeVerifyActivity.class, "Key_State_flag", 3);
        // State 3 together with a phone extra asks the screen to verify a number supplied by the
        // caller instead of one typed in.
        start.putExtra("key_info_edit_content", "13700137000");
        final SmsCodeVerifyActivity verify = Robolectric.buildActivity(SmsCodeVerifyActivity.class, start).setup().get();
        assertEquals("验证手机号码", verify.getTitle().toString());
        // No click requests the code here; the screen asks for it on its own at start, so the test
        // waits until the server holds one.
        StubBackend.await(() -> server.smsCode("code", "13700137000") != null);
        type(verify, R.id.et_forget_verify, server.smsCode("code", "13700137000"));
        click(verify, R.id.btn_forget_next);
        StubBackend.await(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // The verified phone is handed back to the caller in the same extra it came in.
        assertEquals("13700137000", shadowOf(verify).getResultIntent().getStringExtra("key_info_edit_content"));
    }

    @Test
    public void expiredLoginOpensLoginAndReturnsAfterIt() throws Exception {
        StubBackend.loggedIn();
        // Giving the first user a new token on the server leaves the token the app holds out of
        // date, which is what makes the next call hit an expired login.
        server.db().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("access_token", "newer-token");
        final ResetPasswordActivity modify = Robolectric.buildActivity(ResetPasswordActivity.class,
                intent(ResetPasswordActivity.class, "Key_State_flag", 2)).setup().get();
        type(modify, R.id.et_forget_pswd, "newpass");
        type(modify, R.id.et_forget_pswd_confirm, "newpass");
        click(modify, R.id.btn_reset_submit);
        StubBackend.await(modify::isFinishing);
        // The password change is not made: the screen finishes, shows the expiry toast and starts
        // the login screen.
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(modify).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, R.id.et_login_pswd, "123456");
        click(login, R.id.btn_login);
        StubBackend.await(login::isFinishing);
        // A login opened after expiry finishes without starting the home screen, so control
        // returns to whatever lay below it, and the expiry flag is cleared.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AppContext.sIsLoginStatusExpired);
    }
}
