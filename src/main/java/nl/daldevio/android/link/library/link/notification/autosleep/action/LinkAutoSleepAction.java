/*
 * Implemented by auto-sleep actions to report which NotificationAutoSleepActionEnum response they
 * represent.
 */
package nl.daldevio.android.link.library.link.notification.autosleep.action;

public interface LinkAutoSleepAction {
    NotificationAutoSleepActionEnum getResponse();
}
