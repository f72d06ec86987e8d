/*
 * Rebuilds a Status from a safe-parcel by reading the object header for the end position, then
 * looping over field headers until that position is reached. Fields 1, 2 and 3 carry the status
 * code, message and pending intent, field 1000 carries the version code, and any other number is
 * skipped.
 */
package parcel;

import parcel.SafeParcelReader;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator
{
	@Override
	public final Object[] newArray(int n) {
		return new Status[n];
	}

	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		// Absent fields keep these defaults: null intent and message, and 0 for both codes.
		PendingIntent pendingIntent = null;
		String statusMessage = null;
		int end = SafeParcelReader.readHeader(parcel);
		int statusCode = 0;
		int versionCode = 0;
		
		// フィールド番号はヘッダの下位16ビット
		while (parcel.dataPosition() < end)
		{
			int header = parcel.readInt();
			switch (0xFFFF & header)
			{
				default:
					SafeParcelReader.skipField(parcel, header);
					break;
				case 3:
					// The nested PendingIntent is rebuilt through its own platform CREATOR.
					pendingIntent = SafeParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
					break;
				case 2:
					statusMessage = SafeParcelReader.readString(parcel, header);
					break;
				case 1:
					statusCode = SafeParcelReader.readInt(parcel, header);
					break;
				case 1000:
					versionCode = SafeParcelReader.readInt(parcel, header);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new Status(versionCode, statusCode, statusMessage, pendingIntent);
	}

}
