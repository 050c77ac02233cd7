/*
 * Base for data sets whose entries hold Double values. It fixes the entry type, and a new
 * DoubleValueEntryModel is built each time an empty element is requested, including inside
 * toString.
 */
package nl.daldevio.android.link.library.link.graph.model.dataset.base;

import nl.daldevio.android.link.library.link.graph.model.dataset.DataSetModel;
import nl.daldevio.android.link.library.link.graph.model.dataset.base.entry.DoubleValueEntryModel;

public abstract class DoubleDataSetModel extends DataSetModel<DoubleValueEntryModel>
{
  @Override
  public DoubleValueEntryModel getNewEmptyElement()
  {
    return new DoubleValueEntryModel();
  }

  @Override
  public String toString()
  {
    return "DoubleDataSetModel{" +
        "newEmptyElement=" + getNewEmptyElement() + " " +
        super.toString() +
        '}';
  }
}
