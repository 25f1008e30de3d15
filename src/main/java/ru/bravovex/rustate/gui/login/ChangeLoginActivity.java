/*
 * Shows the nickname-change screen: each time it resumes it fetches the server list
 * asynchronously, and if the client settings file exists it reads the chosen server index from it
 * and shows that server's name in a tappable text that opens server selection. Submitting checks
 * the typed nickname, stores it in Prefs under "NICKNAME" and reopens the start screen on a
 * cleared task, or shows a toast explaining why it was rejected. The background video is set on
 * every start.
 */
package ru.bravovex.rustate.gui.login;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.material.snackbar.Snackbar;

import api.ApiClient;
import api.Server;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import ru.bravovex.rustate.App;
import ru.bravovex.rustate.Prefs;
import ru.bravovex.rustate.R;

import ui.binding.ChangeLoginBinding;

import ini.IniFile;

import toast.ToastUtils;

import app.ui.ViewUtils;
import app.util.HelperActivity;
import app.util.ScreenNavigator;

/**
 * Экран смены логина
 */
public final class ChangeLoginActivity extends AppCompatActivity {
    /**
     * Created in onCreate and read by the click handlers and the network callbacks, so loadServers
     * is only called from onResume, which runs after onCreate.
     */
    private ChangeLoginBinding binding;

    /**
     * Загрузить список серверов
     */
    private void loadServers() {
        binding.progressBar.setVisibility(View.VISIBLE);
        // Runs asynchronously; the spinner stays visible until a successful body is processed.
        ApiClient.getInstance().getApi().getServers(App.getInstance().serversApi).enqueue(new Callback<ArrayList<Server>>() {
            /**
             * Обработать ответ
             */
            @Override
            public void onResponse(@NonNull Call<ArrayList<Server>> call, @NonNull Response<ArrayList<Server>> response) {
                // Holds either the response message (a String) or the HTTP status code (an int),
                // hence Object.
                Object errorDetail;
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        errorDetail = response.message();
                    } else {
                        final ArrayList<Server> servers = new ArrayList<>();
                        servers.addAll(response.body());

                        // Определяем имя текущего сервера
                        File settingsFile = new File("/storage/emulated/0/GC/GAMES/RU_RU/RUSSIAN_STATE/SAMP/client-settings.ini");
                        String serverName;
                        if (settingsFile.exists()) {
                            IniFile ini = new IniFile(settingsFile);
                            // The "server" value under "client" is a zero-based index into the
                            // fetched list, so "1" selects the second server.
                            int serverIndex = Integer.parseInt(ini.get("client", "server"));
                            serverName = (servers.get(serverIndex)).getName();
                            binding.serverInfoText.setText("Вы подключаетесь к серверу " + serverName + ".\n\nНажмите, если хотите сменить сервер.");
                            try {
                                // An IOException here is only logged, so the server text already
                                // set stays on screen.
                                ini.store();
                            } catch (IOException e) {
                                HelperActivity.writeActivityLog(ChangeLoginActivity.this, 'e', e.getMessage());
                            }
                        } else binding.serverInfoText.setText("");


                        binding.progressBar.setVisibility(View.GONE);
                        // Returning skips the error log below, which is meant only for the
                        // empty-body and non-success cases.
                        return;
                    }
                } else {
                    errorDetail = response.code();
                }
                // Reached on every other path, logging whichever value was put in errorDetail.
                HelperActivity.writeActivityLog(ChangeLoginActivity.this, 'e', "Ошибка загрузки списка серверов: " + errorDetail);
            }

            /**
             * Обработать ошибку
             */
            @Override
            public void onFailure(@NonNull Call<ArrayList<Server>> call, @NonNull Throwable t) {
                Snackbar.make(
                        binding.getRoot(),
                        "Ошибка подключения к серверу.",
                        Snackbar.LENGTH_LONG
                ).show();
                HelperActivity.writeActivityLog(ChangeLoginActivity.this, 'e', "Ошибка загрузки списка серверов: " + t.getMessage());
            }
        });
    }

    @android.annotation.SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ChangeLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The click animation runs first and then hands the field binding to submitNickname.
        binding.submitButton.setOnClickListener((v) -> ViewUtils.clickWithAnimation(v, (view) -> submitNickname(binding)));
        binding.serverInfoText.setOnClickListener((v) -> ViewUtils.clickWithAnimation(v, this::openServerSelection));
    }

    protected void onResume() {
        super.onResume();
        // Records this screen as current for the navigator.
        ScreenNavigator.getInstance().currentScreen = ScreenNavigator.Screen.LOGIN;

        // Reloading on every resume refreshes the server name after returning from the selection
        // screen.
        loadServers();
    }

    /**
     * Подтвердить ник
     */
    private void submitNickname(ChangeLoginBinding binding) {
        saveNickname(String.valueOf(binding.nicknameInput.getText()));
    }

    /**
     * Открыть экран для выбора сервера
     */
    private void openServerSelection(View v) {
        ScreenNavigator.getInstance().open(this, ScreenNavigator.Screen.SELECT_SERVER);
    }

    /**
     * Сохранить ник
     */
    private void saveNickname(final String nickname) {
        final String toastText;
        // Length counts UTF-16 chars: "" gets the first message, "abc" (3) the second, and "abcd"
        // (4) is saved.
        boolean isEmpty = nickname.length() == 0;

        if (isEmpty)
            toastText = "Введите ник-нейм!";
        else if (nickname.length() < 4)
            toastText = "Должно быть не меньше 4 символов!";
        else {
            Prefs.putString(this, "NICKNAME", nickname);
            // Возвращаемся на стартовый экран при успешной смене ника
            ScreenNavigator.getInstance().openClearingTask(this, ScreenNavigator.Screen.INIT, true);
            // Returning skips the toast, which is shown only for the two rejection cases.
            return;
        }
        ToastUtils.makeToast(this, toastText).show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Set in onStart, so the video is applied again whenever the activity becomes visible.
        ViewUtils.setVideoResource(binding.backgroundVideo, R.raw.fire_bg);
    }
}
