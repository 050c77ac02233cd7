/*
 * Holds a discovery reply, mapping the JSON "bridges" array to a list of BridgeModel.
 */
package nl.daldevio.android.link.library.link.integration.accountbased.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import nl.daldevio.android.link.library.link.integration.base.BridgeModel;

public class DiscoveryIntegrationResponse {

	/**
	 * Stays null when the reply has no "bridges" key.
	 */
	@JsonProperty("bridges")
	public ArrayList<BridgeModel> listIntegrationDevice;

	public ArrayList<BridgeModel> getListIntegrationDevice() {
		return listIntegrationDevice;
	}

	public void setListIntegrationDevice(ArrayList<BridgeModel> listIntegrationDevice) {
		this.listIntegrationDevice = listIntegrationDevice;
	}
}
