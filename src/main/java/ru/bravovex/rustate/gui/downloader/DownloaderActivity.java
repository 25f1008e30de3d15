/*
 * Brings the game files up to date before launching the client. onCreate chooses one of three
 * paths. When the target client version is above 102 it starts a client update (mode 2). When the
 * local file check fails it starts a full download (mode 3). Otherwise it fetches the server's
 * file list and checks each file on a worker thread, starting a mode-3 download at the first
 * mismatch. GameInstaller reports back through updateProgress and setState. A finished install and
 * a passed check both write the saved nickname into client-settings.ini and open the client
 * screen.
 */
package ru.bravovex.rustate.gui.downloader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiClient;
import api.FileEntry;

import ui.binding.DownloaderBinding;

import installer.GameInstaller;

import ini.IniFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.bravovex.rustate.App;
import ru.bravovex.rustate.Prefs;
import ru.bravovex.rustate.R;

import toast.ToastUtils;

import app.ui.ViewUtils;

import app.util.HelperActivity;
import app.util.ScreenNavigator;

public final class DownloaderActivity extends AppCompatActivity implements GameInstaller.DownloadCallback {
  private DownloaderBinding binding;
  private GameInstaller downloader;

  /**
   * Runs the click through ViewUtils' click animation, then opens the external support page via
   * openVkPage.
   */
  private static final void onSupportClick(final DownloaderActivity activity, final View view) {
    ViewUtils.clickWithAnimation(view, (v) -> {
      openVkPage(activity, v);
    });
  }

  private static final void openVkPage(final DownloaderActivity activity, final View view) {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/gamegroup")));
  }

  @Override
  public void updateProgress(int percent, String info) {
    binding.percentText.setText(percent + "%");
    binding.progressBar.setProgress(percent);
    binding.infoText.setText(info);
  }

  @Override
  public void setState(int state) {
    // State codes handled here are 0 (finished), 1 (failed) and 4 (unpacking). Any other value
    // changes nothing.
    if (state != 0) {
      if (state == 1) {
        ToastUtils.error(this, "Установка завершена с ошибкой.").show();
        // The toast is queued, then the whole process exits immediately.
        System.exit(0);
      } else if (state == 4) {
        binding.statusText.setText("Распаковка файлов игры... НЕ СВОРАЧИВАЙТЕ ПРИЛОЖЕНИЕ!");
        binding.percentText.setText("");
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        // While unpacking, the percent text is cleared, the progress bar and info text are hidden,
        // and the indeterminate indicator is shown instead.
        binding.progressBar.setVisibility(View.GONE);
        binding.infoText.setVisibility(View.GONE);
      }
    } else {
      File settingsFile = new File("/storage/emulated/0/GC/GAMES/RU_RU/RUSSIAN_STATE/SAMP/client-settings.ini");
      // If the settings file is missing, the nickname write is skipped and the client still opens.
      // An IOException is only logged and does not stop navigation.
      if (settingsFile.exists()) {
        try {
          IniFile iniFile = new IniFile(settingsFile);
          iniFile.put("client", "name", Prefs.getString(this, "NICKNAME"));
          iniFile.store();
        } catch (IOException e) {
          HelperActivity.writeActivityLog(this, 'e', e.getMessage());
        }
      }

      ScreenNavigator.getInstance().openClearingTask(this, ScreenNavigator.Screen.CLIENT, true);
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DownloaderBinding.inflate(this.getLayoutInflater());
    this.setContentView(binding.getRoot());
    // Stops the screen sleeping during a long download.
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    binding.supportButton.setOnClickListener((v) -> {
      onSupportClick(this, v);
    });
    this.downloader = new GameInstaller(this);
    // The activity is registered as the DownloadCallback before any startDownload call, so
    // progress and state reports reach this screen.
    this.downloader.attachDownloader(this);
    Number targetClientVersion = App.getInstance().targetClientVersion;
    // For example, a version of 103 takes the update path even when the game files are complete. A
    // version of 102 or lower falls through to the file check.
    if (targetClientVersion.intValue() > 102) {
      binding.statusText.setText("Обновление клиента... НЕ СВОРАЧИВАЙТЕ ПРИЛОЖЕНИЕ!");
      binding.percentText.setText("0%");
      this.downloader.startDownload(2);
    } else if (!HelperActivity.checkGameFiles()) {
      binding.statusText.setText("Скачивание файлов игры... НЕ СВОРАЧИВАЙТЕ ПРИЛОЖЕНИЕ!");
      binding.percentText.setText("0%");
      binding.infoText.setVisibility(View.VISIBLE);
      this.downloader.startDownload(3);
    } else {
      binding.statusText.setText("Проверка файлов игры...");
      binding.loadingIndicator.setVisibility(View.VISIBLE);
      binding.progressBar.setVisibility(View.GONE);
      // Retrofit on Android delivers these callbacks on the main thread. Verification is moved to
      // a new thread because hashing every file there would block the UI.
      ApiClient.getInstance().getApi().getFilesList(App.getInstance().filesApi).enqueue(new Callback<ArrayList<FileEntry>>() {

        @Override
        public void onResponse(Call<ArrayList<FileEntry>> call, Response<ArrayList<FileEntry>> response) {
          // A successful response with a null body does nothing, so the screen stays on the
          // spinner.
          if (response.isSuccessful()) {
            if (response.body() != null) {
              DownloaderActivity activity = DownloaderActivity.this;
              (new Thread(() -> {
                verifyFiles(response, activity);
              })).start();
            }
          } else {
            HelperActivity.writeActivityLog(DownloaderActivity.this, 'e',
                "Ошибка загрузки списка файлов: " + response.message());
          }

        }

        @Override
        public void onFailure(Call<ArrayList<FileEntry>> call, Throwable throwable) {
          HelperActivity.writeActivityLog(DownloaderActivity.this, 'e',
              "Ошибка загрузки списка файлов: " + throwable.getMessage());
          // Failure only logs the error and shows a toast that distinguishes no network from an
          // unreachable server. The screen stays as it is and nothing is retried.
          if (!HelperActivity.isNetworkAvailable(DownloaderActivity.this)) {
            ToastUtils.error(DownloaderActivity.this, "Нет подключения к интернету").show();
          } else {
            ToastUtils.error(DownloaderActivity.this, "Ошибка подключения к серверу. Сервер недоступен.").show();
          }

        }

        // Walks the entries in order. Reaching the end posts launchClient. The first file that is
        // missing or fails verification posts startFileUpdate and stops the walk. Both are posted
        // to the main looper because they touch views and start activities.
        private static final void verifyFiles(final Response<ArrayList<FileEntry>> response, final DownloaderActivity activity) {
          int index = 0;

          // The bound runs past the list size, but the index == size check returns first, so
          // get(index) is never called past the end.
          while (index <= response.body().size() + 1) {
            if (index == response.body().size()) {
              (new Handler(Looper.getMainLooper())).post(() -> launchClient(activity));
              return;
            }

            File file = new File("/storage/emulated/0/GC/GAMES/RU_RU/RUSSIAN_STATE/" + response.body().get(index).path);
            CharSequence size = response.body().get(index).size;
            // An entry without a size ends the check
            if (size.length() == 0) {
              // Jumping to size makes the next pass launch the client, leaving later entries
              // unchecked. For example, in a list of 5 where entry 2 has an empty size, index
              // becomes 5 and launchClient is posted.
              index = response.body().size();
              continue;
            }

            // Only a file that exists and is accepted by verifyMd5 moves the walk to the next
            // entry.
            if (file.exists() && HelperActivity.verifyMd5(activity, response.body().get(index).size, file)) {
              ++index;
              continue;
            }

            (new Handler(Looper.getMainLooper())).post(() -> {
              startFileUpdate(activity);
            });
            return;
          }
        }

        // Repeats the finished-state steps of setState(0): the nickname is written to the ini when
        // the file exists, then the client screen is opened.
        private static final void launchClient(final DownloaderActivity activity) {
          File settingsFile = new File("/storage/emulated/0/GC/GAMES/RU_RU/RUSSIAN_STATE/SAMP/client-settings.ini");
          if (settingsFile.exists()) {
            try {
              IniFile iniFile = new IniFile(settingsFile);
              iniFile.put("client", "name", Prefs.getString(activity, "NICKNAME"));
              iniFile.store();
            } catch (IOException e) {
              HelperActivity.writeActivityLog(activity, 'e', e.getMessage());
            }
          }
          ScreenNavigator.getInstance().openClearingTask(activity, ScreenNavigator.Screen.CLIENT, true);
        }

        private static final void startFileUpdate(final DownloaderActivity activity) {
          // These helpers are static, so they have no enclosing instance and reach the activity's
          // fields through the static accessors.
          DownloaderBinding activityBinding = DownloaderActivity.getBinding(activity);
          activityBinding.statusText.setText("Обновление файлов игры...");
          activityBinding.percentText.setText("0%");
          activityBinding.infoText.setVisibility(View.VISIBLE);
          // Mode 3 is the same mode as the first full download, so progress then flows through
          // updateProgress and setState as usual.
          DownloaderActivity.getDownloader(activity).startDownload(3);
        }
      });
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Marks this screen as current each time it returns to the foreground.
    ScreenNavigator.getInstance().currentScreen = ScreenNavigator.Screen.DOWNLOAD;
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The background video is set in onStart, so it is applied again each time the screen becomes
    // visible.
    ViewUtils.setVideoResource(binding.videoBackground, R.raw.fire_bg);
  }

    public static final DownloaderBinding getBinding(DownloaderActivity activity) {
        return activity.binding;
    }

    public static final GameInstaller getDownloader(DownloaderActivity activity) {
        return activity.downloader;
    }
}
