/*
 * Writes and reads keyed, length-prefixed fields over an Android Parcel. On write, startField
 * leaves a placeholder length and the key, and finishField later goes back and fills in the
 * length. Each field is therefore laid out as length, key, payload, with the length measured from
 * the field's first byte. On read, skipToField hops from header to header by those lengths until
 * it finds the wanted key, which leaves the parcel at that field's payload for the typed read
 * methods. createChild makes a nested stream that shares the parcel and the method caches.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import androidx.collection.ArrayMap;

public class ParcelStream extends ParcelBase {
    /**
     * Exclusive end of the reading range; skipToField stops scanning here.
     */
    public final int endPosition;
    public final Parcel parcel;
    /**
     * Maps each field key to the parcel position of its length slot, which finishField fills in.
     */
    public final SparseIntArray offsets = new SparseIntArray();
    /**
     * Key of the field being written; -1 means no field is open, so finishField does nothing.
     */
    public int openKey = -1;
    /**
     * Position of the next unread field header.
     */
    public int readPosition;
    /**
     * Key of the last header read; -1 until skipToField reads one.
     */
    public int peekKey;
    public final int startPosition;
    /**
     * Gains two spaces at each child level.
     */
    public final String tag;

    public ParcelStream(Parcel parcel) {
        // Covers the parcel from its current position to its data size, with an empty tag and new
        // caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelStream(Parcel parcel, int startPosition, int endPosition, String tag,
            ArrayMap<String, Method> readMethodCache, ArrayMap<String, Method> writeMethodCache,
            ArrayMap<String, Class> parcelizerCache) {
        super(readMethodCache, writeMethodCache, parcelizerCache);
        this.readPosition = 0;
        this.peekKey = -1;
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readPosition = startPosition;
        this.tag = tag;
    }

    @Override
    public void finishField() {
        int key = this.openKey;
        if (key >= 0) {
            // Go back and write the length of the field that was just finished
            int fieldStart = this.offsets.get(key);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(fieldStart);
            // Example: a field opened at 100 with a 4-byte length, a 4-byte key and one int
            // payload ends at 112, so 12 is written at 100.
            this.parcel.writeInt(dataPosition - fieldStart);
            // Restoring the position lets writing carry on after the field.
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public void startField(int key) {
        // Closes the previous field first; the last field still needs its own finishField call.
        finishField();
        this.openKey = key;
        // The recorded position is the length slot, the start that finishField measures from.
        this.offsets.put(key, this.parcel.dataPosition());
        // Placeholder for the field length, filled in by finishField
        this.parcel.writeInt(0);
        this.parcel.writeInt(key);
    }

    @Override
    public boolean readBoolean() {
        // Any nonzero int reads as true, matching the 1 or 0 that writeBoolean writes.
        return this.parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int readInt = this.parcel.readInt();
        // A negative length is the null marker written by writeByteArray; a length of 0 gives an
        // empty array.
        if (readInt < 0) {
            return null;
        }
        byte[] bytes = new byte[readInt];
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Classes are resolved with the class loader that loaded ParcelStream.
        return this.parcel.readParcelable(ParcelStream.class.getClassLoader());
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public void writeBoolean(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
            return;
        }
        // -1 marks a null array for readByteArray.
        this.parcel.writeInt(-1);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String message) {
        this.parcel.writeString(message);
    }

    @Override
    public boolean skipToField(int key) {
        // Step over length-prefixed fields until the requested key is reached
        while (true) {
            int position = this.readPosition;
            if (position < this.endPosition) {
                int currentKey = this.peekKey;
                // peekKey holds the header read on the previous pass, so a match is checked before
                // the next header is read.
                if (currentKey == key) {
                    return true;
                }
                // Keys compare as decimal strings. With wanted key 2, a current key of 5 stops the
                // scan ("5" > "2"), but a current key of 10 does not ("10" < "2"), so scanning
                // goes on.
                if (String.valueOf(currentKey).compareTo(String.valueOf(key)) > 0) {
                    return false;
                }
                // After these two reads the parcel sits at this field's payload, where reading
                // starts if the next pass matches.
                this.parcel.setDataPosition(this.readPosition);
                int readInt = this.parcel.readInt();
                this.peekKey = this.parcel.readInt();
                // Jumps to the next header; the length includes the 8 bytes of the length and key
                // themselves.
                this.readPosition += readInt;
            } else {
                // At the end of the range, only the last header read can still match.
                return this.peekKey == key;
            }
        }
    }

    @Override
    public ParcelBase createChild() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        // While reading, readPosition marks the end of the current field, so the child stays
        // inside that field.
        int end = this.readPosition;
        // If nothing has been read yet, the child gets the parent's whole range.
        if (end == this.startPosition) {
            end = this.endPosition;
        }
        return new ParcelStream(parcel, dataPosition, end,
                this.tag + "  ",
                this.readMethodCache, this.writeMethodCache, this.parcelizerCache);
    }
}
