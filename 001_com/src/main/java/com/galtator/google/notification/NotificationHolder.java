/*
 * Declares an empty final class with no members or behavior.
 */
package com.galtator.google.notification;

public final class NotificationHolder {
}
