/*
 * Robolectric tests of the CLIENT activity's login screen, covering field rules, the texts shown
 * on failure and the sendLoginInfo calls that NativeGame records. Fields are filled through enter,
 * which sets the text and fires the done action. The tests show that this action runs the same
 * check as validateField: the field is transliterated and marked with ✓ or ✖, and on rejection it
 * is emptied and the reason is put in its hint. Auth sends mode 0 and restore sends mode 1 with a
 * fixed password text, and neither sends anything while a field is unchecked.
 */
package app.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.nvidia.devtech.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.bravovex.rustate.R;
import ru.bravovex.rustate.core.CLIENT;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private CLIENT activity;
    private LoginScreen login;
    private EditText name;
    private EditText pass;

    @Before
    public void startClient() {
        activity = Robolectric.buildActivity(CLIENT.class).setup().get();
        login = activity.loginScreen;
        name = activity.findViewById(R.id.auth_login_et);
        pass = activity.findViewById(R.id.auth_pass_et);
        NativeGame.calls().clear();
    }

    private void enter(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void gameShowsLoginWithNameAndAuthSendsMode0InWindows1251() {
        // A name passed in fills the login field and locks it, leaving its input type TYPE_NULL;
        // an empty name leaves the field editable.
        login.showLogin("ab_c");
        enter(pass, "пароль1");
        activity.findViewById(R.id.auth_btn_auth).performClick();

        assertEquals("sendLoginInfo(0, \"ab_c\", \"пароль1\")", NativeGame.lastCall());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_main).getVisibility());
        assertEquals(InputType.TYPE_NULL, name.getInputType());
    }

    @Test
    public void loginAndPasswordRules() {
        // Rows of input and expected hint, in the order the checks are expected to apply: empty,
        // no underscore, then shorter than 4. ab_c, with 4 characters and an underscore, is the
        // shortest input accepted.
        String[][] rejected = {{"", "Введите логин"}, {"ab", "Должен быть символ _"}, {"a_b", "Не менее 4 символов"}};
        for (String[] c : rejected) {
            name.setText(c[0]);
            assertFalse(c[0], login.validateField(name));
            assertEquals(c[1], name.getHint().toString());
            assertEquals("", name.getText().toString());
            assertEquals("✖", text(R.id.login_auth_login_result));
        }
        name.setText("ab_c");
        assertTrue(login.validateField(name));
        assertEquals("✓", text(R.id.login_auth_login_result));

        // Passwords need at least 6 characters: 12345 is rejected and 123456 passes.
        pass.setText("12345");
        assertFalse(login.validateField(pass));
        assertEquals("Не менее 6 символов", pass.getHint().toString());
        pass.setText("123456");
        assertTrue(login.validateField(pass));
    }

    @Test
    public void cyrillicLoginIsTransliteratedBeforeTheCheck() {
        // Cyrillic input is expected to come back in Latin letters, so Иван_Петров becomes
        // Ivan_Petrov and then passes the check.
        enter(name, "Иван_Петров");

        assertEquals("Ivan_Petrov", name.getText().toString());
        assertEquals("✓", text(R.id.login_auth_login_result));
    }

    @Test
    public void unvalidatedFieldsSendNothingAndRestoreSendsMode1() {
        login.showLogin("");
        assertFalse(name.getInputType() == InputType.TYPE_NULL);
        enter(pass, "secret1");
        activity.findViewById(R.id.auth_btn_auth).performClick();
        // Only the password was checked, so the empty login blocks the send and a toast appears
        // instead.
        assertEquals("Некоторые поля не заполнены.", ShadowToast.getTextOfLatestToast());
        assertNull(NativeGame.lastCall());

        enter(name, "ab_c");
        activity.findViewById(R.id.auth_btn_restore).performClick();
        // Restore needs only the login and sends the literal restorePass in the password slot.
        assertEquals("sendLoginInfo(1, \"ab_c\", \"restorePass\")", NativeGame.lastCall());
    }

    @Test
    public void wrongPasswordTextsByTriesLeft() {
        login.showLogin("ab_c");
        enter(pass, "secret1");

        // The second argument is the count put into the restore text, worded in the singular for 1
        // and in a plural form for 2.
        login.showPasswordError(1, 1);
        assertEquals("Пароль неверный", pass.getHint().toString());
        assertEquals("Не удается войти? Восстановить аккаунт\n\nОсталась 1 попытка ввода пароля.", text(R.id.auth_btn_restore));
        login.showPasswordError(1, 2);
        assertEquals("Не удается войти? Восстановить аккаунт\n\nОсталось 2 попытки ввода пароля.", text(R.id.auth_btn_restore));

        // the password was dropped, so the auth button refuses until it is entered again
        activity.findViewById(R.id.auth_btn_auth).performClick();
        assertNull(NativeGame.lastCall());
    }

    @Test
    public void bgConnectIconToastsAndHides() {
        View icon = activity.findViewById(R.id.login_auth_bgconnect);
        // One tap both shows the error toast and hides the icon.
        icon.performClick();

        assertEquals("E:#005. BGConnect недоступен в сервисе 'RUSSIAN STATE'", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void googleSignInResultReachesTheRegisteredLauncher() {
        activity.findViewById(R.id.login_auth_google).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;

        // A cancelled result with no data is expected to end in an error toast carrying the
        // INTERNAL_ERROR status code.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("Ошибка авторизации через гугл: " + CommonStatusCodes.INTERNAL_ERROR, ShadowToast.getTextOfLatestToast());
    }
}
