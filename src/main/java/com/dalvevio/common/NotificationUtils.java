/*
 * Builds status-category notifications with NotificationCompat.Builder and either posts them
 * through the system NotificationManager or returns them to the caller. Both publishNotification
 * overloads post under one fixed id, so a newer call replaces the notification already shown
 * rather than adding a second. getNotification only builds and leaves posting to the caller. In
 * every builder chain setAutoCancel is called twice, and the later true is the value that takes
 * effect.
 */
package com.dalvevio.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils {

    /**
     * Shared by both publish methods; posting again with this id updates the existing notification
     * in place.
     */
    public final static int NOTIFICAITON_ID = 10;

    public final static void publishNotification(Context context, @DrawableRes int resIcon, String ticker, String notificaitonMessage,
                                                 int nLed) {
        // The message becomes the title and no content text is set, so the notification shows a
        // single line.
        Notification notification = new NotificationCompat.Builder(context)
                .setCategory(Notification.CATEGORY_STATUS)
                .setTicker(ticker)
                .setAutoCancel(false)
                .setSmallIcon(resIcon)
                .setContentTitle(notificaitonMessage)
                .setAutoCancel(true)
                .build();
        // 得到系统的服务
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 通知栏被点击之后，会自动消失
        manager.notify(NOTIFICAITON_ID, notification);
    }

    /**
     * Same as the overload above, except that pendingIntent is attached as the content intent, so
     * a tap fires it.
     */
    public final static void publishNotification(Context context, @DrawableRes int resIcon, PendingIntent pendingIntent, String ticker, String notificaitonMessage,
                                                 int nLed) {
        Notification notification = new NotificationCompat.Builder(context)
                .setCategory(Notification.CATEGORY_STATUS)
                .setTicker(ticker)
                .setAutoCancel(false)
                .setSmallIcon(resIcon)
                .setContentTitle(notificaitonMessage)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();

        // 得到系统的服务
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 通知栏被点击之后，会自动消失
        manager.notify(NOTIFICAITON_ID, notification);
    }

    /**
     * Unlike the publish methods, this sets both a title and body text and does not post anything.
     */
    public final static Notification getNotification(Context context, @DrawableRes int resIcon, String ticker, String title, String notificaitonContent,
                                                     PendingIntent contentIntent) {
        Notification notification = new NotificationCompat.Builder(context)
                .setCategory(Notification.CATEGORY_STATUS)
                .setTicker(ticker)
                .setAutoCancel(false)
                .setSmallIcon(resIcon)
                .setContentTitle(title)
                .setContentText(notificaitonContent)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();
        // The caller must still hand this to NotificationManager.notify or a similar call before
        // it appears.
        return notification;
    }
}
