/*
 * A marker interface that fixes ResponseDataCollector's data type to CoreResponse and adds no
 * methods.
 */
package nl.daldevio.android.link.library.link.core.response;

import nl.daldevio.android.link.library.link.base.ResponseDataCollector;

public interface CardResponseDataCollector extends ResponseDataCollector<CoreResponse> {

}
