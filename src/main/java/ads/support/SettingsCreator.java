/*
 * Rebuilds a Settings from a Parcel written as a sequence of id-tagged fields. The object header
 * gives the end position, each field header's id picks which local to fill, and the five values
 * then go to the Settings constructor.
 */
package ads.support;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class SettingsCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = ParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults of 0, false and null.
        int intField = 0;
        int intField2 = 0;
        boolean boolField = false;
        boolean boolField2 = false;
        String stringField = null;
        while (parcel.dataPosition() < end) {
            final int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                default: {
                    // Ids other than 2 to 6 are handed to skipUnknownField and otherwise ignored;
                    // a repeated id overwrites the earlier value.
                    ParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 6: {
                    boolField2 = ParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 5: {
                    boolField = ParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 4: {
                    intField2 = ParcelReader.readInt(parcel, header);
                    continue;
                }
                case 3: {
                    intField = ParcelReader.readInt(parcel, header);
                    continue;
                }
                case 2: {
                    stringField = ParcelReader.createString(parcel, header);
                    continue;
                }
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Arguments go in the order of ids 2, 3, 4, 5, 6, not the order the cases appear in the
        // switch.
        return new Settings(stringField, intField, intField2, boolField, boolField2);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new Settings[n];
    }
}
