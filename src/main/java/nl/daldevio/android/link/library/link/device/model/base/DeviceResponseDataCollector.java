/*
 * Response collector whose collected result is a list of device models.
 */
package nl.daldevio.android.link.library.link.device.model.base;

import java.util.List;

import nl.daldevio.android.link.library.link.base.ResponseDataCollector;

public interface DeviceResponseDataCollector extends ResponseDataCollector<List<DeviceModel>> {


}
