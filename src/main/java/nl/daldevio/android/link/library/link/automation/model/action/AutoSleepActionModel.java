/*
 * Action model for the "auto_sleep" action, which differs from the base only by its fixed type and
 * by reporting that it does something.
 */
package nl.daldevio.android.link.library.link.automation.model.action;

public class AutoSleepActionModel extends ActionModel {
    public static final String AUTO_SLEEP_ACTION_KEY = "auto_sleep";

    public AutoSleepActionModel() {
        super();
    }

    @Override
    public ActionType getType() {
        return ActionType.AutoSleepAction;
    }

    /**
     * Returns a string representation of the AutoSleep actionmodel.
     * @return A string.
     */
    @Override
    public String toString() {
        // The appended base string repeats the type, this time from the field the base constructor
        // stored.
        return "AutoSleepActionModel{" +
                "type=" + getType() +
                super.toString() +
                "}";
    }

    @Override
    public boolean doesSomething() {
        return true;
    }
}
