/*
 * Marks the expanded form of the door and window card: it keeps all fields and behaviour of
 * DoorWindowCardModel and differs only in its type key and card type.
 */
package nl.daldevio.android.link.library.link.device.model.contact.card;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.card.CardTypeEnum;

public class InternalExpandedDoorWindowCardModel extends DoorWindowCardModel implements Serializable {
    private static final String TAG = InternalExpandedDoorWindowCardModel.class.getSimpleName();

    public static final String TYPE_KEY = "expanded_door_window";

    public InternalExpandedDoorWindowCardModel() {
    }

    /**
     * Turns a regular card into the expanded form by copying its data.
     */
    public InternalExpandedDoorWindowCardModel(DoorWindowCardModel model) {
        super(model);
    }

    @Override
    public CardTypeEnum getType() {
        return CardTypeEnum.ExpandedDoorWindowCard;
    }
}
