/*
 * Holds the bridges and endpoints of a smart-switch discovery reply and links them once both are
 * present. Whichever setter runs second hands the endpoint list to each non-null bridge, so the
 * order of the two setter calls does not matter.
 */
package nl.daldevio.android.link.library.link.integration.smartswitch.response;

import java.util.List;

import nl.daldevio.android.link.library.link.integration.base.BridgeModel;
import nl.daldevio.android.link.library.link.integration.base.EndpointModel;

public class ListSmartSwitchesResponse
{

	private List<BridgeModel> bridges;
	private List<EndpointModel> endpoints;

	public List<BridgeModel> getBridges()
	{
		return bridges;
	}

	public void setBridges(List<BridgeModel> bridges)
	{
		this.bridges = bridges;
		// This runs again on every later call while both lists are set, so a bridge can be given
		// the endpoints more than once.
		if (this.bridges != null && this.endpoints != null)
		{
			// we have all the data, collect it
			for (BridgeModel bridge : bridges)
			{
				// Null bridge entries are skipped.
				if (bridge != null)
				{
					bridge.collectDataFromResponse(endpoints);
				}
			}
		}
	}

	public List<EndpointModel> getEndpoints()
	{
		return endpoints;
	}

	public void setEndpoints(List<EndpointModel> endpoints)
	{
		this.endpoints = endpoints;
		if (this.bridges != null && this.endpoints != null)
		{
			// we have all the data, collect it
			for (BridgeModel bridge : bridges)
			{
				if (bridge != null)
				{
					bridge.collectDataFromResponse(endpoints);
				}
			}
		}
	}
}
