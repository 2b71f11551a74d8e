/*
 * Reflection helpers that find the generic element class of a List or Map field and collect the
 * fields of a class together with those of its superclasses. getElementType chooses which type
 * argument to read and hands it to getTypeArgument. That method returns the argument directly when
 * it is a Class; otherwise it cuts a name out of the argument's string form and loads it with
 * Class.forName. getAllFields drops fields whose names contain a decoded marker.
 */
package com.huawei.updatesdk.util;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.framework.base.log.core.impl.ErrorLogger;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ReflectUtils {

    private static final String TAG = "";

    // A Map yields its value type, a List its element type.
    public static Class getElementType(Field field) {
        int type;
        if (Map.class.isAssignableFrom(field.getType())) {
            // The index into the type arguments: Map<K, V> reads index 1, the value type, and
            // List<E> reads index 0.
            type = 1;
        } else if (List.class.isAssignableFrom(field.getType())) {
            type = 0;
        } else {
            return null;
        }

        return getTypeArgument(field, type);
    }

    private static Class getTypeArgument(Field field, int type) {
        Class cl = null;
        // A raw List or Map field is not a ParameterizedType, so it yields null.
        if (field.getGenericType() instanceof ParameterizedType) {
            Type[] types =
                ((ParameterizedType) field.getGenericType()).getActualTypeArguments();
            if (types != null && types.length > type) {
                try {
                    if (types[type] instanceof Class) {
                        return (Class) types[type];
                    }

                    // For arguments that are not plain classes, such as a nested generic, the text
                    // between two decoded markers in toString is taken as the class name. A
                    // missing first marker means starting at 0, and a missing second marker means
                    // running to the end.
                    String tmp = types[type].toString();

                    int indexFirst = tmp.indexOf(StringDecoder.decode("").intern());
                    if (indexFirst < 0) {
                        indexFirst = 0;
                    }

                    int index = tmp.indexOf(StringDecoder.decode("").intern());
                    if (index < 0) {
                        index = tmp.length();
                    }

                    tmp = tmp.substring(indexFirst, index);
                    cl = Class.forName(tmp);
                } catch (ClassNotFoundException ex) {
                    // An unloadable name is logged, and cl stays null.
                    ErrorLogger.logError(TAG, StringDecoder.decode("").intern() + ex.getMessage());
                }
            }
        }
        return cl;
    }

    public static Field[] getAllFields(Class<?> parent) {
        // Recurses up to the class whose superclass is null, so ancestors' fields come first in
        // the array, followed by this class's declared fields.
        Field[] fatherFields = parent.getSuperclass() != null ? getAllFields(parent.getSuperclass())
            : null;
        Field[] subFields = parent.getDeclaredFields();

        if (fatherFields != null && fatherFields.length > 0) {
            Field[] all = new Field[fatherFields.length + subFields.length];
            System.arraycopy(fatherFields, 0, all, 0, fatherFields.length);
            System.arraycopy(subFields, 0, all, fatherFields.length, subFields.length);
            subFields = all;
        }

        List<Field> validFields = new ArrayList<Field>();
        for (Field okf : subFields) {
            // Keeps only fields whose names do not contain the decoded substring.
            if (okf.getName()
                .indexOf(StringDecoder.decode("").intern()) < 0) {
                validFields.add(okf);
            }
        }

        // The original array is returned unchanged when no field was filtered out.
        if (validFields.size() != subFields.length) {
            subFields = new Field[validFields.size()];
            validFields.toArray(subFields);
        }

        return subFields;
    }
}
