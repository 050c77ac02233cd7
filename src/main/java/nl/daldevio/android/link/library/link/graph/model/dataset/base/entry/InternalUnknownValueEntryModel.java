/*
 * Entry carrying a String value for the unknown data set type.
 */
package nl.daldevio.android.link.library.link.graph.model.dataset.base.entry;

public class InternalUnknownValueEntryModel extends DataSetEntryModel<String>
{
}
