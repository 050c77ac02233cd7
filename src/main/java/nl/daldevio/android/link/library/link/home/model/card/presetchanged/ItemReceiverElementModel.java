/*
 * Adds a receiver to the fields ItemElementModel holds; the ReceiverModel is stored as given, not
 * copied.
 */
package nl.daldevio.android.link.library.link.home.model.card.presetchanged;

import nl.daldevio.android.link.library.link.contact.model.ReceiverModel;

/**
 * An item of type "receiver" in a preset-changed card: the receiver concerned.
 */
public class ItemReceiverElementModel extends ItemElementModel {

    private ReceiverModel receiver;

    public ReceiverModel getReceiver() {
        return receiver;
    }

    public void setReceiver(ReceiverModel receiver) {
        this.receiver = receiver;
    }

    /**
     * Prints only the receiver, not the fields inherited from ItemElementModel.
     */
    @Override
    public String toString() {
        return "ItemReceiverElementModel{receiver=" + receiver + "}";
    }
}
