/*
 * Card model for a firmware update. It reports a fixed card type and carries the kind of update,
 * read from the "update_type" JSON property.
 */
package nl.daldevio.android.link.library.link.home.model.card;

import com.fasterxml.jackson.annotation.JsonProperty;

import nl.daldevio.android.link.library.link.card.CardModel;
import nl.daldevio.android.link.library.link.card.CardTypeEnum;
import nl.daldevio.android.link.library.link.update.model.UpdateType;

public class FirmwareUpdateCardModel extends CardModel
{
    /**
     * Public key string for this card kind; nothing in this class reads it.
     */
    public static final String TYPE_KEY = "firmware_update";

    @JsonProperty(value = "update_type")
    private UpdateType updateType;


    @Override
    public CardTypeEnum getType()
    {
        return CardTypeEnum.FirmwareUpdate;
    }

    public UpdateType getUpdateType()
    {
        return updateType;
    }

    public void setUpdateType(UpdateType updateType)
    {
        this.updateType = updateType;
    }
}
