/*
 * Declares a keyed read and write interface over a parcel. A subclass moves between numbered
 * fields with startField, finishField and skipToField, and reads or writes booleans, ints,
 * strings, byte arrays, char sequences and parcelables. The three caches are passed in rather than
 * made here, so a stream and the streams made by createChild can use one set.
 */
package parcel;

import android.os.Parcelable;

import java.lang.reflect.Method;

import androidx.collection.ArrayMap;

/**
 * Fields written to and read from a parcel by key. The caches of read and write methods and of
 * parcelizer classes are shared with the child streams.
 */
public abstract class ParcelBase {
    public final ArrayMap<String, Method> readMethodCache;
    public final ArrayMap<String, Method> writeMethodCache;
    public final ArrayMap<String, Class> parcelizerCache;

    /**
     * The maps are kept as given, not copied, so an entry added through one stream is seen by
     * every stream holding the same maps.
     */
    public ParcelBase(ArrayMap<String, Method> readMethodCache, ArrayMap<String, Method> writeMethodCache,
                      ArrayMap<String, Class> parcelizerCache) {
        this.readMethodCache = readMethodCache;
        this.writeMethodCache = writeMethodCache;
        this.parcelizerCache = parcelizerCache;
    }

    public abstract void finishField();

    public abstract void startField(int key);

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    public abstract CharSequence readCharSequence();

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    public abstract void writeBoolean(boolean value);

    public abstract void writeByteArray(byte[] bytes);

    public abstract void writeCharSequence(CharSequence charSequence);

    public abstract void writeInt(int value);

    public abstract void writeParcelable(Parcelable parcelable);

    public abstract void writeString(String value);

    public abstract boolean skipToField(int key);

    public abstract ParcelBase createChild();
}
