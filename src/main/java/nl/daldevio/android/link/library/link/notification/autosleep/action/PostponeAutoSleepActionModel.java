/*
 * Action identified by POSTPONE_AUTO_SLEEP_KEY whose auto-sleep response is Postpone, filling both
 * the notification-action and auto-sleep-action contracts.
 */
package nl.daldevio.android.link.library.link.notification.autosleep.action;

import nl.daldevio.android.link.library.link.notification.base.action.LinkNotificationAction;

public class PostponeAutoSleepActionModel implements LinkNotificationAction, LinkAutoSleepAction {

    public static final String POSTPONE_AUTO_SLEEP_KEY = "postpone_auto_sleep_key";

    @Override
    public String getKey() {
        return POSTPONE_AUTO_SLEEP_KEY;
    }

    @Override
    public NotificationAutoSleepActionEnum getResponse() {
        return NotificationAutoSleepActionEnum.Postpone;
    }
}
