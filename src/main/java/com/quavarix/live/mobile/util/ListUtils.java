package com.quavarix.live.mobile.util;

import java.util.Collection;
import java.util.List;

public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * Wraps an index that has stepped one past either end, so -1 becomes size - 1 and size becomes 0.
     */
    public static int wrapIndex(int index, int size) {
        // An empty list gives 0, which is not a valid index; check it with isValidIndex.
        if (size <= 0) {
            return 0;
        }
        // The second modulo keeps the result non-negative, since Java's % takes the sign of the
        // index. For size 5, index -1 gives ((-1 % 5) + 5) % 5 = 4, and index 5 gives 0.
        return ((index % size) + size) % size;
    }
}
