/*
 * Data set of Double kWh readings. getType reports the kwh constant, whose JSON key is the same
 * text as TYPE_KEY, and the static getTypeKey returns that key without an instance.
 */
package nl.daldevio.android.link.library.link.graph.model.dataset.electric;

import nl.daldevio.android.link.library.link.graph.model.dataset.base.DataSetValueType;
import nl.daldevio.android.link.library.link.graph.model.dataset.base.DoubleDataSetModel;

public class KwhDataSetModel extends DoubleDataSetModel
{
  public static final String TYPE_KEY      = "kwh";

  @Override
  public DataSetValueType getType()
  {
    return DataSetValueType.kwh;
  }

  @Override
  public String toString()
  {
    return "KwhDataSetModel{" +
        "type=" + getType() +
        super.toString() +
        '}';
  }

  public static String getTypeKey()
  {
    return TYPE_KEY;
  }
}
