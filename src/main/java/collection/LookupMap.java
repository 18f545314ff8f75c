package collection;

import androidx.collection.ArrayMap;

/** A small map for lookups by name. */
public final class LookupMap<K, V> extends ArrayMap<K, V> {
}
