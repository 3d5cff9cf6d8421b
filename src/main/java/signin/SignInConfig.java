/*
 * Parcelable config holding a version, an ApiScope and an optional AccountHolder. They are written
 * as fields 1, 2 and 3, the ids SignInConfigCreator switches on when reading. The no-argument form
 * uses version 1, a new ApiScope built from 8 and null, and no AccountHolder.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountHolder;
import scope.ApiScope;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

public final class SignInConfig extends ParcelableBase {
    public static final Parcelable.Creator<SignInConfig> CREATOR = new SignInConfigCreator();
    public final ApiScope account;
    public final AccountHolder extra;
    public final int version;

    public SignInConfig() {
        ApiScope account = new ApiScope(8, null);
        this.version = 1;
        this.account = account;
        this.extra = null;
    }

    public SignInConfig(int i, ApiScope account, AccountHolder accountHolder) {
        this.version = i;
        this.account = account;
        this.extra = accountHolder;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int a = ParcelWriter.beginHeader(parcel, 20293);
        int i2 = this.version;
        // The low 16 bits of 262145 are 1, the creator's id for the version.
        parcel.writeInt(262145);
        parcel.writeInt(i2);
        ParcelWriter.writeParcelable(parcel, 2, this.account, i, false);
        // extra is null after the no-argument constructor, and it is still passed to
        // writeParcelable as field 3.
        ParcelWriter.writeParcelable(parcel, 3, this.extra, i, false);
        ParcelWriter.finishHeader(parcel, a);
    }
}
