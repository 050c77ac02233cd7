/*
 * Builds a card that lists smoke detectors from a core response, plus a card-level last-test time
 * read from the JSON "timestamp" field. collectDataFromResponse lets the parent gather its data
 * first. It then replaces the device list with clones of the smoke detectors found in the
 * response. The copy constructor copies the timestamp after the parent has copied its part.
 */
package nl.daldevio.android.link.library.link.device.model.smoke.card;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.link.library.link.card.CardTypeEnum;
import nl.daldevio.android.link.library.link.core.response.CoreResponse;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.cards.MultipleDevicesAndRoomsCardModel;
import nl.daldevio.android.link.library.link.device.model.smoke.base.SmokeDetectorModel;
import nl.daldevio.android.link.library.link.device.response.SectionDateTimeDeserializer;

import org.joda.time.DateTime;

public class MultipleSmokeCardModel extends MultipleDevicesAndRoomsCardModel<SmokeDetectorModel> implements Serializable {


    private static final String TAG = "MultipleSmokeCardModel";

    public static final String TYPE_KEY = "smoke_detector";

    @JsonProperty("timestamp")
    @JsonDeserialize(using = SectionDateTimeDeserializer.class)
    private DateTime lastTestedCard;

    public MultipleSmokeCardModel() {
        super();
    }

    public MultipleSmokeCardModel(MultipleSmokeCardModel model) {
        super(model);
        // The timestamp is copied only when a source is given, so a null model leaves it null.
        if (model != null) {
            this.setLastTestedCard(model.getLastTestedCard());
        }
    }

    @Override
    public CardTypeEnum getType() {
        return CardTypeEnum.MultipleSmokeCard;
    }

    @Override
    public void collectDataFromResponse(CoreResponse response) {
        super.collectDataFromResponse(response);

        List<SmokeDetectorModel> myDevices = new ArrayList<>();

        // A null or empty device list skips the loop, and an empty list is still set below.
        if(response.getDevices() != null && !response.getDevices().isEmpty()) {
            //filter devices in order to only collect needed from list.
            for (DeviceModel deviceModel : response.getDevices()) {
                // The instanceof test also admits subclasses of SmokeDetectorModel. Each match
                // goes through deepClone and is cast back to the smoke type.
                if (deviceModel instanceof SmokeDetectorModel) {
                    myDevices.add((SmokeDetectorModel) SmokeDetectorModel.deepClone(deviceModel));
                }
            }
        }
        // Runs after super.collectDataFromResponse, so this list replaces any device list set
        // earlier, even when it is empty.
        this.setDevices(myDevices);
    }

    public DateTime getLastTestedCard() {
        return lastTestedCard;
    }

    public void setLastTestedCard(DateTime lastTestedCard) {
        this.lastTestedCard = lastTestedCard;
    }
}
