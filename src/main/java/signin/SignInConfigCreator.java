package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import account.AccountHolder;
import scope.ApiScope;

public final class SignInConfigCreator implements Parcelable.Creator<SignInConfig> {
    @Override
    public final SignInConfig createFromParcel(Parcel parcel) {
        int b = SafeParcelReader.x(parcel);
        ApiScope account = null;
        AccountHolder extra = null;
        int i = 0;
        while (parcel.dataPosition() < b) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case '\u0001':
                    i = SafeParcelReader.s(parcel, readInt);
                    break;
                case '\u0002':
                    account = SafeParcelReader.e(parcel, readInt, ApiScope.CREATOR);
                    break;
                case '\u0003':
                    extra = SafeParcelReader.e(parcel, readInt, AccountHolder.CREATOR);
                    break;
                default:
                    SafeParcelReader.w(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.k(parcel, b);
        return new SignInConfig(i, account, extra);
    }

    @Override
    public final SignInConfig[] newArray(int i) {
        return new SignInConfig[i];
    }
}
