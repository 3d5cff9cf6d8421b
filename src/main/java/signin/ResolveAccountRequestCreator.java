package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import account.AccountInfo;

public final class ResolveAccountRequestCreator implements Parcelable.Creator<ResolveAccountRequest> {
    @Override
    public final ResolveAccountRequest createFromParcel(Parcel parcel) {
        int b = SafeParcelReader.x(parcel);
        int i = 0;
        AccountInfo accountInfo = null;
        while (parcel.dataPosition() < b) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case '\u0001':
                    i = SafeParcelReader.s(parcel, readInt);
                    break;
                case '\u0002':
                    accountInfo = SafeParcelReader.e(parcel, readInt, AccountInfo.CREATOR);
                    break;
                default:
                    SafeParcelReader.w(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.k(parcel, b);
        return new ResolveAccountRequest(i, accountInfo);
    }

    @Override
    public final ResolveAccountRequest[] newArray(int i) {
        return new ResolveAccountRequest[i];
    }
}
