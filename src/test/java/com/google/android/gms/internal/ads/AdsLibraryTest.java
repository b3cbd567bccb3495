/*
 * Checks o00 against parcels built by hand, and ll against a stub remote. field and object lay
 * bytes out as a length-prefixed object of id-tagged fields, so a test can slip in an unknown
 * field or misstate the object's length. Remote records what ll passes to A1 and can be switched
 * to throw RemoteException, so one test covers both forwarding and failure.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.function.Consumer;

/** The four ads-library classes of this project: o00 reads an n00, ll forwards to its remote. */
@RunWith(RobolectricTestRunner.class)
public class AdsLibraryTest {
    /** Writes a field in the layout z1.b_2 reads: header (id, value length), then the value. */
    static void field(Parcel parcel, int id, Consumer<Parcel> value) {
        // A zero placeholder holds the header's place until the value's byte length is known. The
        // position then moves back to patch the header and forward to the value's end, so the next
        // field appends after this one.
        int header = parcel.dataPosition();
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        value.accept(parcel);
        int end = parcel.dataPosition();
        parcel.setDataPosition(header);
        // Shift binds tighter than |, so the id fills the low 16 bits and the length the high
        // ones. An 8-byte value under id 9 gives 9 | 8 << 16 = 524297.
        parcel.writeInt(id | (end - start) << 16);
        parcel.setDataPosition(end);
    }

    /** Writes an object: its length, then its fields; lengthDelta misstates the length. */
    static Parcel object(int lengthDelta, Consumer<Parcel> fields) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(0);
        fields.accept(parcel);
        int end = parcel.dataPosition();
        parcel.setDataPosition(0);
        // The stated length leaves out the 4-byte length word itself. A lengthDelta of -2 makes
        // the object claim two bytes fewer than it holds. Rewinding to 0 lets the reader start at
        // the length.
        parcel.writeInt(end - 4 + lengthDelta);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void readsNameAndBundleSkippingUnknownFields() {
        Bundle extras = new Bundle();
        extras.putString("format", "banner");
        Parcel parcel = object(0, p -> {
            field(p, 1, q -> q.writeString("unit"));
            // o00 does not read field 9, yet the bundle after it is still expected, so an unknown
            // id must be skipped by its stated length.
            field(p, 9, q -> q.writeLong(42L));
            field(p, 2, q -> q.writeBundle(extras));
        });
        n00 ad = (n00) new o00().createFromParcel(parcel);
        assertEquals("unit", ad.a);
        assertEquals("banner", ad.b.getString("format"));

        n00 nameless = (n00) new o00().createFromParcel(object(0, p -> field(p, 2, q -> q.writeBundle(extras))));
        assertNull(nameless.a);
        assertEquals(3, new o00().newArray(3).length);
    }

    @Test
    public void readingPastTheObjectsEndFails() {
        Parcel parcel = object(-2, p -> field(p, 1, q -> q.writeString("unit")));
        assertThrows(BadParcelableException.class, () -> new o00().createFromParcel(parcel));
    }

    static class Remote implements pl {
        boolean failing;
        g2.b_2 activity;
        ml listener;
        final e1.m2_2 info = new e1.m2_2() {};

        @Override
        public e1.m2_2 e() throws RemoteException {
            if (failing) {
                throw new RemoteException("gone");
            }
            return info;
        }

        @Override
        public void A1(g2.b_2 activity, ml listener) throws RemoteException {
            if (failing) {
                throw new RemoteException("gone");
            }
            this.activity = activity;
            this.listener = listener;
        }
    }

    @Test
    public void adForwardsToItsRemoteAndSurvivesAFailingOne() {
        Remote remote = new Remote();
        ll ad = new ll(remote, "unit");
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ad.c(activity);
        ml listener = remote.listener;
        assertNotNull(remote.activity);
        // A second c with the same activity must hand the remote the very same listener object,
        // not a new one.
        ad.c(activity);
        assertSame(listener, remote.listener);
        assertNotNull(ad.a());

        // From here both remote methods throw. c must not fail, a must still return non-null, and
        // exactly two matching log lines with the RemoteException are expected, one per call.
        remote.failing = true;
        ShadowLog.clear();
        ad.c(activity);
        assertNotNull(ad.a());
        assertEquals(2, ShadowLog.getLogs().stream()
                .filter(item -> "#007 Could not call remote method.".equals(item.msg) && item.throwable instanceof RemoteException)
                .count());
    }
}
