package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.os.RemoteException;

/**
 * Ad wrapper that forwards its calls to a remote {@link pl} interface.
 */
public final class ll extends y0.a_2 {

    /**
     * The wrapped remote interface.
     */
    private final pl a;

    /**
     * Listener handed to the remote interface together with the activity.
     */
    private final ml c = new ml();

    /**
     * Set once in the constructor and never read by the methods shown here.
     */
    private final String b;

    /**
     * Creates the wrapper.
     *
     * @param remoteParam the remote interface to be wrapped
     * @param adUnitId the identifier stored with the wrapper
     */
    public ll(pl remoteParam, String adUnitId) {
        this.a = remoteParam;
        this.b = adUnitId;
    }

    /**
     * Builds the result from the remote interface; uses null when the remote call fails.
     *
     * @return the built result
     */
    @Override
    public final w0.t_2 a() {
        // Stays null when the remote call throws, so the result is still built rather than the
        // exception reaching the caller.
        e1.m2_2 remoteContentCallback = null;
        try {
            remoteContentCallback = this.a.e();
        } catch (RemoteException e) {
            // A failed remote call is only logged; the caller gets a result built from null
            // instead of an exception.
            mf0.i("#007 Could not call remote method.", e);
        }
        return w0.t_2.e(remoteContentCallback);
    }

    /**
     * Forwards the activity to the remote interface.
     *
     * @param activity the activity to forward
     */
    @Override
    public final void c(Activity activity) {
        try {
            // The activity is wrapped before it crosses the remote boundary, and the same listener
            // instance is passed on every call.
            this.a.A1(g2.b_2.Y0(activity), this.c);
        } catch (RemoteException e) {
            mf0.i("#007 Could not call remote method.", e);
        }
    }
}
