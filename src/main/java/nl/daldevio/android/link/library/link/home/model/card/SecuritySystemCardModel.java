/*
 * Card model for the security system, filled from a core response with the active preset, the
 * inform-delay setting, the security alarm delay data and the contact sensor devices.
 * collectDataFromResponse lets the parent collect its part first. It then overwrites only the
 * fields present in the response and replaces the device list with deep clones of the response's
 * contact sensors. The copy constructor carries these fields over, and the expanded variant reuses
 * it.
 */
package nl.daldevio.android.link.library.link.home.model.card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.link.library.link.card.CardTypeEnum;
import nl.daldevio.android.link.library.link.core.response.CoreResponse;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.cards.MultipleDevicesAndRoomsCardModel;
import nl.daldevio.android.link.library.link.device.model.contact.ContactSensorModel;
import nl.daldevio.android.link.library.link.emergency.model.InformDelayEnum;
import nl.daldevio.android.link.library.link.preset.model.LinkPresetEnum;
import nl.daldevio.android.link.library.link.security.response.AlarmDelayResponse;

public class SecuritySystemCardModel extends MultipleDevicesAndRoomsCardModel<ContactSensorModel> implements Serializable
{
    public static final String TYPE_KEY = "security_system";
    private final String TAG = SecuritySystemCardModel.class.getSimpleName();

    private LinkPresetEnum presetEnum;
    private InformDelayEnum informDelayEnum;
    private AlarmDelayResponse alarmDelayResponse;

    public SecuritySystemCardModel()
    {
    }

    /**
     * Returns early on a null source after the parent constructor has run, leaving the three
     * fields null. Otherwise it copies them by reference, so the AlarmDelayResponse object is
     * shared with the source.
     */
    public SecuritySystemCardModel(SecuritySystemCardModel model)
    {
        super(model);
        if(model == null)
        {
            return;
        }

        presetEnum = model.getPresetEnum();
        informDelayEnum = model.getInformDelayEnum();
        alarmDelayResponse = model.getAlarmDelayResponse();
    }

    @Override
    public CardTypeEnum getType()
    {
        return CardTypeEnum.SecuritySystemCard;
    }

    @Override
    public void collectDataFromResponse(CoreResponse response)
    {
        super.collectDataFromResponse(response);
        // Fields missing from the response are left as they were, so a partial response does not
        // clear an earlier preset, delay or security value.
        if(response.getPreset() != null)
        {
            setPresetEnum(response.getPreset());
        }

        // Both the emergency block and its inform delay setting must be present before the value
        // is taken.
        if(response.getEmergency() != null && response.getEmergency().getInformDelaySetting() != null)
        {
            setInformDelayEnum(response.getEmergency().getInformDelaySetting());
        }
        if(response.getSecurity() != null)
        {
            setAlarmDelayResponse(response.getSecurity());
        }

        // Unlike the fields above, the device list is always replaced. A response with no devices
        // therefore clears earlier devices, leaving an empty list.
        List<ContactSensorModel> devices = new ArrayList<ContactSensorModel>();
        if(response.getDevices() != null && !response.getDevices().isEmpty())
        {
            for(DeviceModel model : response.getDevices())
            {
                // Only contact sensors are kept, each deep-cloned so the card holds its own copies
                // rather than the response's objects.
                if(model instanceof ContactSensorModel)
                {
                    try
                    {
                        devices.add((ContactSensorModel)ContactSensorModel.deepClone(model));
                    }
                    catch(Exception e)
                    {
                        //Skip devices that cannot be cloned
                    }
                }
            }
        }
        setDevices(devices);
    }

    //Getters and Setters
    public LinkPresetEnum getPresetEnum()
    {
        return presetEnum;
    }

    public void setPresetEnum(LinkPresetEnum presetEnum)
    {
        this.presetEnum = presetEnum;
    }

    public InformDelayEnum getInformDelayEnum()
    {
        return informDelayEnum;
    }

    public void setInformDelayEnum(InformDelayEnum informDelayEnum)
    {
        this.informDelayEnum = informDelayEnum;
    }

    public AlarmDelayResponse getAlarmDelayResponse()
    {
        return alarmDelayResponse;
    }

    public void setAlarmDelayResponse(AlarmDelayResponse alarmDelayResponse)
    {
        this.alarmDelayResponse = alarmDelayResponse;
    }
}
