/*
 * Parcelable sign-in result with a version, a result code and an optional Intent, written as
 * fields 1, 2 and 3 for SignInResultCreator to read back. getStatus turns the code into a Status.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import parcel.ParcelWriter;
import parcel.ParcelableBase;
import result.Result;

public final class SignInResult extends ParcelableBase implements Result {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    public final int version;
    public int resultCode;
    public Intent intent;

    public SignInResult() {
        // The no-argument form starts at version 2, unlike the request and config types, which
        // default to 1.
        this.version = 2;
        this.resultCode = 0;
        this.intent = null;
    }

    public SignInResult(int i, int i2, Intent intent) {
        this.version = i;
        this.resultCode = i2;
        this.intent = intent;
    }

    @Override
    public final Status getStatus() {
        // Only code 0 yields Status.t, and every other code, negatives included, yields Status.v.
        return this.resultCode == 0 ? Status.t : Status.v;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int a = ParcelWriter.beginHeader(parcel, 20293);
        int i2 = this.version;
        // The low 16 bits of 262145 are 1, the creator's case for the version.
        parcel.writeInt(262145);
        parcel.writeInt(i2);
        i2 = this.resultCode;
        // The low 16 bits of 262146 are 2, the creator's case for the result code.
        parcel.writeInt(262146);
        parcel.writeInt(i2);
        ParcelWriter.writeParcelable(parcel, 3, this.intent, i, false);
        ParcelWriter.finishHeader(parcel, a);
    }
}
