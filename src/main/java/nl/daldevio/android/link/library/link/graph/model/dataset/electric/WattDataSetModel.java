/*
 * Data set of Double wattage readings that reports the watt constant. TYPE_KEY "watt" is one of
 * that constant's two accepted keys, the other being "wattage", and it is available statically
 * through getTypeKey.
 */
package nl.daldevio.android.link.library.link.graph.model.dataset.electric;

import nl.daldevio.android.link.library.link.graph.model.dataset.base.DataSetValueType;
import nl.daldevio.android.link.library.link.graph.model.dataset.base.DoubleDataSetModel;

public class WattDataSetModel extends DoubleDataSetModel
{
  public static final String TYPE_KEY      = "watt";


  @Override
  public DataSetValueType getType()
  {
    return DataSetValueType.watt;
  }

  @Override
  public String toString()
  {
    return "WattDataSetModel{" +
        "type=" + getType() +
        super.toString() +
        '}';
  }

  public static String getTypeKey()
  {
    return TYPE_KEY;
  }
}
