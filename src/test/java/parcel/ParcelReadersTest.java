/*
 * Tests ScopeCreator and StatusCreator on parcels written by hand. The begin and end helpers write
 * an object or field header whose size is patched in afterwards, writeInt uses the short header
 * with the size in the high bits, and each test rewinds the parcel before reading. The tests check
 * field order, skipping of unknown ids, default values, and failure when a size runs past the
 * data.
 */
package parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Parcel;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParcelReadersTest {
    /**
     * Each test gets its own parcel, since JUnit creates a new instance for every test.
     */
    Parcel parcel = Parcel.obtain();

    /** Writes a long header (0xFFFF size marker, then a size to patch) and returns where the data starts. */
    int begin(int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Patches the size slot 4 bytes before start with the number of bytes written since, then
     * moves back to the end.
     */
    void end(int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** Writes an int field with a short header: size 4 in the high 16 bits. */
    void writeInt(int id, int value) {
        parcel.writeInt(4 << 16 | id);
        parcel.writeInt(value);
    }

    /**
     * Strings take a long header because their length varies.
     */
    void writeString(int id, String value) {
        int start = begin(id);
        parcel.writeString(value);
        end(start);
    }

    @Test
    public void scopeFieldsAreReadInAnyOrderAndUnknownOnesSkipped() {
        // The fields come out of id order, with unknown ids 7 and 9 among them.
        int object = begin(20293);
        writeString(2, "https://www.googleapis.com/auth/drive");
        writeInt(7, 99);
        writeString(9, "unknown");
        writeInt(1, 3);
        end(object);
        parcel.setDataPosition(0);

        Scope scope = (Scope) new ScopeCreator().createFromParcel(parcel);

        assertEquals(3, scope.versionCode);
        assertEquals("https://www.googleapis.com/auth/drive", scope.scopeUri);
        // Reading stops exactly at the object's end, so the unknown fields were skipped by their
        // sizes.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void statusTakesField1000AsVersionAndField1AsCode() {
        PendingIntent intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("retry"), PendingIntent.FLAG_IMMUTABLE);
        int object = begin(20293);
        writeInt(1, 16);
        // The pending intent goes in as field 3, written by its own writeToParcel inside a long
        // header.
        int field = begin(3);
        intent.writeToParcel(parcel, 0);
        end(field);
        // Field 1000, written after field 3, must still be read as the version.
        writeInt(1000, 1);
        writeString(2, "canceled");
        end(object);
        parcel.setDataPosition(0);

        Status status = (Status) new StatusCreator().createFromParcel(parcel);

        assertEquals(1, status.versionCode);
        assertEquals(16, status.statusCode);
        assertEquals("canceled", status.statusMessage);
        assertEquals(intent, status.pendingIntent);
    }

    @Test
    public void absentStatusFieldsKeepTheirDefaults() {
        int object = begin(20293);
        writeInt(1, 8);
        end(object);
        parcel.setDataPosition(0);

        Status status = (Status) new StatusCreator().createFromParcel(parcel);

        // With field 1000 absent the version stays 0, and there is no message or intent.
        assertEquals(0, status.versionCode);
        assertEquals(8, status.statusCode);
        assertNull(status.statusMessage);
        assertNull(status.pendingIntent);
    }

    @Test
    public void aFieldOrObjectRunningPastItsEndFails() {
        int object = begin(20293);
        writeInt(1, 3);
        end(object);
        // The header claims 6 bytes, but the int field takes 8.
        parcel.setDataPosition(object - 4);
        parcel.writeInt(6);
        parcel.setDataPosition(0);

        // A field running past its object's end must fail.
        assertThrows(BadParcelableException.class, () -> new ScopeCreator().createFromParcel(parcel));

        // An object claiming 40 bytes when only one int field follows.
        parcel.setDataPosition(object - 4);
        parcel.writeInt(40);
        parcel.setDataPosition(0);

        // An object running past the parcel's data must fail as well.
        assertThrows(BadParcelableException.class, () -> new ScopeCreator().createFromParcel(parcel));
    }
}
