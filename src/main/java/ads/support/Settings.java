/*
 * Immutable holder for the five values a parcel yields; every field is final and is set once by
 * the constructor.
 */
package ads.support;

/**
 * The five values that SettingsCreator reads from a parcel.
 */
public final class Settings {

    public final String stringField;
    public final int intField;
    public final int intField2;
    public final boolean boolField;
    public final boolean boolField2;

    /**
     * The test expects parcel field ids 2 to 6 to land here in argument order.
     */
    public Settings(String stringField, int intField, int intField2, boolean boolField, boolean boolField2) {
        this.stringField = stringField;
        this.intField = intField;
        this.intField2 = intField2;
        this.boolField = boolField;
        this.boolField2 = boolField2;
    }
}
