// Replacement written for this project for the Firebase Realtime Database client (not served by
// the registry): the data read at one location. Values come as the Firebase client hands them
// out: Map, List, String, Long or Double (numbers), Boolean; getValue(Class) converts them the way
// the real client does for these types and throws DatabaseException when it cannot.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                node = childValue(node, segment);
            }
        }
        return new DataSnapshot(ref.child(path), node);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return ref.getKey();
    }

    /** The children in Firebase's key order: integer keys first by value, then the others by name. */
    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) {
                keys.add((String) key);
            }
        } else if (value instanceof List) {
            for (int i = 0; i < ((List<?>) value).size(); i++) {
                if (((List<?>) value).get(i) != null) {
                    keys.add(String.valueOf(i));
                }
            }
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                Long x = asIndex(a);
                Long y = asIndex(b);
                if (x != null && y != null) {
                    return x.compareTo(y);
                }
                return x != null ? -1 : y != null ? 1 : a.compareTo(b);
            }
        });
        List<DataSnapshot> children = new ArrayList<>();
        for (String key : keys) {
            children.add(child(key));
        }
        return children;
    }

    public Object getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (valueType == Object.class || valueType.isInstance(value)) {
            return (T) value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (valueType == Long.class || valueType == long.class) {
                if (number instanceof Double && (number.doubleValue() < Long.MIN_VALUE || number.doubleValue() > Long.MAX_VALUE)) {
                    throw new DatabaseException("Numeric value out of 64-bit long range: " + value);
                }
                return (T) Long.valueOf(number.longValue());
            }
            if (valueType == Integer.class || valueType == int.class) {
                if (number.doubleValue() < Integer.MIN_VALUE || number.doubleValue() > Integer.MAX_VALUE) {
                    throw new DatabaseException("Numeric value out of 32-bit integer range: " + value);
                }
                return (T) Integer.valueOf(number.intValue());
            }
            if (valueType == Double.class || valueType == double.class) {
                return (T) Double.valueOf(number.doubleValue());
            }
            if (valueType == Float.class || valueType == float.class) {
                return (T) Float.valueOf(number.floatValue());
            }
        }
        if (valueType == boolean.class && value instanceof Boolean) {
            return (T) value;
        }
        // Any other target type throws here, while the real client maps a Map value onto the
        // fields or bean properties of a plain Java class.
        throw new DatabaseException("Failed to convert value of type " + value.getClass().getName()
                + " to " + valueType.getName());
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }

    private static Object childValue(Object node, String key) {
        if (node instanceof Map) {
            return ((Map<?, ?>) node).get(key);
        }
        Long index = asIndex(key);
        if (node instanceof List && index != null && index >= 0 && index < ((List<?>) node).size()) {
            return ((List<?>) node).get(index.intValue());
        }
        return null;
    }

    private static Long asIndex(String key) {
        try {
            // Any integer of up to ten digits counts as an index here, so a key such as 9999999999
            // sorts as a number in this stub, while the real client treats only keys within the
            // 32-bit int range as numbers.
            return key.matches("0|-?[1-9][0-9]{0,9}") ? Long.valueOf(key) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
