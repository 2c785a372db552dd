/*
 * Builds the JSON by reflection, walking the object's class and then each superclass, so fields
 * declared in a base class are written too.
 */
package internal.core.common.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;

/**
 * Writes an info object (RoleInfo, PayInfo, PayResult...) as JSON under its field names, the same
 * keys their parseJson methods read. Null fields are left out, a Date is written as seconds since
 * the epoch (as RoleInfo.parseJson reads roleCreateTime) and other non-primitive values as text. A
 * null object gives an empty JSON object.
 */
public class InfoSerializer {

    public static JSONObject serialize(Object info) {
        JSONObject json = new JSONObject();
        // Subclasses come first and the walk stops before Object, so a field declared again in a
        // subclass wins over the base-class field of the same name through the has check below.
        for (Class<?> c = info == null ? null : info.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static constants and synthetic fields, such as an inner class's reference to its
                // outer instance, are never written.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || json.has(field.getName())) {
                    continue;
                }
                try {
                    // Lets private fields be read.
                    field.setAccessible(true);
                    Object value = field.get(info);
                    if (value instanceof Date) {
                        // Milliseconds are divided by 1000 and truncated: 1600000000999 ms becomes
                        // 1600000000.
                        value = ((Date) value).getTime() / 1000L;
                    } else if (value != null && !(value instanceof Number || value instanceof Boolean || value instanceof String)) {
                        value = String.valueOf(value);
                    }
                    json.putOpt(field.getName(), value);
                } catch (IllegalAccessException | JSONException e) {
                    // Any failure stops the whole serialization instead of skipping one field.
                    throw new IllegalStateException("can not serialize " + field, e);
                }
            }
        }
        return json;
    }
}
