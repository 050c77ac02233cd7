/*
 * Models the notification-error card: the type is pinned to NotificationError, and the payload is
 * a DataModel carrying the check flag.
 */
package nl.daldevio.android.link.library.link.home.model.card.notificationerror;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.card.CardLevel;
import nl.daldevio.android.link.library.link.card.CardModel;
import nl.daldevio.android.link.library.link.card.CardTypeEnum;

public class InternalNotificationErrorCardModel extends CardModel implements Serializable {

    public static final String TYPE_KEY = "notification_error";

    DataModel data;

    @Override
    public CardTypeEnum getType() {
        return CardTypeEnum.NotificationError;
    }

    /**
     * Ignores any value passed in, so getType keeps returning NotificationError.
     */
    @Override
    public void setType(CardTypeEnum cardType) {
        //Do nothing, the type of this card is fixed.
    }

    /**
     * A new card starts at Important level; the copying constructor below sets no level itself and
     * leaves that to super(card).
     */
    public InternalNotificationErrorCardModel() {
        this.setLevel(CardLevel.Important);
    }

    public InternalNotificationErrorCardModel(CardModel card) {
        super(card);
    }

    public DataModel getData() {
        return data;
    }

    public void setData(DataModel data) {
        this.data = data;
    }
}
