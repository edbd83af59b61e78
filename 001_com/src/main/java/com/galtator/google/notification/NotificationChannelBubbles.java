/*
 * Passes a bubble on or off choice straight to the given notification channel.
 */
package com.galtator.google.notification;

import android.app.NotificationChannel;

public final class NotificationChannelBubbles {

    public static void setBubblesAllowed(NotificationChannel channel, boolean allowed) {

        channel.setAllowBubbles(allowed);
    }
}
