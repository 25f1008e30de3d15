/*
 * Asks the user for every permission in Permissions.PERMISSIONS through EasyPermissions, with
 * request code 300, when the allow button is tapped. The system's result is passed on to
 * EasyPermissions, which calls back onPermissionsGranted or onPermissionsDenied. A grant opens the
 * init screen and closes this one, and a denial shows a toast and closes it.
 */
package ru.bravovex.rustate.gui.permissions;

import toast.ToastUtils;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.util.ScreenNavigator;

import permissions.Permissions;

import ui.binding.PermissionRequestBinding;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Экран отображения диалоговых окон запроса на разрешение
 */
public final class PermissionRequestActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private PermissionRequestBinding binding;

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // Only code 300, the one used in onCreate, is handled; results for other codes are
        // ignored.
        if (requestCode == 300) {
            ToastUtils.makeToast(this, "Приложению необходимо иметь все разрешения, которое оно запрашивает!!!").show();
            finish();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        if (requestCode == 300) {
            ScreenNavigator navigator = ScreenNavigator.getInstance();
            navigator.open(this, ScreenNavigator.Screen.INIT);
            // Finishing removes this screen so Back does not return to it after permissions are
            // granted.
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final PermissionRequestBinding binding = this.binding = PermissionRequestBinding.inflate(getLayoutInflater());

        // Установить макет в окно
        setContentView(binding.getRoot());

        // Когда нажмут на кнопку Allow
        binding.loginAllowButton.setOnClickListener((view) -> EasyPermissions.requestPermissions(this,
                "приложению требуется разрешение на доступ к файлам и микрофону",
                300,
                Permissions.PERMISSIONS
        ));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding EasyPermissions never calls the granted or denied callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenNavigator navigator = ScreenNavigator.getInstance();
        // Records this screen as current for the navigator on every resume.
        navigator.currentScreen = ScreenNavigator.Screen.PERMISSIONS;
    }

}
