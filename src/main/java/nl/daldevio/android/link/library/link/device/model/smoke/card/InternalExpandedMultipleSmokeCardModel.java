/*
 * Marks a smoke card as its expanded variant. It keeps all data and behaviour of
 * MultipleSmokeCardModel and reports a different card type.
 */
package nl.daldevio.android.link.library.link.device.model.smoke.card;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.card.CardTypeEnum;

public class InternalExpandedMultipleSmokeCardModel extends MultipleSmokeCardModel implements Serializable {

    private static final String TAG = "InternalExpandedMultipleSmokeCardModel";

    public static final String TYPE_KEY = "expanded_smoke_detector";

    public InternalExpandedMultipleSmokeCardModel() {
        super();
    }

    /**
     * Copies through the parent constructor, which also carries over the card's last-tested time.
     */
    public InternalExpandedMultipleSmokeCardModel(MultipleSmokeCardModel model) {
        super(model);
    }

    @Override
    public CardTypeEnum getType() {
        return CardTypeEnum.ExpandedMultipleSmoke;
    }

}
