/*
 * Turns each incoming Firebase message into a system notification and logs refreshed tokens.
 * onMessageReceived reads title, body, image URL, deeplink and push id from the notification part
 * or the data map. It puts the deeplink and the payload push id into the app's launch intent and
 * derives the notification id from the push id. An IO coroutine then downloads the image, reads
 * the icon and color from the Firebase manifest meta-data, creates a high-importance channel and
 * posts the notification under that id.
 */
package com.valdaria.wmsdk.push.entity

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL

class PushFirebase : FirebaseMessagingService() {

    /**
     * Blocking download, so it is only called from the IO coroutine. A bad URL, a connect or read
     * taking over 10 seconds, or any network error is logged and gives null. decodeStream also
     * gives null for bytes that are not an image, and use closes the stream either way.
     */
    private fun getBitmapFromUrl(imageUrl: String): Bitmap? {
        LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1407978221) + imageUrl)
        try {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.connect()
            val input = connection.inputStream
            return input.use { BitmapFactory.decodeStream(input) }
        } catch (e: Exception) {
            LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421196344) + e)
            e.printStackTrace()
            return null
        }
    }

    /**
     * Returns the color resource id from the default_notification_color meta-data, or 0 when it is
     * unset or the lookup throws; the caller resolves the id to a color.
     */
    private fun getFirebaseNotificationColor(): Int {
        try {
            val ai = applicationContext.packageManager
                .getApplicationInfo(applicationContext.packageName, PackageManager.GET_META_DATA)
            val color = ai.metaData.getInt(META_DATA_KEY_DEFAULT_NOTIFICATION_COLOR, UNDEFINED_RESOURCE_ID)

            return if (color != UNDEFINED_RESOURCE_ID) color else UNDEFINED_RESOURCE_ID
        } catch (e: Exception) {
            e.printStackTrace()
            return UNDEFINED_RESOURCE_ID
        }
    }

    /**
     * The small icon comes from the default_notification_icon meta-data if set; otherwise, and
     * also when the lookup throws, the application's own icon is used.
     */
    private fun getFirebaseNotificationIcon(): Int {
        try {
            val ai = applicationContext.packageManager
                .getApplicationInfo(applicationContext.packageName, PackageManager.GET_META_DATA)

            val icon = ai.metaData.getInt(META_DATA_KEY_DEFAULT_NOTIFICATION_ICON, UNDEFINED_RESOURCE_ID)
            return if (icon == UNDEFINED_RESOURCE_ID) applicationContext.applicationInfo.icon else icon
        } catch (e: Exception) {
            e.printStackTrace()
            return applicationContext.applicationInfo.icon
        }
    }

    /**
     * Title and body fall back from the notification part to the data map and then to an empty
     * string; a missing image URL stays null, which skips the download.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data

        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421198872) + data)

        val notification = remoteMessage.notification
        val title = notification?.title ?: data["title"] ?: ""
        val body = notification?.body ?: data["body"] ?: ""
        val imageUrl = notification?.imageUrl?.toString() ?: data[dc.`Ǎ̏̎ɏ`(1407976853)]
        val deeplinkKey = dc.`Ǎ̏̎ɏ`(1409240573)
        val deeplink = data[deeplinkKey] ?: ""
        val pushIdKey = dc.`_̔ɑƓʑ`(421199368)
        var pushId: String? = data[pushIdKey]

        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448356460) + title + dc.`ʔɌɑ͔`(2109825211) + body +
                dc.`_̍Ǔ͍ƌ`(1828113694) + imageUrl + dc.`_ƑʎǍ`(-196783111) + deeplink +
                dc.`ʔɌɑ͔`(2109826923) + pushId)

        // Null when the package has no launch activity. Extras use the same keys they were read
        // under, so the opened activity can read them back; CLEAR_TOP reuses an existing instance
        // instead of stacking another.
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
            if (deeplink.isNotEmpty()) putExtra(deeplinkKey, deeplink)
            // This runs before an id is generated below, so only a payload push id is attached.
            if (pushId.isNullOrEmpty().not()) putExtra(pushIdKey, pushId)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // Example: millis % 1e9 = 123456789 and random 42 give "12345678942". A payload push
        // id is used unchanged; one that is not a decimal number within Long range, such as
        // "evt-7", is notified under its hash code.
        if (pushId.isNullOrEmpty()) pushId = (System.currentTimeMillis() % 1000000000).toString() + (1..9999).random().toString()

        // generated ids exceed the Int range, so parse as Long and narrow
        val notificationId = pushId!!.toLongOrNull()?.toInt() ?: pushId.hashCode()
        // Each message gets its own request code; otherwise Android hands back the first one's intent.
        val pendingIntent = PendingIntent.getActivity(this, notificationId, launchIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        // Builds and posts on a new IO scope that is not bound to the service, so
        // onMessageReceived returns before the notification appears.
        CoroutineScope(Dispatchers.IO).launch {
            LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1407980389))
            val bitmapImage = imageUrl?.let { getBitmapFromUrl(it) }
            val icon = getFirebaseNotificationIcon()
            val color = getFirebaseNotificationColor()
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // The same id names the channel created below, which gives the notification that
            // channel's high importance.
            val channelId = dc.`Ǎ̏̎ɏ`(1407979917)

            // Android 12+ would also show the big picture while collapsed, but
            // showBigPictureWhenCollapsed needs androidx.core 1.7, whose resources Debian's aapt
            // cannot compile; the pinned 1.5.0 shows it when expanded only.
            val notificationBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1407980021))
                NotificationCompat.Builder(applicationContext, channelId)
                    .setSound(defaultSoundUri)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(icon)
                    .setStyle(NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmapImage)
                        .setSummaryText(body))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
            } else {
                NotificationCompat.Builder(applicationContext, channelId)
                    .setSound(defaultSoundUri)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(icon)
                    .setStyle(NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmapImage)
                        .setSummaryText(body))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
            }

            // color is a resource id, not an ARGB value, so it goes through ContextCompat.getColor
            // first.
            if (color != UNDEFINED_RESOURCE_ID) {
                notificationBuilder.setColor(ContextCompat.getColor(applicationContext, color))
            }

            val notificationManager =
                getSystemService(NotificationManager::class.java)

            // The channel is created on every message; it must exist before notify on Android 8
            // and later, and re-creating an existing id keeps the user's settings for it.
            val notificationChannel = NotificationChannel(channelId, dc.`ʏƓɎ͌`(-1448354756), NotificationManager.IMPORTANCE_HIGH)

            notificationManager.createNotificationChannel(notificationChannel)
            LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1407978749) + notificationChannel)
            // A later message with the same push id reuses this id and replaces the shown
            // notification instead of adding one.
            notificationManager.notify(notificationId, notificationBuilder.build())
        }
    }

    /**
     * Only logs the token; sending it to the server happens in PushRepository.registerPushToken,
     * not here.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057634130) + token)
    }

    companion object {
        /**
         * getInt returns this default when a meta-data key is absent, so 0 means no resource.
         */
        private const val UNDEFINED_RESOURCE_ID = 0
        private const val NOTIFY_ID = 0
        private const val CHANNEL_ID = "WEPLAT_PUSH"
        private const val CHANNEL_NAME = "Notice"

        // Firebase default color resourceIdentifier
        private const val META_DATA_KEY_DEFAULT_NOTIFICATION_COLOR = "com.google.firebase.messaging.default_notification_color"

        // Firebase default icon resourceIdentifier
        private const val META_DATA_KEY_DEFAULT_NOTIFICATION_ICON = "com.google.firebase.messaging.default_notification_icon"

        const val KEY_DEEPLINK = "deeplink"
        const val KEY_PUSH_ID = "push_id"
    }
}
