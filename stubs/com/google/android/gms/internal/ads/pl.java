// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): the remote side of an ad.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface pl {
    e1.m2_2 e() throws RemoteException;

    void A1(g2.b_2 activity, ml listener) throws RemoteException;
}
