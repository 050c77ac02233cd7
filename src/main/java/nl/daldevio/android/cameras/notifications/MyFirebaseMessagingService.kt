package nl.daldevio.android.cameras.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.io.File
import java.util.Random

import nl.daldevio.android.cameras.MainActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = "FirebaseService"

    override fun onNewToken(token: String) {
        Log.i(TAG, "Refreshed token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Payload keys are mapped to string resource names by turning slashes and spaces into
        // underscores, so "motion/detected now" becomes "motion_detected_now". Both key spellings
        // are accepted for the title.
        val resTitleName =
            (remoteMessage.data["loc-title-key"]
                ?: remoteMessage.data["title-loc-key"])?.replace("/", "_")
                ?.replace(" ", "_")
        val resMessageName = remoteMessage.data["loc-key"]?.replace("/", "_")
            ?.replace(" ", "_")
        val titleArg =
            remoteMessage.data["loc-title-arg.0"] ?: remoteMessage.data["title-loc-arg.0"]
        val messageArg = remoteMessage.data["loc-arg.0"]
        // getIdentifier returns 0 when no string resource has that name; such a message is
        // logged and not shown.
        val resTitleId =
            if (resTitleName != null) resources.getIdentifier(resTitleName, "string", packageName) else 0
        val resMessageId =
            if (resMessageName != null) resources.getIdentifier(resMessageName, "string", packageName) else 0
        if (resTitleId == 0 || resMessageId == 0) {
            Log.w(TAG, "No string resource for title or message key")
            return
        }
        // Only the first argument of each message is used; any further loc-arg values are ignored.
        val title = getString(resTitleId, titleArg)
        val message = getString(resMessageId, messageArg)
        // The payload category picks the channel, so each distinct category becomes its own
        // channel on Oreo and later.
        val channelId = remoteMessage.data["category"] ?: "camera_notification"
        val iconImage = BitmapFactory.decodeResource(
            App.instance?.resources,
            R.drawable.app_icon
        )
        // The snapshot is read from the external cache. If the app instance or cache dir is null,
        // the path holds the text "null" and the file check fails.
        val folderPath = "${App.instance?.applicationContext?.externalCacheDir}${File.separator}Camerasnapshots${File.separator}"
        val fn = File(folderPath + "nabtoId.jpg")
        if (fn.isFile && fn.exists()) {
            var bitmap = BitmapFactory.Options().run {
                inPreferredConfig = Bitmap.Config.ARGB_8888
                BitmapFactory.decodeFile(folderPath + "nabtoId.jpg", this)
            }
            var transparentPixels = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height,
                bitmap.config
            )

            // A bitmap freshly created with createBitmap has all pixels zero, so this branch is
            // taken only when the decoded snapshot is not blank.
            if (!bitmap.sameAs(transparentPixels)){
                sendNotification(title, message, "", bitmap, iconImage, channelId)
            } else {
                sendNotification(title, message, "", null, iconImage, channelId)
            }
        } else {
            sendNotification(title, message, "", null, iconImage, channelId)
        }
    }

        /**
         * Create a notification. Clicking the notification will bring the user back to the main activity.
         * When a big image is given, an expanded layout showing that image is used as well.
         *
         * @param title string containing the title of the notification
         * @param message string containing the message of the notification
         * @param messageBody string containing the body of the notification
         * @param bigImage optional bitmap for the big image part of the notification
         * @param channelId string containing the name of notification channel to show the notification on
         * @param iconImage optional bitmap for the icon image part of the notification
         */
        private fun sendNotification(
            title: String,
            message: String,
            messageBody: String,
            bigImage: Bitmap?,
            iconImage: Bitmap?,
            channelId: String
        ) {
            val intent = Intent(this, MainActivity::class.java)
            // clear other Activities and set this one to top
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Request code 0 and the same intent are shared by every notification, so all of them
            // reuse one PendingIntent. FLAG_IMMUTABLE is only added from API 23, where it exists.
            val pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
            )
            val smallRemoteView = RemoteViews(packageName, R.layout.custom_notification_small)
            smallRemoteView.setImageViewBitmap(R.id.image_app, iconImage)
            smallRemoteView.setTextViewText(R.id.title, title)
            smallRemoteView.setTextViewText(R.id.text, message)
            smallRemoteView.setTextViewText(R.id.textsub, messageBody)
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.headsUpGradientStart
                    )
                )
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setChannelId(channelId)
                .setAutoCancel(false)
                .setShowWhen(true)
                .setUsesChronometer(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // For version before Oreo
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Use the default sound, vibration and lights for the notification
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            }
            // If there is a image for the big size, use it
            if (bigImage != null) {
                // The expanded layout puts the texts in the same slots as the small view.
                val contentView = RemoteViews(packageName, R.layout.custom_notification)
                contentView.setImageViewBitmap(R.id.image_pic, bigImage)
                contentView.setImageViewBitmap(R.id.image_app, iconImage)
                contentView.setTextViewText(R.id.title, title)
                contentView.setTextViewText(R.id.text, message)
                contentView.setTextViewText(R.id.textsub, messageBody)
                notificationBuilder.setCustomBigContentView(contentView)
            }

            // From Oreo on, raise the priority and create the notification channel
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel with an existing id does not change its importance, so the
            // importance set here only applies the first time an id is seen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create a high importance channel for the messages
                val adminChannel = NotificationChannel(
                    channelId,
                    "Motion Detection",
                    NotificationManager.IMPORTANCE_HIGH
                )
                // Both the builder priority and the channel importance are raised to high on Oreo
                // and later.
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
                // Add the channel
                notificationManager.createNotificationChannel(adminChannel)
            }
            // Get a random identifier so multiple notifications can be shown
            val identifier = uniqueIdentifier
            Log.i(TAG, "Showing notification with identifier: $identifier")
            // Send the notification
            notificationManager.notify(identifier, notificationBuilder.build())
        }

        /**
         * Create a random identifier
         * @return int with the identifier
         */
        private val uniqueIdentifier: Int
            get() {
                // Gives ids from 100 to 900099. Ids are random, so two notifications can collide
                // and replace each other.
                return Random().nextInt(900000) + 100
            }
    }
