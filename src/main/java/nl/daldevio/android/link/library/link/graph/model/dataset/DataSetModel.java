/*
 * Base for chart data sets made of typed, timestamped entries. A static enum map links each value
 * type to a subclass, and the Jackson creator fromTypeKey uses reflection to build an empty
 * instance of the matching subclass from a string key. Each instance keeps its entry list plus
 * four cached entries: the first and last, and the first and last with a value. setData and
 * addElement update these, and clear resets them. The start and end timestamps come from the first
 * and last entries.
 */
package nl.daldevio.android.link.library.link.graph.model.dataset;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import nl.daldevio.android.link.library.link.graph.model.dataset.base.DataSetUnitEnum;
import nl.daldevio.android.link.library.link.graph.model.dataset.base.DataSetValueType;
import nl.daldevio.android.link.library.link.graph.model.dataset.base.InternalUnknownDataSetModel;
import nl.daldevio.android.link.library.link.graph.model.dataset.base.entry.DataSetEntryModel;
import nl.daldevio.android.link.library.link.graph.model.dataset.electric.KwhDataSetModel;
import nl.daldevio.android.link.library.link.graph.model.dataset.electric.WattDataSetModel;
import nl.daldevio.android.link.library.link.graph.model.dataset.temperature.AvgTempDataSetModel;
import nl.daldevio.android.link.library.link.graph.model.dataset.temperature.MaxTempDataSetModel;
import nl.daldevio.android.link.library.link.graph.model.dataset.temperature.MinTempDataSetModel;

import org.joda.time.DateTime;

public abstract class DataSetModel<T extends DataSetEntryModel> {
    public static final String TAG = "DataSetModel";

    /**
     * Assigned before the static block runs, because its declaration comes first; types not put
     * here fall back to the unknown model through TypeToGraphMap.get.
     */
    private static final DataSetModel.TypeToGraphMap TYPE_MAP = new DataSetModel.TypeToGraphMap();


    static {
        TYPE_MAP.put(DataSetValueType.avgTemperature, AvgTempDataSetModel.class);
        TYPE_MAP.put(DataSetValueType.minTemperature, MinTempDataSetModel.class);
        TYPE_MAP.put(DataSetValueType.maxTemperature, MaxTempDataSetModel.class);
        TYPE_MAP.put(DataSetValueType.watt, WattDataSetModel.class);
        TYPE_MAP.put(DataSetValueType.kwh, KwhDataSetModel.class);
    }

    @JsonCreator
    public static DataSetModel fromTypeKey(String typeKey) {
        DataSetValueType type = DataSetValueType.fromString(typeKey);
        try {
            // Needs a public no-argument constructor on every mapped class. If reflection fails,
            // the trace is printed and the unknown model is returned, the same class an unmapped
            // type gets.
            return TYPE_MAP.get(type).getConstructor().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // FALLBACK
        return new InternalUnknownDataSetModel();
    }

    private List<T> data = new ArrayList<>();

    /**
     * Only toString reads this field; equals, hashCode and callers of getType get the subclass's
     * answer instead.
     */
    private DataSetValueType type = DataSetValueType.unknown;
    private DataSetUnitEnum unit = DataSetUnitEnum.unknown;

    private T first;
    private T firstNonNullValue;

    private T last;
    private T lastNonNullValue;


    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;

        // A null or empty list leaves the cached first and last from before untouched.
        if (data != null) {

            //first and last of set
            if (data.size() > 0) {
                setFirst(data.get(0));
                setLast((data.size() == 1) ? getFirst() : data.get(data.size() - 1));
            }
            //first and last non null value
            for (int i = 0; i < data.size(); i++) {
                T currentEntry = data.get(i);
                // For example, entries whose values are null, 5, null and 7 give firstNonNullValue
                // the 5 entry and lastNonNullValue the 7 entry, while first and last are the
                // null-valued entry and the 7 entry. The first-with-value is only set while it is
                // still null, so one left from an earlier list is kept unless clear() ran first.
                if (currentEntry != null && currentEntry.getValue() != null) {
                    if (getFirstNonNullValue() == null) {
                        setFirstNonNullValue(currentEntry);
                    }
                    setLastNonNullValue(currentEntry);
                }
            }
        }
    }

    public abstract DataSetValueType getType();

    public void setType(DataSetValueType type) {
        this.type = type;
    }

    public DataSetUnitEnum getUnit() {
        return unit;
    }

    public void setUnit(DataSetUnitEnum unit) {
        this.unit = unit;
    }

    public T getLast() {
        return last;
    }

    public void setLast(T last) {
        this.last = last;
    }

    public T getFirst() {
        return first;
    }

    public void setFirst(T first) {
        this.first = first;
    }

    public T getLastNonNullValue() {
        return lastNonNullValue;
    }

    public void setLastNonNullValue(T lastNonNullValue) {
        this.lastNonNullValue = lastNonNullValue;
    }

    public T getFirstNonNullValue() {
        return firstNonNullValue;
    }

    public void setFirstNonNullValue(T firstNonNullValue) {
        this.firstNonNullValue = firstNonNullValue;
    }

    public abstract T getNewEmptyElement();

    /**
     * Appends in call order and treats the newest entry as last, so getEndTimestamp is the
     * timestamp of the most recently added entry, not necessarily the latest one in time.
     */
    public void addElement(T entry) {
        this.data.add(entry);

        // Set even for a null entry, which makes getEndTimestamp return null until another entry
        // is added.
        setLast(entry);

        // firstNonNullValue is filled by the first added element that has a value.
        if (getFirst() == null) {
            setFirst(entry);
        }

        if (entry != null && entry.getValue() != null) {
            if (getFirstNonNullValue() == null) {
                setFirstNonNullValue(entry);
            }
            setLastNonNullValue(entry);
        }
    }

    public DateTime getStartTimestamp() {
        // Null when nothing has been set or added, and also when the first entry itself is null.
        if (getFirst() != null) {
            return getFirst().getTimestamp();
        }

        return null;
    }

    public DateTime getEndTimestamp() {
        if (getLast() != null) {
            return getLast().getTimestamp();
        }

        return null;
    }

    public void clear() {
        // Empties the list in place, so a list passed to setData is emptied too; all four cached
        // entries go back to null.
        this.data.clear();
        setFirst(null);
        setLast(null);
        setFirstNonNullValue(null);
        setLastNonNullValue(null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Accepts any subclass, so two sets of different classes are equal when their type, unit,
        // entries and cached entries all match.
        if (!(o instanceof DataSetModel)) return false;

        DataSetModel that = (DataSetModel) o;

        if (getData() != null ? !getData().equals(that.getData()) : that.getData() != null) return false;
        if (getType() != that.getType()) return false;
        if (getUnit() != that.getUnit()) return false;
        if (getFirst() != null ? !getFirst().equals(that.getFirst()) : that.getFirst() != null)
            return false;
        if (getFirstNonNullValue() != null ? !getFirstNonNullValue().equals(that.getFirstNonNullValue()) : that.getFirstNonNullValue() != null)
            return false;
        if (getLast() != null ? !getLast().equals(that.getLast()) : that.getLast() != null)
            return false;
        return getLastNonNullValue() != null ? getLastNonNullValue().equals(that.getLastNonNullValue()) : that.getLastNonNullValue() == null;

    }

    @Override
    public int hashCode() {
        int result = getData() != null ? getData().hashCode() : 0;
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getUnit() != null ? getUnit().hashCode() : 0);
        result = 31 * result + (getFirst() != null ? getFirst().hashCode() : 0);
        result = 31 * result + (getFirstNonNullValue() != null ? getFirstNonNullValue().hashCode() : 0);
        result = 31 * result + (getLast() != null ? getLast().hashCode() : 0);
        result = 31 * result + (getLastNonNullValue() != null ? getLastNonNullValue().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DataSetModel{" +
                "data=" + data +
                ", type=" + type +
                ", unit=" + unit +
                '}';
    }

    private static class TypeToGraphMap extends EnumMap<DataSetValueType, Class<? extends DataSetModel>> {
        public TypeToGraphMap() {
            super(DataSetValueType.class);
        }

        /**
         * Overload of EnumMap.get that takes the enum type; it calls the inherited get through an
         * Object cast so that it does not call itself. A null or unmapped type yields
         * InternalUnknownDataSetModel, but a caller holding the key as Object reaches the
         * inherited get and may get null.
         */
        public Class<? extends DataSetModel> get(DataSetValueType type) {
            if (containsKey(type)) {
                return get((Object) type);
            }
            return InternalUnknownDataSetModel.class;
        }
    }

}
