/*
 * Holds a room's id, name and two device lists decoded from JSON, and JSON properties it does not
 * declare are skipped. Both list setters strip out devices whose type resolves to
 * DeviceTypeEnum.Unknown before storing the list, so the getters only ever return the filtered
 * lists.
 */
package nl.daldevio.android.link.library.link.room.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Iterator;
import java.util.List;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RoomDetailsResponse {
	private String id;
	private String name;
	private List<DeviceModel> sensors;
	private List<DeviceModel> controllables;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DeviceModel> getSensors() {
		return sensors;
	}

	public void setSensors(List<DeviceModel> sensors) {
        // A null list is stored as null without filtering, and null entries inside a list are kept
        // because the check needs a non-null item.
        if(sensors != null){
            for(Iterator<DeviceModel> iterator = sensors.iterator(); iterator.hasNext();){
                DeviceModel item = iterator.next();
                // The empty-string concatenation turns the type into text, so a null type is
                // passed to fromString as the text "null" rather than as a null reference.
                if(item != null && DeviceTypeEnum.Unknown == DeviceTypeEnum.fromString(""+item.getType())){
                    // Removal goes through the iterator, so the caller's list is shortened in
                    // place and must support removal.
                    iterator.remove();
                }
            }
        }
		// The stored reference is the same list object the caller passed, now without the filtered
		// devices.
		this.sensors = sensors;
	}

	public List<DeviceModel> getControllables() {
		return controllables;
	}

	public void setControllables(List<DeviceModel> controllables) {
        if(controllables != null){
            for(Iterator<DeviceModel> iterator = controllables.iterator(); iterator.hasNext();){
                DeviceModel item = iterator.next();
                if(item != null && DeviceTypeEnum.Unknown == DeviceTypeEnum.fromString(""+item.getType())){
                    iterator.remove();
                }
            }
        }
		this.controllables = controllables;
	}

	@Override
	public String toString() {
		return "RoomResponse{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", sensors=" + sensors +
				", controllables=" + controllables +
				'}';
	}
}
