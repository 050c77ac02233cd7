/*
 * Marks a thermometer card as its expanded variant. It reuses all data and behaviour of
 * MultipleThermoCardModel and reports only a different card type.
 */
package nl.daldevio.android.link.library.link.device.model.thermo.card;

import nl.daldevio.android.link.library.link.card.CardTypeEnum;

public class InternalMultipleExpandedThermoCardModel extends MultipleThermoCardModel {

    public static final String TYPE_KEY = "multiple_thermo_expanded";

    public InternalMultipleExpandedThermoCardModel() {
        super();
    }

    public InternalMultipleExpandedThermoCardModel(MultipleThermoCardModel model) {
        super(model);
    }

    @Override
    public CardTypeEnum getType() {
        return CardTypeEnum.MultipleExpandedThermo;
    }
}
