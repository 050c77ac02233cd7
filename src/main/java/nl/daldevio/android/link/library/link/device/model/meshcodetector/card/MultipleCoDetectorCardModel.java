/*
 * Builds a card that lists mesh CO detectors together with a card-level timestamp.
 * collectDataFromResponse first lets the parent collect from the response. It then replaces the
 * device list with one entry for each MeshCoDetectorModel found among the response devices, each
 * produced by deepClone. The copy constructor carries the timestamp over after the parent copies
 * its own data.
 */
package nl.daldevio.android.link.library.link.device.model.meshcodetector.card;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.link.library.link.card.CardTypeEnum;
import nl.daldevio.android.link.library.link.core.response.CoreResponse;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.cards.MultipleDevicesAndRoomsCardModel;
import nl.daldevio.android.link.library.link.device.model.meshcodetector.MeshCoDetectorModel;
import nl.daldevio.android.link.library.link.device.response.SectionDateTimeDeserializer;

import org.joda.time.DateTime;

public class MultipleCoDetectorCardModel extends MultipleDevicesAndRoomsCardModel<MeshCoDetectorModel> implements Serializable {

    private static final String TAG = "MultipleCoDetectorCardModel";

    public static final String TYPE_KEY = "co_detector";

    /**
     * The card-level time, read from the JSON "timestamp" key. It is separate from each detector's
     * own "last_test" time.
     */
    @JsonProperty("timestamp")
    @JsonDeserialize(using = SectionDateTimeDeserializer.class)
    private DateTime lastTestedCard;

    public MultipleCoDetectorCardModel() {
        super();
    }

    public MultipleCoDetectorCardModel(MultipleCoDetectorCardModel multipleCoDetectorCardModel) {
        super(multipleCoDetectorCardModel);
        // The null check guards only the timestamp read. The parent constructor receives the
        // argument as it is.
        if (multipleCoDetectorCardModel != null) {
            setLastTestedCard(multipleCoDetectorCardModel.getLastTestedCard());
        }
    }

    @Override
    public CardTypeEnum getType() {
        return CardTypeEnum.MultipleCoCard;
    }

    @Override
    public void collectDataFromResponse(final CoreResponse response) {
        // The parent runs first. Whatever device list it sets is replaced by the setDevices call
        // at the end.
        super.collectDataFromResponse(response);
        List<MeshCoDetectorModel> coDetectorDevices = new ArrayList<>();

        // A null or empty device list gives an empty list, never null. For example, a response
        // with two CO detectors and one smoke detector yields a list of two.
        if (response.getDevices() != null && !response.getDevices().isEmpty()) {
            for (DeviceModel model: response.getDevices()) {
                // instanceof also admits any subclass of MeshCoDetectorModel, while every other
                // device type is dropped.
                if (model instanceof MeshCoDetectorModel) {
                    coDetectorDevices.add((MeshCoDetectorModel) MeshCoDetectorModel.deepClone(model));
                }
            }
        }

        setDevices(coDetectorDevices);
    }

    public DateTime getLastTestedCard() {
        return lastTestedCard;
    }

    public void setLastTestedCard(DateTime lastTestedCard) {
        this.lastTestedCard = lastTestedCard;
    }
}
