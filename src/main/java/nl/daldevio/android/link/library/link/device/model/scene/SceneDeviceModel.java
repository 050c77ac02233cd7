/*
 * Models a scene as a device whose value is its list of actions, and converts the server's JSON
 * for it in two phases. On reading, the JSON "actions" array goes through RawActionDeserializer
 * into rawActions, a map from device id to the raw JSON text of each device action.
 * collectDataFromResponse must then be called with the device list: it adds each entry's
 * device_type, parses it into a DeviceActionModel and merges it into actions via
 * replaceOrAddAction. On writing, "actions" comes from getNonEmptyActions, so actions whose
 * doesSomething is false are left out. Static helpers edit any action list by type, and deepClone
 * copies through Java serialization.
 */
package nl.daldevio.android.link.library.link.device.model.scene;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import nl.daldevio.android.link.library.base.request.JacksonRequest;
import nl.daldevio.android.link.library.link.automation.model.action.ActionModel;
import nl.daldevio.android.link.library.link.automation.model.action.ActionType;
import nl.daldevio.android.link.library.link.automation.model.action.device.DeviceActionModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceResponseDataCollector;
import nl.daldevio.android.link.library.link.device.model.base.DeviceStatusEnum;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateModel;

import org.json.JSONObject;

public class SceneDeviceModel extends DeviceModel<SwitchStateModel> implements Serializable,
        DeviceResponseDataCollector
{
    //-------------------------------------------------
    // Constants
    //-------------------------------------------------

    public static final String SCENE_KEY = "scene";
    /**
     * Log tag used when replaceOrAddAction reports a removed action.
     */
    private static final String TAG      = SceneDeviceModel.class.getSimpleName();

    /**
     * Turns the JSON actions array into a map from device id to that action's own JSON text. It
     * keeps only entries whose "type" is "device" and whose parsed device id is not -1; a value
     * that is not an array gives an empty map.
     */
    static class RawActionDeserializer extends JsonDeserializer<HashMap<Integer, String>>
    {
        private static final String TAG = "RawActionDeserializer";

        @Override
        public HashMap<Integer, String> deserialize(JsonParser jp, DeserializationContext
                ctxt) throws IOException
        {
            ObjectMapper mapper     = JacksonRequest.mapper;
            // Reading the whole subtree moves the parser past this value, even when nothing from
            // it is kept.
            JsonNode     node       = jp.readValueAsTree();
            HashMap      properties = new HashMap<Integer, String>();

            try
            {
                if (node.isArray())
                {
                    //A scene with a device action of this type
                    for (JsonNode actionJSONObject : node)
                    {
                        // A non-text "type" makes textValue return null and equals throw; the
                        // catch below then ends the loop, keeping the entries collected so far.
                        if (actionJSONObject.has("type") && actionJSONObject.get("type").textValue()
                                                                            .equals("device"))
                        {
                            //TODO do we also want actions by setdevicestate type?
                            DeviceActionModel deviceActionModel = mapper.readValue(
                                    actionJSONObject.toString(), DeviceActionModel.class);

                            // A device id of -1 is treated as no device, so such an action is
                            // dropped.
                            if (deviceActionModel != null && deviceActionModel.getDeviceId() !=
                                                             -1)
                            {
                                // The value stays raw JSON text so it can be parsed fully later,
                                // once device_type is known. Two actions for the same device id
                                // overwrite each other: for two entries for device 7, only the
                                // second one's text is kept.
                                properties.put(deviceActionModel.getDeviceId(),
                                        actionJSONObject.toString());
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure is logged and the map built so far is returned, rather than failing
                // the whole deserialization.
                Log.e(TAG, "Error while reading Scene actions", e);
            }

            return properties;
        }
    }

    //-------------------------------------------------
    // Variables
    //-------------------------------------------------

    private ArrayList<ActionModel> actions    = new ArrayList<ActionModel>();
    /**
     * Together with setRawActions at 285, this makes Jackson read the JSON "actions" property into
     * this map through the custom deserializer; the actions list itself is ignored by its
     * accessors.
     */
    @JsonDeserialize(using = RawActionDeserializer.class)
    private HashMap<Integer, String> rawActions = new HashMap<Integer, String>();

    //-------------------------------------------------
    // Constructor / Finalize
    //-------------------------------------------------

    public SceneDeviceModel() {}

    /**
     * Copy constructor: the copy gets the id and its own actions list, so changes to the list do
     * not show in the original. rawActions is not copied and starts empty.
     */
    public SceneDeviceModel(SceneDeviceModel actionModel)
    {
        // With a null source the copy keeps its defaults: the default id and an empty actions
        // list.
        if (actionModel != null)
        {
            setId(actionModel.getId());
            // Only the list is new; the ActionModel objects in it are shared with the source.
            actions = actionModel.actions != null ? new ArrayList<ActionModel>(actionModel.actions) : null;
        }
    }

    /**
     * Removes only the first action of the given type and stops there, returning true; it returns
     * false when nothing matches or the list or type is null.
     */
    public static boolean removeDeviceActionsOfType(List<? extends DeviceActionModel> actionModels, ActionType actionType)
    {
        if (actionModels != null && actionType != null)
        {
            Iterator<? extends DeviceActionModel> iterator = actionModels.iterator();

            while (iterator.hasNext())
            {
                ActionModel action = iterator.next();

                if (action != null && action.getType() == actionType)
                {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same first-match-only removal as above, but for any ActionModel list; the instance
     * removeActionsOfType at 368 uses it on this scene's list.
     */
    public static boolean removeActionsOfType(List<? extends ActionModel> actionModels, ActionType actionType)
    {
        if (actionModels != null && actionType != null)
        {
            Iterator<? extends ActionModel> iterator = actionModels.iterator();

            while (iterator.hasNext())
            {
                ActionModel action = iterator.next();

                if (action != null && action.getType() == actionType)
                {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs replaceOrAddAction for each replacement in order. Every non-null replacement is
     * appended; the result is true if at least one of them displaced an existing action.
     */
    public static boolean replaceOrAddActions(List<? extends ActionModel> replacements, List<ActionModel> actions)
    {
        boolean replaced = false;
        if (replacements != null && actions != null)
        {
            for (ActionModel action : replacements)
            {
                if (SceneDeviceModel.replaceOrAddAction(actions, action))
                {
                    replaced = true;
                }
            }
        }
        return replaced;
    }

    /**
     * Matches on type alone, unlike the instance version at 410, which also compares device ids
     * for device actions. Only the first match is removed and the replacement goes at the end, so
     * it moves position: [X, Y] with a new X' gives [Y, X'] and returns true.
     */
    public static boolean replaceOrAddAction(List<ActionModel> actions, ActionModel replacement)
    {
        boolean replaced = false;
        if (actions != null && replacement != null)
        {
            Iterator<ActionModel> actionIterator = actions.iterator();

            while (actionIterator.hasNext())
            {
                ActionModel action = actionIterator.next();
                if (action != null)
                {
                    if (action.getType() == replacement.getType())
                    {
                        actionIterator.remove();
                        replaced = true;
                        break;
                    }
                }
            }
            actions.add(replacement);
        }
        return replaced;
    }

    /**
     * Make a deep clone of the given SceneDeviceModel, Deep cloning is done by serializing the
     * SceneDeviceModel and creating a new SceneDeviceModel with the serialized stream
     *
     * @return deep cloned SceneDeviceModel or null if the SceneDeviceModel could not be cloned
     */
    public static SceneDeviceModel deepClone(SceneDeviceModel sceneDeviceModel)
    {
        // Every object reachable from the scene must be Serializable; otherwise writeObject
        // throws, the catch prints it and null is returned.
        try
        {
            //Serialize to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream    out = new ObjectOutputStream(bos);
            // Writes the whole object graph, including actions and rawActions, so the copy shares
            // no objects with the source.
            out.writeObject(sceneDeviceModel);

            //Create input stream with serialized bytes
            ByteArrayInputStream bais = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream    ois  = new ObjectInputStream(bais);

            //Deserialize from scratch and return as clone of the given SceneDeviceModel
            return (SceneDeviceModel) ois.readObject();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    //-------------------------------------------------
    // Overrides
    //-------------------------------------------------

    @Override
    @JsonIgnore
    public boolean isPreventive() {
        return super.isPreventive();
    }

    @Override
    @JsonIgnore
    public boolean isAlarmLight() {
        return super.isAlarmLight();
    }

    @Override
    @JsonIgnore
    public boolean isSecurity() {
        return super.isSecurity();
    }

    /**
     * getId is ignored while setId is a JsonProperty, so the id is read from JSON but not written
     * back out.
     */
    @Override
    @JsonIgnore
    public int getId()
    {
        return super.getId();
    }

    @Override
    @JsonProperty
    public void setId(int id)
    {
        super.setId(id);
    }

    @Override
    public DeviceTypeEnum getType()
    {
        // Always Scene, whatever type the base class may hold.
        return DeviceTypeEnum.Scene;
    }

    @Override
    @JsonIgnore
    public DeviceStatusEnum getStatus()
    {
        return super.getStatus();
    }

    /**
     * rawActions is only filled from JSON and consumed by collectDataFromResponse; it is never
     * written out.
     */
    @JsonIgnore
    public HashMap<Integer, String> getRawActions() {
        return rawActions;
    }

    @JsonProperty("actions")
    public void setRawActions(HashMap<Integer, String> rawActions) {
        this.rawActions = rawActions;
    }

    /**
     * Returns the first action that is an instance of the class, subclasses included, or null if
     * none is.
     */
    public ActionModel getFirstActionOfType(Class<? extends ActionModel> type)
    {
        for (ActionModel action : getActions())
        {
            if (action != null && type.isInstance(action))
            {
                return action;
            }
        }
        return null;
    }

    public ActionModel getFirstActionOfType(ActionType actionType)
    {
        for (ActionModel action : getActions())
        {
            // Types are compared by identity, so a null actionType matches the first action whose
            // getType returns null.
            if (action != null && actionType == action.getType())
            {
                return action;
            }
        }
        return null;
    }

    /**
     * An action matches only when its type, its class (DeviceActionModel) and its device id all
     * agree; otherwise the result is null.
     */
    public DeviceActionModel getFirstDeviceActionForDevice(int deviceId, ActionType actionType)
    {
        for (ActionModel action : getActions())
        {
            if (action != null && actionType == action.getType() && action instanceof
                    DeviceActionModel)
            {
                DeviceActionModel deviceAction = (DeviceActionModel) action;
                if (deviceAction.getDeviceId() == deviceId)
                {
                    return deviceAction;
                }

            }
        }
        return null;
    }

    /**
     * Any action type matches here; only the class and the device id count.
     */
    public DeviceActionModel getFirstDeviceActionWithId(int deviceId)
    {
        for (ActionModel action : getActions())
        {
            if (action != null && action instanceof DeviceActionModel)
            {
                DeviceActionModel deviceAction = (DeviceActionModel) action;
                if (deviceAction.getDeviceId() == deviceId)
                {
                    return deviceAction;
                }
            }
        }
        return null;
    }


    /**
     * Unlike the ActionType overloads, this removes every instance of the class, not just the
     * first. It edits the list passed in, which need not be this scene's list, and returns null.
     */
    public ActionModel removeDeviceActionsOfType(List<? extends ActionModel> actionModels, Class<? extends ActionModel> type)
    {
        if (actionModels != null && type != null)
        {
            Iterator<? extends ActionModel> iterator = actionModels.iterator();

            while (iterator.hasNext())
            {
                ActionModel action = iterator.next();

                if (action != null && type.isInstance(action))
                {
                    iterator.remove();
                }
            }
        }
        return null;
    }

    /**
     * Removes at most one action, the first of that type, from this scene's own list.
     */
    public boolean removeActionsOfType(ActionType actionType)
    {
        return removeActionsOfType(getActions(), actionType);
    }

    /**
     * Removes every action whose type differs; true if any was removed.
     */
    public boolean removeAllActionsExceptType(ActionType type)
    {
        boolean removed = false;
        // Null entries are kept, since only non-null actions of another type are removed.
        if (getActions() != null && type != null)
        {
            Iterator<ActionModel> iterator = getActions().iterator();

            while (iterator.hasNext())
            {
                ActionModel action = iterator.next();

                if (action != null && action.getType() != type)
                {
                    iterator.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }

    @JsonIgnore
    public ArrayList<ActionModel> getActions() {
        return actions;
    }

    @JsonIgnore
    public void setActions(ArrayList<ActionModel> actions) { this.actions = actions; }

    /**
     * For device actions, a match needs both the same type and the same device id; the first match
     * is removed. The new action is always appended.
     */
    public boolean replaceOrAddAction(ActionModel newAction)
    {
        boolean replaced = false;
        if (getActions() != null && newAction != null)
        {
            Iterator<ActionModel> actionIterator = getActions().iterator();

            while (actionIterator.hasNext())
            {
                ActionModel action = actionIterator.next();
                if (action != null)
                {
                    // Actions of the same type match on type alone unless both are device actions,
                    // which also need the same device id.
                    if (action.getType() == newAction.getType())
                    {
                        if (newAction instanceof DeviceActionModel && action instanceof DeviceActionModel)
                        {
                            DeviceActionModel newDeviceAction = (DeviceActionModel) newAction;
                            DeviceActionModel existingDeviceAction = (DeviceActionModel) action;
                            // Different device ids leave the existing action in place and scanning
                            // goes on. For example, with a device 3 action in the list and a new
                            // one for device 5 of the same type, nothing is removed, the new one
                            // is appended and false is returned.
                            if (newDeviceAction.getDeviceId() == existingDeviceAction.getDeviceId())
                            {
                                actionIterator.remove();
                                replaced = true;
                            }
                        }
                        else
                        {
                            //Remove this action to add a new one below
                            actionIterator.remove();
                            replaced = true;
                        }
                        // Scanning continues only while nothing has been removed; the break after
                        // the first removal means at most one action is replaced.
                        if (!replaced) continue;
                        Log.d(TAG, "removed action " + action);
                        break;
                    }
                }
            }
            getActions().add(newAction);
        }
        return replaced;
    }

    /**
     * True when at least one action reports doesSomething.
     */
    public boolean doesSomething()
    {
        return getNonEmptyActions().size() > 0;
    }

    //Only return actions that contain something and filter out the empty ones
    @JsonProperty("actions")
    public List<ActionModel> getNonEmptyActions()
    {
        // A new list is built on each call, so writing JSON omits empty actions while getActions
        // still holds them.
        List<ActionModel> nonEmptyActions = new ArrayList<ActionModel>();
        for (ActionModel action : getActions())
        {
            if (action.doesSomething())
            {
                nonEmptyActions.add(action);
            }
        }
        return nonEmptyActions;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // instanceof lets subclasses compare equal; super.equals then compares the base device
        // fields.
        if (!(o instanceof SceneDeviceModel))
        {
            return false;
        }
        if (!super.equals(o))
        {
            return false;
        }

        SceneDeviceModel that = (SceneDeviceModel) o;

        // ArrayList equality compares elements in order, so the same actions in another order make
        // scenes unequal.
        return (getActions() != null ? getActions().equals(that.getActions()) : that.getActions() == null);
    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        // The id is mixed in again even though super.hashCode may already include it.
        result = 31 * result + getId();
        // Mixes in the actions list, matching equals, which compares it.
        result = 31 * result + (getActions() != null ? getActions().hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        // doesSomething walks the actions list each time toString runs.
        return "SceneDeviceModel{" +
               "actions=" + actions +
               ", type=" + getType() +
               ", doesSomething=" + doesSomething() +
               ", " + super.toString() +
               '}';
    }

    @Override
    public void collectDataFromResponse(List<DeviceModel> devices)
    {
        // replaceOrAddAction changes actions, not rawActions, so iterating these keys is not
        // disturbed. Calling this again replaces the device actions from the first call instead of
        // duplicating them, because type and device id match.
        Set<Integer> keys = getRawActions().keySet();

        for (Integer key : keys)
        {
            try
            {
                JSONObject rawAction = new JSONObject(getRawActions().get(key));
                // device_type is taken from the device in the list with this id before parsing.
                // When no device has the id, findDeviceForId returns null, the call throws and the
                // catch skips only this key.
                rawAction.put("device_type", findDeviceForId(devices, key).getType().getType());
                DeviceActionModel action = JacksonRequest.mapper.readValue(rawAction.toString(),
                        DeviceActionModel.class);
                replaceOrAddAction(action);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear search returning the first device with the id, or null when the list is null or
     * nothing matches.
     */
    private DeviceModel findDeviceForId(List<DeviceModel> devices, int deviceId)
    {
        if (devices != null)
        {
            for (DeviceModel deviceModel : devices)
            {
                if (deviceModel.getId() == deviceId)
                {
                    return deviceModel;
                }
            }
        }
        return null;
    }
}
