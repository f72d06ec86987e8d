package parcel;

import parcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

/**
 * Rebuilds a Scope from its parcelled fields; unknown fields are skipped.
 */
public final class ScopeCreator implements Parcelable.Creator
{
	@Override
	public final Object[] newArray(int n)
	{
		return new Scope[n];
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		String string = null;
		// The returned value is the end position of this object's data, used as the loop bound and
		// the final end check.
		int n = SafeParcelReader.readHeader(parcel);
		int n2 = 0;
		// フィールド番号はヘッダの下位16ビット
		while (parcel.dataPosition() < n)
		{
			int n3 = parcel.readInt();
			// The field number is the low 16 bits of the field header; the whole header is still
			// passed on so the helper can find the field size.
			switch (0xFFFF & n3)
			{
				default:
					SafeParcelReader.skipField(parcel, n3);
					break;
				case 1:
					// Field 1 stays 0 and field 2 stays null when absent from the parcel.
					n2 = SafeParcelReader.readInt(parcel, n3);
					break;
				case 2:
					string = SafeParcelReader.readString(parcel, n3);
			}
		}
		// Reading must stop exactly at the end recorded in the header.
		SafeParcelReader.ensureAtEnd(parcel, n);
		return new Scope(n2, string);
	}

}
