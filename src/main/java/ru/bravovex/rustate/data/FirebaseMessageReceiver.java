/*
 * Turns incoming push data messages into a system notification. onMessageReceived logs each
 * message whose data map is not empty and hands it to showNotification, which reads the "title",
 * "text" and "image" keys from that map. The large icon is fetched by downloadBitmap when an image
 * URL is given, otherwise it is the launcher icon resource. Tapping the notification opens
 * InitActivity on top of a cleared stack.
 */
package ru.bravovex.rustate.data;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import ru.bravovex.rustate.InitActivity;
import ru.bravovex.rustate.R;

import app.util.HelperActivity;

public class FirebaseMessageReceiver extends FirebaseMessagingService {

  /**
   * Opens an HTTP connection to the URL and decodes the response body into a bitmap. It returns
   * null when an IOException is caught or when BitmapFactory cannot decode the stream. The
   * connection is disconnected in every case.
   */
  public static Bitmap downloadBitmap(String url) {
    HttpURLConnection connection = null;
    try {
      URL urlConnection = new URL(url);
      connection = (HttpURLConnection) urlConnection.openConnection();
      connection.setDoInput(true);
      connection.connect();
      try (InputStream inputStream = connection.getInputStream()) {
        return BitmapFactory.decodeStream(inputStream);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (connection != null) connection.disconnect();
    }

    // Reached only after an IOException was caught and logged.
    return null;
  }

  private void showNotification(RemoteMessage remoteMessage) {
    Map<String, String> json = remoteMessage.getData();

    Intent main = new Intent(this, InitActivity.class);
    main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    // Request code 0 with FLAG_ONE_SHOT means this pending intent can be fired only once.
    PendingIntent mainNotify = PendingIntent.getActivity(this, 0, main, PendingIntent.FLAG_ONE_SHOT);

    // The channel id must match the channel created below. On API 26+ a notification posted to a
    // channel that does not exist is not shown.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channelId")
        .setSmallIcon(R.mipmap.ic_launcher_round)
        .setContentTitle(json.get("title"))
        .setContentText(json.get("text"))
        .setAutoCancel(true)
        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
        .setContentIntent(mainNotify);

    Bitmap big = null;
    String imgUrl = json.get("image");
    // An empty image string is treated the same as a missing one. If the download fails, big stays
    // null and is passed on unchanged.
    if (imgUrl != null && !imgUrl.isEmpty()) {
      big = downloadBitmap(imgUrl);
    } else {
      big = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_round);
    }

    builder.setLargeIcon(big);

    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {                                                       // Для API старее 26 не нужно
      String id = "channelId";
      String name = "channelId";
      String description = "Новое сообщение";

      // Calling createNotificationChannel again with an existing id is allowed. It only updates
      // the name and description, so importance, lights, vibration and sound keep their first
      // values.
      NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
      AudioAttributes audioAttributes = new AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_NOTIFICATION)
          .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
          .build();


      channel.setDescription(description);
      channel.enableLights(true);
      channel.setLightColor(Color.RED);
      channel.enableVibration(true);
      channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, audioAttributes);
      notificationManager.createNotificationChannel(channel);
    }

    // Every message uses the fixed id 0, so a new notification replaces the previous one instead
    // of stacking.
    notificationManager.notify(0, builder.build());
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    // Messages with an empty data map, such as notification-only payloads, are ignored here.
    if (remoteMessage.getData().size() > 0) {
      HelperActivity.writeLog(this, 'e', "Message Notification Body: " + remoteMessage.getData());
      showNotification(remoteMessage);
    }
  }
}
