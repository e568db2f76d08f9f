// Stand-in for blankj AndroidUtilCode 1.9.x EmptyUtils (com.blankj:utilcode:1.9.x, not on Maven
// Central): null, empty text, empty arrays, collections, maps and sparse arrays count as empty.
package com.blankj.utilcode.util;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        if (obj instanceof CharSequence) return ((CharSequence) obj).length() == 0;
        if (obj.getClass().isArray()) return Array.getLength(obj) == 0;
        if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
        if (obj instanceof Map) return ((Map<?, ?>) obj).isEmpty();
        if (obj instanceof SparseArray) return ((SparseArray<?>) obj).size() == 0;
        if (obj instanceof SparseBooleanArray) return ((SparseBooleanArray) obj).size() == 0;
        if (obj instanceof SparseIntArray) return ((SparseIntArray) obj).size() == 0;
        if (obj instanceof SparseLongArray) return ((SparseLongArray) obj).size() == 0;
        // An empty SimpleArrayMap or LongSparseArray gives false in this stub, whereas the
        // library's EmptyUtils counts those as empty too.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
