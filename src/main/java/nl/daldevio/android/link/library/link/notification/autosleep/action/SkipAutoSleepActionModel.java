/*
 * Action identified by SKIP_AUTO_SLEEP_KEY; its auto-sleep response is Cancel, as the enum has no
 * separate skip value.
 */
package nl.daldevio.android.link.library.link.notification.autosleep.action;

import nl.daldevio.android.link.library.link.notification.base.action.LinkNotificationAction;

public class SkipAutoSleepActionModel implements LinkNotificationAction, LinkAutoSleepAction {

    public static final String SKIP_AUTO_SLEEP_KEY = "skip_auto_sleep_key";

    @Override
    public String getKey() {
        return SKIP_AUTO_SLEEP_KEY;
    }

    @Override
    public NotificationAutoSleepActionEnum getResponse() {
        return NotificationAutoSleepActionEnum.Cancel;
    }
}
