/*
 * Rebuilds a Scope from a safe-parcel: reads the object header to learn where its fields end, then
 * loops over field headers, keeping field 1 as the version code and field 2 as the scope string
 * and skipping any other number.
 */
package parcel;

import parcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements Parcelable.Creator
{
	@Override
	public final Object[] newArray(int n)
	{
		return new Scope[n];
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		// If field 2 never appears the Scope gets a null string; a missing field 1 leaves the
		// version code at 0.
		String scopeUri = null;
		int end = SafeParcelReader.readHeader(parcel);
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
				case 1:
					versionCode = SafeParcelReader.readInt(parcel, header);
					break;
				case 2:
					scopeUri = SafeParcelReader.readString(parcel, header);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new Scope(versionCode, scopeUri);
	}

}
