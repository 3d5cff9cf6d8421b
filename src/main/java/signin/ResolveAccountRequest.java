/*
 * Parcelable request carrying a version, 1 by default, and an AccountInfo. It writes them as
 * fields 1 and 2, and ResolveAccountRequestCreator reads fields back by those ids.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountInfo;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

public final class ResolveAccountRequest extends ParcelableBase {
    public static final Parcelable.Creator<ResolveAccountRequest> CREATOR = new ResolveAccountRequestCreator();
    public final int version;
    public final AccountInfo accountInfo;

    public ResolveAccountRequest(AccountInfo accountInfo2) {
        this.version = 1;
        this.accountInfo = accountInfo2;
    }

    public ResolveAccountRequest(int i, AccountInfo accountInfo2) {
        this.version = i;
        this.accountInfo = accountInfo2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned here must be handed to finishHeader after every field has been
        // written.
        int a = ParcelWriter.beginHeader(parcel, 20293);
        int i2 = this.version;
        // The low 16 bits of 262145 are 1, the id the creator switches on to read the version.
        parcel.writeInt(262145);
        parcel.writeInt(i2);
        // AccountInfo goes in as field 2.
        ParcelWriter.writeParcelable(parcel, 2, this.accountInfo, i, false);
        ParcelWriter.finishHeader(parcel, a);
    }
}
