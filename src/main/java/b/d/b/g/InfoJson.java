/*
 * Delegates to InfoSerializer.serialize and returns its result unchanged.
 */
package b.d.b.g;

import internal.core.common.util.InfoSerializer;

import org.json.JSONObject;

/**
 * An info object's fields as JSON, for the data monitors.
 */
public class InfoJson {

    public static JSONObject toJson(Object info) {
        return InfoSerializer.serialize(info);
    }
}
