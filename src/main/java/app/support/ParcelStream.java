/*
 * Reads and writes values in an Android Parcel as keyed entries, each made of a length int, a key
 * int, then the data. On write, beginEntry opens each key and first closes the previous entry, and
 * closeEntry ends the last one. On read, seekKey walks entries between dataStart and dataEnd and
 * leaves the parcel at the found entry's data. createChild opens a nested stream on the same
 * parcel with shared caches.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import app.collection.LookupMap;

import java.lang.reflect.Method;

public class ParcelStream extends ParcelBase
{
    public final String prefix;
    /**
     * Maps a key to the parcel position of its entry's length placeholder until closeEntry fills
     * it in.
     */
    public final SparseIntArray positions;
    public final Parcel parcel;
    public final int dataStart;
    public final int dataEnd;
    public int pendingPosition;
    public int readOffset;
    public int currentKey;

    public ParcelStream(final Parcel parcel) {
        // Covers the parcel from its current position to its data size, with an empty prefix and
        // new caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new LookupMap<String, Method>(), new LookupMap<String, Method>(), new LookupMap<String, Class>());
    }

    public ParcelStream(final Parcel parcel, final int n, final int n2, final String s, final LookupMap<String, Method> lookupMap, final LookupMap<String, Method> lookupMap2, final LookupMap<String, Class> lookupMap3) {
        super(lookupMap, lookupMap2, lookupMap3);
        this.positions = new SparseIntArray();
        this.pendingPosition = -1;
        this.readOffset = 0;
        this.currentKey = -1;
        this.parcel = parcel;
        this.dataStart = n;
        this.dataEnd = n2;
        this.readOffset = this.dataStart;
        this.prefix = s;
    }

    @Override
    public ParcelBase createChild() {
        // If no entry has been read yet, the child ends at this stream's end; otherwise it ends at
        // readOffset, which seekKey left at the end of the current entry.
        return new ParcelStream(this.parcel, this.parcel.dataPosition(), (this.readOffset == this.dataStart) ? this.dataEnd : this.readOffset, this.prefix + "  ", this.methodCache, this.staticCache, this.classCache);
    }

    @Override
    public void beginEntry(final int pendingPosition) {
        this.closeEntry();
        this.pendingPosition = pendingPosition;
        this.positions.put(pendingPosition, this.parcel.dataPosition());
        // Zero holds the place of the length until closeEntry replaces it.
        this.parcel.writeInt(0);
        this.parcel.writeInt(pendingPosition);
    }

    @Override
    public void closeEntry() {
        final int pendingPosition = this.pendingPosition;
        if (pendingPosition >= 0) {
            final int value = this.positions.get(pendingPosition);
            final int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(value);
            // The stored length counts from the placeholder, so it includes the 8 header bytes. An
            // entry with one int of data records 12, which matches how seekKey adds it to
            // readOffset.
            this.parcel.writeInt(dataPosition - value);
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public byte[] readBytes() {
        final int int1 = this.parcel.readInt();
        byte[] array;
        // A negative length, which writeBytes writes for null, reads back as null.
        if (int1 < 0) {
            array = null;
        }
        else {
            array = new byte[int1];
            this.parcel.readByteArray(array);
        }
        return array;
    }

    @Override
    public CharSequence readCharSequence() {
        return (CharSequence)TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public boolean seekKey(final int n) {
        while (true) {
            final int readOffset = this.readOffset;
            if (readOffset >= this.dataEnd) {
                break;
            }
            if (this.currentKey == n) {
                return true;
            }
            // Keys are compared as decimal strings, so the walk stops once it passes the target in
            // that order. From the start key -1, "-1" sorts before "5" and the walk goes on, and
            // "10" sorts before "9".
            if (String.valueOf(this.currentKey).compareTo(String.valueOf(n)) > 0) {
                return false;
            }
            this.parcel.setDataPosition(this.readOffset);
            final int int1 = this.parcel.readInt();
            // After the key is read, the parcel sits at the entry's data, where the caller reads
            // next.
            this.currentKey = this.parcel.readInt();
            this.readOffset += int1;
        }
        return this.currentKey == n && true;
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return this.parcel.readParcelable(ParcelStream.class.getClassLoader());
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public void writeBoolean(final boolean b) {
        // Stores true as 1 and false as 0; readBoolean treats any nonzero int as true.
        this.parcel.writeInt((int)(b ? 1 : 0));
    }

    @Override
    public void writeBytes(final byte[] array) {
        if (array != null) {
            this.parcel.writeInt(array.length);
            this.parcel.writeByteArray(array);
        }
        else {
            this.parcel.writeInt(-1);
        }
    }

    @Override
    public void writeCharSequence(final CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public void writeInt(final int n) {
        this.parcel.writeInt(n);
    }

    @Override
    public void writeParcelable(final Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(final String s) {
        this.parcel.writeString(s);
    }
}
