/*
 * Robolectric tests of the CLIENT activity's registration screen: local field rules, the order of
 * checks on submit, server errors mapped to fields, the rules link, and filling the email from a
 * VK sign-in. Fields are filled through enter, which sets the text and fires the next action,
 * while validateField is called directly to test the rules. A full submit is expected to send one
 * sendRegInfo call with every field and to keep the login in preferences under NICKNAME.
 */
package app.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nvidia.devtech.NativeGame;
import com.vk.api.sdk.VK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.bravovex.rustate.Prefs;
import ru.bravovex.rustate.R;
import ru.bravovex.rustate.core.CLIENT;

@RunWith(RobolectricTestRunner.class)
public class RegistrationScreenTest {
    private CLIENT activity;
    private RegistrationScreen reg;

    @Before
    public void startClient() {
        activity = Robolectric.buildActivity(CLIENT.class).setup().get();
        reg = activity.registrationScreen;
        NativeGame.calls().clear();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private void enter(int id, String text) {
        field(id).setText(text);
        field(id).onEditorAction(EditorInfo.IME_ACTION_NEXT);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void gameShowsRegistrationAndSubmitSendsEveryField() {
        // The name passed in fills the login field, so only the other fields are entered.
        reg.showRegistration("ab_c");
        enter(R.id.reg_pass_et, "secret1");
        enter(R.id.reg_email_et, "me@mail.ru");
        enter(R.id.reg_referal_et, "friend1");
        enter(R.id.reg_invite_code_et, "INVITE0001");
        click(R.id.reg_btn_woman);
        click(R.id.reg_btn_end);

        // After the five texts, the woman button is expected to appear as 1, followed by -1.
        assertEquals("sendRegInfo(0, \"ab_c\", \"secret1\", \"me@mail.ru\", \"friend1\", \"INVITE0001\", 1, -1)",
                NativeGame.lastCall());
        assertEquals("ab_c", Prefs.getString(activity, "NICKNAME"));
    }

    @Test
    public void fieldRules() {
        // field, input, hint after a rejection (null: accepted)
        Object[][] cases = {
                {R.id.reg_login_et, "", "Введите логин"}, {R.id.reg_login_et, "ab", "Должен быть символ _"},
                {R.id.reg_login_et, "a_b", "Не менее 4 символов"}, {R.id.reg_login_et, "ab_c", null},
                {R.id.reg_pass_et, "", "Введите пароль"}, {R.id.reg_pass_et, "12345", "Не менее 6 символов"},
                {R.id.reg_pass_et, "123456", null},
                {R.id.reg_referal_et, "", null}, {R.id.reg_referal_et, "abc", "Не менее 6 символов"},
                {R.id.reg_referal_et, "friend1", null},
                {R.id.reg_email_et, "", "Введите почту"}, {R.id.reg_email_et, "mail.ru", "Знак @ обязателен"},
                {R.id.reg_email_et, "a@b.ru", "Не менее 7 символов"}, {R.id.reg_email_et, "a@bc.ru", null},
                {R.id.reg_invite_code_et, "", null}, {R.id.reg_invite_code_et, "INVITE", "Не менее 10 символов"},
                {R.id.reg_invite_code_et, "INVITE0001", null},
        };
        for (Object[] c : cases) {
            EditText et = field((Integer) c[0]);
            // Clearing the hint first means a hint read after a rejection can only come from this
            // case.
            et.setHint("");
            et.setText((String) c[1]);
            boolean accepted = reg.validateField(et);
            String label = et.getResources().getResourceEntryName((Integer) c[0]) + " '" + c[1] + "'";
            if (c[2] == null) {
                assertTrue(label, accepted);
            } else {
                assertFalse(label, accepted);
                assertEquals(label, c[2], et.getHint().toString());
                assertEquals(label, "", et.getText().toString());
            }
        }
    }

    @Test
    public void genderIsAskedFirstThenTheRequiredFields() {
        // With no gender chosen, submit asks for it first, before looking at any field.
        click(R.id.reg_btn_end);
        assertEquals("Выберите пол", ShadowToast.getTextOfLatestToast());

        click(R.id.reg_btn_man);
        // A gender and a login alone still leave required fields empty, so nothing is sent.
        enter(R.id.reg_login_et, "ab_c");
        click(R.id.reg_btn_end);
        assertEquals("Некоторые поля не заполнены.", ShadowToast.getTextOfLatestToast());
        assertNull(NativeGame.lastCall());
    }

    @Test
    public void serverErrorsMarkTheirFields() {
        // Each row gives a server error type, the field it marks, that field's result mark and the
        // expected hint. Types 2 and 3 both land on the email field with different texts.
        Object[][] cases = {
                {1, R.id.reg_pass_et, R.id.reg_auth_pass_result, "Недопустимые символы"},
                {2, R.id.reg_email_et, R.id.reg_auth_email_result, "Недопустимые символы"},
                {3, R.id.reg_email_et, R.id.reg_auth_email_result, "Почту уже используют"},
                {4, R.id.reg_referal_et, R.id.reg_auth_referal_result, "Введите корректное имя игрока"},
                {5, R.id.reg_referal_et, R.id.reg_auth_referal_result, "Игрока не существует"},
        };
        for (Object[] c : cases) {
            // Each row reopens the screen and puts text in the field, which the error is expected
            // to clear.
            reg.showRegistration("");
            field((Integer) c[1]).setText("something1");
            reg.showServerError((Integer) c[0]);
            assertEquals("type " + c[0], c[3], field((Integer) c[1]).getHint().toString());
            assertEquals("", field((Integer) c[1]).getText().toString());
            assertEquals("✖", text((Integer) c[2]));
        }
    }

    @Test
    public void rulesButtonOpensTheSite() {
        click(R.id.reg_btn_rules);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The link is expected to be exactly the screen's siteUrl, opened with ACTION_VIEW.
        assertEquals(reg.siteUrl, opened.getDataString());
    }

    @Test
    public void vkSignInResultFillsTheEmail() {
        click(R.id.reg_auth_vk);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;

        // A successful result carrying token, user id and email extras. Only the email is expected
        // to reach the form, where it is also marked valid.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(VK.EXTRA_TOKEN, "token").putExtra(VK.EXTRA_USER_ID, 42L)
                .putExtra(VK.EXTRA_EMAIL, "vk_user@mail.ru"));

        assertEquals("vk_user@mail.ru", field(R.id.reg_email_et).getText().toString());
        assertEquals("✓", text(R.id.reg_auth_email_result));
    }
}
