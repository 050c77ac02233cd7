/*
 * Smoke detector model for the sw_king_dun_smoke_detector type that keeps all behaviour of
 * SmokeDetectorModel and only reports its own device type. Unknown JSON fields are ignored. The
 * type property selects the subclass, defaulting to this one when no name matches.
 */
package nl.daldevio.android.link.library.link.device.model.kingdunsmoke;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.smoke.base.SmokeDetectorModel;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(include = JsonTypeInfo.As.EXISTING_PROPERTY, use = JsonTypeInfo.Id.NAME, defaultImpl = KingDunSmokeDetectorModel.class, property = "type", visible = true)
public class KingDunSmokeDetectorModel extends SmokeDetectorModel {

    public static final String KING_DUN_SMOKE_DETECTOR_KEY = "sw_king_dun_smoke_detector";

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.SWKingDunSmokeDetector;
    }
}
