/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric.
 * Reads and writes the fields of stored objects by name: through reflection for model classes
 * (their own fields and those of their superclasses up to RealmObject), through the value map for
 * DynamicRealmObject.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ModelFields {
    private static final Map<Class<?>, Map<String, Field>> CACHE = new ConcurrentHashMap<>();

    private ModelFields() {
    }

    /**
     * The stored fields of a model class by name: no static or transient fields, superclass
     * fields first.
     */
    static Map<String, Field> of(Class<?> type) {
        Map<String, Field> fields = CACHE.get(type);
        if (fields == null) {
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            fields = new LinkedHashMap<>();
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.put(field.getName(), field);
                }
            }
            fields = Collections.unmodifiableMap(fields);
            CACHE.put(type, fields);
        }
        return fields;
    }

    static Field field(Class<?> type, String name) {
        Field field = of(type).get(name);
        if (field == null) {
            throw new IllegalArgumentException("Field '" + name + "' does not exist in class '" + type.getSimpleName() + "'.");
        }
        return field;
    }

    /**
     * The field marked with @PrimaryKey, or null when the class has none.
     */
    static Field primaryKey(Class<?> type) {
        for (Field field : of(type).values()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Element class of a RealmList field, taken from its type argument.
     */
    static Class<?> elementType(Field field) {
        return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
    }

    /**
     * Key of the table an object lives in: its class, or the class name for dynamic objects.
     */
    static Object table(Object object) {
        return object instanceof DynamicRealmObject ? ((DynamicRealmObject) object).className : object.getClass();
    }

    static Object primaryKeyValue(Object object) {
        if (object instanceof DynamicRealmObject) {
            DynamicRealmObject dynamic = (DynamicRealmObject) object;
            String key = dynamic.schema.primaryKey;
            return key == null ? null : dynamic.values.get(key);
        }
        Field key = primaryKey(object.getClass());
        return key == null ? null : get(object, key);
    }

    static Object get(Object object, String name) {
        if (object instanceof DynamicRealmObject) {
            Map<String, Object> values = ((DynamicRealmObject) object).values;
            if (!values.containsKey(name)) {
                throw new IllegalArgumentException("Field '" + name + "' does not exist in class '" + table(object) + "'.");
            }
            return values.get(name);
        }
        return get(object, field(object.getClass(), name));
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object object, Field field, Object value) {
        try {
            field.set(object, convert(value, field.getType()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Follows a field path such as "user.id" through links; a null link gives null.
     */
    static Object read(Object object, String path) {
        Object value = object;
        for (String name : path.split("\\.")) {
            if (value == null) {
                return null;
            }
            value = get(value, name);
        }
        return value;
    }

    /**
     * Fails like Realm when a query names a field the model class does not have.
     */
    static void checkPath(Class<?> type, String path) {
        Class<?> current = type;
        for (String name : path.split("\\.")) {
            if (current == null) {
                throw new IllegalArgumentException("'" + path + "' does not follow a link in class '" + type.getSimpleName() + "'.");
            }
            Field field = field(current, name);
            // A RealmList field ends the path here, so "list.field" throws, while Realm queries
            // through list links.
            current = RealmModel.class.isAssignableFrom(field.getType()) ? field.getType() : null;
        }
    }

    /**
     * The current field values of an object, lists copied, for telling later whether it changed.
     */
    static List<Object> values(Object object) {
        List<Object> values = new ArrayList<>();
        Iterable<?> source = object instanceof DynamicRealmObject
                ? ((DynamicRealmObject) object).values.values() : fieldValues(object);
        for (Object value : source) {
            values.add(value instanceof RealmList ? new ArrayList<>((RealmList<?>) value) : value);
        }
        return values;
    }

    private static List<Object> fieldValues(Object object) {
        List<Object> values = new ArrayList<>();
        for (Field field : of(object.getClass()).values()) {
            values.add(get(object, field));
        }
        return values;
    }

    /**
     * Clears every link from holder to target and drops target from holder's lists.
     */
    static void unlink(Object holder, Object target) {
        if (holder instanceof DynamicRealmObject) {
            for (Map.Entry<String, Object> entry : ((DynamicRealmObject) holder).values.entrySet()) {
                if (entry.getValue() == target) {
                    entry.setValue(null);
                } else if (entry.getValue() instanceof RealmList) {
                    removeIdentical((RealmList<?>) entry.getValue(), target);
                }
            }
            return;
        }
        for (Field field : of(holder.getClass()).values()) {
            Object value = get(holder, field);
            if (value == target) {
                set(holder, field, null);
            } else if (value instanceof RealmList) {
                removeIdentical((RealmList<?>) value, target);
            }
        }
    }

    private static void removeIdentical(RealmList<?> list, Object target) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == target) {
                list.remove(i);
            }
        }
    }

    /**
     * Managed objects always have a list, never null, in their RealmList fields.
     */
    static void fillLists(Object object) {
        if (object instanceof DynamicRealmObject) {
            return;
        }
        for (Field field : of(object.getClass()).values()) {
            if (field.getType() == RealmList.class && get(object, field) == null) {
                set(object, field, new RealmList<>());
            }
        }
    }

    static <E> E newInstance(Class<E> type) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an object of " + type.getName(), e);
        }
    }

    /**
     * Converts numbers to the width of the target field, e.g. a Long key into an int field.
     */
    static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == long.class || type == Long.class) {
            return number.longValue();
        } else if (type == short.class || type == Short.class) {
            return number.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return number.byteValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        }
        return value;
    }
}
