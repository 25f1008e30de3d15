/*
 * Drives a fingerprint prompt panel that the native layer opens through showDialog with a request
 * id and prompt text. showDialog records the id, shows the panel and checks for a sensor, enrolled
 * fingerprints and a secure lock screen. If a check fails, a result code is sent and the panel
 * hides again; otherwise the inner callback starts a scan. Outcomes go to the native layer as
 * numeric codes paired with the current requestId through sendFingerPrintResult. The panel, the
 * status text and requestId are shared by the outer class and the callback.
 */
package app.auth.ui;

import toast.ToastUtils;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nvidia.devtech.NvEventQueueActivity;

import ru.bravovex.rustate.R;

import app.ui.ViewUtils;

import app.util.HelperActivity;

public class FingerprintDialog {
    private Activity activity;
    private LinearLayout dialogLayout;
    private TextView statusText;
    private FingerprintManager fingerprintManager;
    /**
     * Captured once at construction and used only for the error log and the help toast; result
     * codes go through a fresh getInstance() call.
     */
    private final NvEventQueueActivity nativeActivity = NvEventQueueActivity.getInstance();
    private FingerprintDialog.AuthCallback callback;
    /**
     * Set on every showDialog call and sent with every result code, so the native side can match
     * an answer to its request; it is -1 until the first request.
     */
    public int requestId = -1;

    public FingerprintDialog(Activity activity) {
        this.activity = activity;
        // Left null below API 23, which canAuthenticate reports as code 4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);

        // One callback instance is reused for every request, and it gets a new cancellation signal
        // on each scan.
        callback = new FingerprintDialog.AuthCallback(this.activity);
        dialogLayout = activity.findViewById(R.id.fingerprint_dialog_main);
        statusText = activity.findViewById(R.id.br_fingerprint_text);
        Button cancelButton = activity.findViewById(R.id.br_fingerprint_butt);
        cancelButton.setOnClickListener(this::onButtonClick);
        // The panel starts hidden and is shown only by showDialog.
        ViewUtils.hide(dialogLayout, false);
    }

    private boolean canAuthenticate(FingerprintManager manager) {
        KeyguardManager keyMan = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // No manager below API 23, nor on a device without the fingerprint feature: no sensor.
        if (manager == null || !manager.isHardwareDetected()) {
            NvEventQueueActivity.getInstance().sendFingerPrintResult(requestId, 4);
            return false;
        }

        // A scan needs both enrolled fingerprints and a secure lock screen; without either there
        // is nothing to authenticate with.
        if (!manager.hasEnrolledFingerprints() || !keyMan.isKeyguardSecure()) {
            NvEventQueueActivity.getInstance().sendFingerPrintResult(requestId, 2);
            return false;
        } else {
            return true;
        }
    }

    private void cancelAuthentication() {
        callback.cancel();
        // Cancelling the scan and reporting code 0 both happen here, so the callback's
        // canceled-error branch only hides the panel and sends nothing.
        NvEventQueueActivity.getInstance().sendFingerPrintResult(requestId, 0);
        ViewUtils.hide(dialogLayout, false);
    }

    private void onCancelClick() {
        cancelAuthentication();
    }

    private void onButtonClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_click));
        // The 200 ms delay lets the click animation play before the panel is hidden; the Handler
        // is bound to the thread that runs the click listener.
        new Handler().postDelayed(this::onCancelClick, 200);
    }

    private void startAuthentication() {
        if (canAuthenticate(fingerprintManager)) {
            callback.authenticate(fingerprintManager, null);
        } else {
            // No code is sent here because canAuthenticate has already sent 4 or 2 before
            // returning false.
            ViewUtils.hide(dialogLayout, false);
        }
    }

    public void showDialog(int id, String text) {
        // The id is stored before the checks run, so a failure code sent by canAuthenticate
        // already carries the new id.
        requestId = id;
        statusText.setText(text);
        // The panel is shown before the checks; if they fail, it is hidden again in the same call.
        ViewUtils.show(dialogLayout, false);
        startAuthentication();
    }

    public class AuthCallback extends FingerprintManager.AuthenticationCallback {
        private Context context;
        private CancellationSignal cancellationSignal;

        public AuthCallback(Context context) {
            this.context = context;
        }

        public void cancel() {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
                // Clearing the reference makes a second cancel do nothing.
                cancellationSignal = null;
            }
        }

        public void authenticate(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
            cancellationSignal = new CancellationSignal();

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                // The permission request returns at once, so the scan below is started in the same
                // call either way.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.USE_FINGERPRINT}, 100500);
            }

            // startAuthentication passes a null crypto object, so the scan only confirms an
            // enrolled finger and does not unlock a key.
            manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                ViewUtils.hide(dialogLayout, false);
            } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                // Lockout after too many failed attempts is reported as code 5 instead of the
                // generic 3.
                NvEventQueueActivity.getInstance().sendFingerPrintResult(requestId, 5);
                ViewUtils.hide(dialogLayout, false);
            } else {
                NvEventQueueActivity.getInstance().sendFingerPrintResult(requestId, 3);
                ViewUtils.hide(dialogLayout, false);
                // Only this generic branch writes the error text and code to the activity log.
                HelperActivity.writeActivityLog(nativeActivity, 'e', "Fingerprint Authentication error " + errString + " ErrID: " + errorCode);
            }
        }

        @Override
        public void onAuthenticationFailed() {
            // A non-matching finger keeps the scan running; only the prompt text changes and no
            // code is sent.
            statusText.setText("Приложите палец снова");
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            // Help messages arrive while the scan goes on; they are shown as a warning toast and
            // are not reported to the native side.
            ToastUtils.warning(nativeActivity, "Fingerprint Authentication help " + helpString).show();
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            // The panel is hidden before code 1 is sent to the native side.
            ViewUtils.hide(dialogLayout, false);
            NvEventQueueActivity.getInstance().sendFingerPrintResult(requestId, 1);
        }
    }
}
