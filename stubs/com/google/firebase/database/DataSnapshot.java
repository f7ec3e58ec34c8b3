// Stand-in for the Realtime Database's DataSnapshot: an immutable copy of the data at one location
// of the in-memory database stand-in. getValue(Class) converts to String, Boolean, Long, Integer,
// Double, Float, Map or Object (as Firebase would; a mismatch throws DatabaseException) and returns
// null when there is no data.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        List<String> keys = FirebaseDatabase.keys(path);
        String childKey = keys.isEmpty() ? key : keys.get(keys.size() - 1);
        return new DataSnapshot(childKey, FirebaseDatabase.at(value, keys));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<DataSnapshot>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value == null) return null;
        Class<?> c = valueType;
        if (c == long.class) c = Long.class;
        else if (c == int.class) c = Integer.class;
        else if (c == double.class) c = Double.class;
        else if (c == float.class) c = Float.class;
        else if (c == boolean.class) c = Boolean.class;
        Object out;
        if (c == Object.class || (c == Map.class && value instanceof Map)) {
            // Firebase returns a List when the children's keys are mostly consecutive integers,
            // but this stub always returns a Map.
            out = FirebaseDatabase.copy(value);
        } else if ((c == String.class && value instanceof String) || (c == Boolean.class && value instanceof Boolean)) {
            out = value;
        } else if (value instanceof Number && c == Long.class) {
            out = ((Number) value).longValue();
        } else if (value instanceof Number && c == Integer.class) {
            out = ((Number) value).intValue();
        } else if (value instanceof Number && c == Double.class) {
            out = ((Number) value).doubleValue();
        } else if (value instanceof Number && c == Float.class) {
            out = ((Number) value).floatValue();
        } else {
            // Unlike Firebase, which can map data onto a custom class with a public no-argument
            // constructor, this stub throws for any class not handled above.
            String have = value instanceof Map ? "java.util.Map" : value.getClass().getName();
            throw new DatabaseException("Failed to convert value of type " + have + " to " + valueType.getName());
        }
        return (T) out;
    }
}
