package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResultCreator implements Parcelable.Creator<SignInResult> {
    @Override
    public final SignInResult createFromParcel(Parcel parcel) {
        int b = SafeParcelReader.x(parcel);
        int i = 0;
        Intent intent = null;
        int i2 = 0;
        while (parcel.dataPosition() < b) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case '\u0001':
                    i = SafeParcelReader.s(parcel, readInt);
                    break;
                case '\u0002':
                    i2 = SafeParcelReader.s(parcel, readInt);
                    break;
                case '\u0003':
                    intent = SafeParcelReader.e(parcel, readInt, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.w(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.k(parcel, b);
        return new SignInResult(i, i2, intent);
    }

    @Override
    public final SignInResult[] newArray(int i) {
        return new SignInResult[i];
    }
}
