/*
 * Builds an n00 from a parcel by looping while the read position is below the bound v. Each step
 * reads a header: case 1 stores a string and case 2 stores a bundle, chosen by m of that header,
 * and any other header goes to u. Fields that never appear stay null.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates {@link n00} instances from a {@link Parcel}.
 */
public final class o00
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int v = z1.b_2.v(parcel);
        String name = null;
        Bundle bundle = null;
        while (parcel.dataPosition() < v) {
            int header = z1.b_2.p(parcel);
            switch (z1.b_2.m(header)) {
                case 1:
                    name = z1.b_2.g(parcel, header);
                    break;
                case 2:
                    bundle = z1.b_2.b(parcel, header);
                    // This continue has the same effect as a break, because nothing follows the
                    // switch inside the loop.
                    continue;
                default:
                    z1.b_2.u(parcel, header);
            }
        }
        z1.b_2.l(parcel, v);
        return new n00(name, bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new n00[size];
    }

}
