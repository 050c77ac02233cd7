/*
 * Holds graph data read from JSON under "attributes", "data" and "extra_data", and spreads the raw
 * rows into one series per data set. The data set list has to be filled before setRawData runs.
 * For each raw element, that method adds one entry to each data set, using the value at that data
 * set's index in the element's value array. Subclasses supply only the period.
 */
package nl.daldevio.android.link.library.link.graph.model.graph.base;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import nl.daldevio.android.link.library.link.graph.model.dataset.DataSetModel;
import nl.daldevio.android.link.library.link.graph.model.dataset.base.ApiRawDataElement;
import nl.daldevio.android.link.library.link.graph.model.dataset.base.DataSetValueType;
import nl.daldevio.android.link.library.link.graph.model.dataset.base.entry.DataSetEntryModel;

import org.joda.time.DateTime;

@JsonPropertyOrder({"attributes", "data", "extra_data"})
public abstract class GraphModel
{
    private static final String TAG = GraphModel.class.getSimpleName();

    @JsonProperty(value = "attributes")
    private List<DataSetModel> dataSets                = new ArrayList<DataSetModel>();

    @JsonProperty(value = "data")
    private ApiRawDataElement[] rawData;

    // A TreeMap with enum keys orders them by declaration order, so extra values always iterate in
    // the enum's order.
    @JsonProperty(value = "extra_data")
    private TreeMap<DataSetValueType, Double> extraData = new TreeMap<DataSetValueType, Double>();


    public abstract GraphPeriodEnum getPeriod();


    public List<DataSetModel> getDataSets()
    {
        return dataSets;
    }

    public void setDataSets(List<DataSetModel> dataSets)
    {
        this.dataSets = dataSets;
    }

    public ApiRawDataElement[] getRawData()
    {
        return rawData;
    }

    public TreeMap<DataSetValueType, Double> getExtraData()
    {
        return extraData;
    }

    public void setExtraData(TreeMap<DataSetValueType, Double> extraData)
    {
        this.extraData = extraData;
    }

    // Entries are appended, never replaced, so calling this twice doubles every series. With two
    // data sets and three raw elements, each data set gains three entries, all sharing their
    // element's timestamp. A value array shorter than the data set list throws
    // ArrayIndexOutOfBoundsException, and a null array throws NullPointerException at the loop.
    public void setRawData(ApiRawDataElement[] rawData)
    {
        this.rawData = rawData;

        //fill each data set with the value at its index in every raw entry

        for(ApiRawDataElement element: rawData)
        {
            DateTime timestamp = element.getTimestamp();
            Double[] entries = element.getValues();

            for(int i = 0; i < dataSets.size(); i++)
            {
                DataSetModel dataSetModel = dataSets.get(i);
                DataSetEntryModel entryModel = dataSetModel.getNewEmptyElement();
                entryModel.setTimestamp(timestamp);
                entryModel.setValue(entries[i]);
                dataSetModel.addElement(entryModel);
            }
        }
    }

    @Override
    public String toString() {
        // Reads rawData.length, so it expects setRawData to have run first.
        return "GraphModel{" +
                "rawData size =" + rawData.length + " items" +
                ", dataSets=" + dataSets.size() +
                ", period=" + getPeriod() +
                ", " + extraData +
                '}';
    }

    // Scans in list order, comparing types by identity, and returns the earliest match. It returns
    // null when nothing matches or the list is null.
    public DataSetModel getFirstDataSetForType(DataSetValueType type)
    {
        List<DataSetModel> dataSets = getDataSets();
        if(dataSets != null)
        {
            for(DataSetModel model: dataSets)
            {
                if(model.getType() == type)
                {
                    return model;
                }
            }
        }

        return null;
    }
}
