package parcel;

import parcel.SafeParcelReader;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/**
 * Rebuilds a Status; fields may arrive in any order and unknown ones are skipped, so field order
 * in the switch does not matter.
 */
public final class StatusCreator implements Parcelable.Creator
{
	@Override
	public final Object[] newArray(int n) {
		return new Status[n];
	}

	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		PendingIntent pendingIntent = null;
		String string = null;
		int n = SafeParcelReader.readHeader(parcel);
		int n2 = 0;
		int n3 = 0;
		
		// フィールド番号はヘッダの下位16ビット
		while (parcel.dataPosition() < n)
		{
			int n4 = parcel.readInt();
			int n5 = 0xFFFF & n4;
			switch (n5)
			{
				default:
					SafeParcelReader.skipField(parcel, n4);
					break;
				case 3:
					pendingIntent = SafeParcelReader.readParcelable(parcel, n4, PendingIntent.CREATOR);
					break;
				case 2:
					string = SafeParcelReader.readString(parcel, n4);
					break;
				case 1:
					n2 = SafeParcelReader.readInt(parcel, n4);
					break;
				// Field 1000 fills the first Status constructor argument, while field 1 fills the
				// second; the two ints must not be swapped.
				case 1000:
					n3 = SafeParcelReader.readInt(parcel, n4);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, n);
		// Absent fields keep their defaults: 0 for the ints, null for the message and the intent.
		return new Status(n3, n2, string, pendingIntent);
	}

}
