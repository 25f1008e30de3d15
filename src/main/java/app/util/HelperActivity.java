/*
 * Static helpers for an Android activity: MD5 checking of a downloaded file, size formatting, a
 * game file presence check, network status, image-swapping touch buttons and a timestamped log
 * file. computeMd5 and verifyMd5 report their failures through writeLog. bindTouchButton stores
 * the click listener as a view tag, and handleTouch reads it back on release.
 */
package app.util;

import toast.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.bravovex.rustate.R;

public class HelperActivity extends androidx.appcompat.app.AppCompatActivity {

    public static void showToast(String message, Context context) {
        ToastUtils.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the file's MD5 as 32 lowercase hex digits, or null if the algorithm is unavailable
     * or the file cannot be opened; both cases are logged first. A read error after opening is
     * rethrown as an unchecked exception.
     */
    public static String computeMd5(Context ctx, File updateFile) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            writeLog(ctx, 'e', "Exception while getting digest: " + e.getMessage());
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(updateFile);
        } catch (FileNotFoundException e) {
            writeLog(ctx, 'e', "Exception while getting FileInputStream: " + e.getMessage());
            return null;
        }

        // Reads in 8 KB chunks so a large file never has to fit in memory; the loop ends when read
        // returns -1 at end of stream.
        byte[] buffer = new byte[8192];
        int read;

        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            // BigInteger drops leading zero digits: a digest whose first byte is 0x00 gives at
            // most 30 hex characters, which %32s left-pads with spaces that are then turned into
            // zeros.
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            // Runs on every path out of the try, including a successful return; a failure to close
            // is only logged.
            try {
                is.close();
            } catch (IOException e) {
                writeLog(ctx, 'e', "Exception on closing MD5 input stream: " + e.getMessage());
            }
        }
    }
    /**
     * Returns false when md5 is null or empty, when updateFile is null or when computeMd5 returns
     * null; otherwise it compares the two hex strings.
     */
    public static boolean verifyMd5(Context ctx, String md5, File updateFile) {
        if (TextUtils.isEmpty(md5) || updateFile == null) {
            writeLog(ctx, 'e', "MD5 string empty or updateFile null");
            return false;
        }

        String calculatedDigest = computeMd5(ctx, updateFile);
        if (calculatedDigest == null) {
            writeLog(ctx, 'e', "calculatedDigest null");
            return false;
        }

        writeLog(ctx, 'i', "Calculated digest: " + calculatedDigest);
        writeLog(ctx, 'i', "Provided digest: " + md5);

        // Case is ignored because computeMd5 always emits lowercase, while the supplied hash may
        // be uppercase.
        return calculatedDigest.equalsIgnoreCase(md5);
    }

    /**
     * Formats a byte count with two decimals and a 1024-based unit; the decimal separator follows
     * the default locale.
     */
    public static String formatSize(long size) {
        String formatSize;
        double value;
        String unit;

        DecimalFormat df = new DecimalFormat("0.00");

        double sizeKb = 1024.0f;
        double sizeMb = sizeKb * sizeKb;
        double sizeGb = sizeMb * sizeKb;
        double sizeTb = sizeGb * sizeKb;

        // a unit is used only once the value is strictly greater than one of it
        if (size <= sizeKb) {
            value = size;
            unit = " Байтов";
            formatSize = df.format(value) + unit;
        }
        else if (size <= sizeMb) {
            // For example, 1536 bytes gives 1536 / 1024 = 1.5, shown as 1.50 with the kilobyte
            // suffix.
            value = size / sizeKb;
            unit = " КБ";
            formatSize = df.format(value) + unit;
        }
        else if (size <= sizeGb) {
            value = size / sizeMb;
            unit = " МБ";
            formatSize = df.format(value) + unit;
        }
        else if (size <= sizeTb) {
            value = size / sizeGb;
            unit = " ГБ";
            formatSize = df.format(value) + unit;
        }
        else {
            value = size / sizeTb;
            unit = " ТБ";
            formatSize = df.format(value) + unit;
        }

        return formatSize;
    }

    /**
     * Returns true only if anim, audio, data, models, texdb and SAMP/client-settings.ini all exist
     * under the fixed game directory; exists() does not check that the first five are directories.
     */
    public static boolean checkGameFiles() {
        File[] files = new File[6];
        String mainDir = "/storage/emulated/0/GC/GAMES/RU_RU/RUSSIAN_STATE/";
        files[0] = new File(mainDir + "/anim/");
        files[1] = new File(mainDir + "/audio/");
        files[2] = new File(mainDir + "/data/");
        files[3] = new File(mainDir + "/models/");
        files[4] = new File(mainDir + "/texdb/");
        files[5] = new File(mainDir + "/SAMP/", "client-settings.ini");
        return files[0].exists() && files[1].exists() && files[2].exists() && files[3].exists() && files[4].exists()
                && files[5].exists();
    }

    public static boolean identity(boolean param) {
        return param;
    }

    /**
     * True while the active network is connected or still connecting; false when there is no
     * active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Swaps the button image during a press and fires the stored listener only when the finger
     * lifts inside the view's bounds, so dragging off the button cancels the click.
     */
    private static boolean handleTouch(ImageView imageButton, int idNormal, int idTouch, View view, MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            int width = view.getWidth();
            int height = view.getHeight();

            // Event coordinates are relative to the view, so the valid range is 0 to width and 0
            // to height, exclusive at the far edges.
            boolean inside = x >= 0 && x < width && y >= 0 && y < height;
            // The touch listener is registered on imageButton itself, so view is that same button
            // and holds the tag set by bindTouchButton.
            if (inside && imageButton.getTag(R.string.select_spawn_tag_key) != null) {
                View.OnClickListener onClickListener = (View.OnClickListener) view.getTag(R.string.select_spawn_tag_key);
                onClickListener.onClick(view);
            }
        }

        // Cancel also restores the normal image, so an interrupted press does not leave the
        // pressed image showing.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            imageButton.setImageResource(idNormal);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            imageButton.setImageResource(idTouch);
            // Consuming ACTION_DOWN keeps the later move and up events coming to this listener;
            // without it the release branch would never run.
            return true;
        }
        return false;
    }

    /**
     * Stores the listener under the tag key for handleTouch, shows the normal image and replaces
     * any existing touch listener.
     */
    public static void bindTouchButton(final ImageView imageButton, final int idNormal, final int idTouch, View.OnClickListener onClickListener) {
        imageButton.setTag(R.string.select_spawn_tag_key, onClickListener);
        imageButton.setImageResource(idNormal);
        imageButton.setOnTouchListener((view1, motionEvent) -> handleTouch(imageButton, idNormal, idTouch, view1, motionEvent));
    }

    /**
     * Writes the same entries as writeLog, but also echoes the message to Logcat on the append
     * path only, not when the file is first created.
     */
    public static void writeActivityLog(Activity activity, char type, String message) {
        final String TAG = "RUSTATE LOG";
        File file = new File(activity.getExternalFilesDir(null).getPath() + "/logs.txt");
        try {
            Date now = new Date();
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH);
            if (file.exists()) {
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                if (type == 'e') {
                    Log.e(TAG, message);
                    bufferedWriter.write("\nERROR: ");
                } else if (type == 'i') {
                    Log.i(TAG, message);
                    bufferedWriter.write("\nINFO: ");
                } else if (type == 'w') {
                    Log.w(TAG, message);
                    bufferedWriter.write("\nWARNING: ");
                }
                bufferedWriter.write(sdfDate.format(now) + " - " + message);
                bufferedWriter.flush();
                bufferedWriter.close();
            } else {
                if (file.createNewFile()) {
                    BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, false));
                    if (type == 'e') {
                        bufferedWriter.write("ERROR: ");
                    } else if (type == 'i') {
                        bufferedWriter.write("INFO: ");
                    } else if (type == 'w') {
                        bufferedWriter.write("WARNING: ");
                    }
                    bufferedWriter.write(sdfDate.format(now) + " - " + message);
                    bufferedWriter.flush();
                    bufferedWriter.close();

                }
            }
        } catch (IOException e) {
            Log.e("RUSTATE-LOG", e.toString());
        }
    }

    /**
     * Appends one timestamped entry to logs.txt in the app's external files directory, with an
     * ERROR, INFO or WARNING prefix for 'e', 'i' or 'w'; any other type gets no prefix. I/O
     * failures go to Logcat and are not thrown.
     */
    public static void writeLog(Context context, char type, String message) {
        File file = new File(context.getExternalFilesDir(null).getPath() + "/logs.txt");
        try {
            Date now = new Date();
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH);
            // An existing file gets a newline before each entry; a new file starts without one so
            // its first line is not blank.
            if (file.exists()) {
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                if (type == 'e') {
                    bufferedWriter.write("\nERROR: ");
                } else if (type == 'i') {
                    bufferedWriter.write("\nINFO: ");
                } else if (type == 'w') {
                    bufferedWriter.write("\nWARNING: ");
                }
                bufferedWriter.write(sdfDate.format(now) + " - " + message);
                bufferedWriter.flush();
                bufferedWriter.close();
            } else {
                // If createNewFile returns false, the entry is dropped silently.
                if (file.createNewFile()) {
                    BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, false));
                    if (type == 'e') {
                        bufferedWriter.write("ERROR: ");
                    } else if (type == 'i') {
                        bufferedWriter.write("INFO: ");
                    } else if (type == 'w') {
                        bufferedWriter.write("WARNING: ");
                    }
                    bufferedWriter.write(sdfDate.format(now) + " - " + message);
                    bufferedWriter.flush();
                    bufferedWriter.close();
                }
            }
        } catch (IOException e) {
            Log.e("RUSTATE-LOG", e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
