/*
 * Data set for the unknown value type, whose entries hold String values. Each empty-element
 * request builds a new entry, and TYPE_KEY equals the unknown constant's JSON key.
 */
package nl.daldevio.android.link.library.link.graph.model.dataset.base;

import nl.daldevio.android.link.library.link.graph.model.dataset.DataSetModel;
import nl.daldevio.android.link.library.link.graph.model.dataset.base.entry.InternalUnknownValueEntryModel;

public class InternalUnknownDataSetModel extends DataSetModel<InternalUnknownValueEntryModel>
{
  public static final String TYPE_KEY = "unknown";


  @Override
  public DataSetValueType getType()
  {
    return DataSetValueType.unknown;
  }

  @Override
  public InternalUnknownValueEntryModel getNewEmptyElement()
  {
    return new InternalUnknownValueEntryModel();
  }

  public String getTypeKey()
  {
    return TYPE_KEY;
  }
}
