/*
 * Offers two list helpers through one shared instance: a size read that falls back to a default,
 * and a new empty list.
 */
package com.yandex.metrica.impl.telephony;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class ListUtils {

    static final ListUtils instance = new ListUtils();

    private ListUtils() {}

    /** The size of a collection, else the given default. */
    int sizeOf(Iterable<?> iterable, int defaultSize) {
        // A three-element list gives 3; an Iterable that is not a Collection gives defaultSize and
        // is never iterated.
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }

    <T> List<T> emptyList() {
        return new ArrayList<T>();
    }
}
