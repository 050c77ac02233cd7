/*
 * Holds the serializable payload of a notification-error card: one check flag, false until set.
 */
package nl.daldevio.android.link.library.link.home.model.card.notificationerror;

import java.io.Serializable;

public class DataModel implements Serializable {

    Boolean canCheck = false;

    public Boolean canCheck() {
        return this.canCheck;
    }

    public void setCanCheck(Boolean canCheck) {
        this.canCheck = canCheck;
    }
}
