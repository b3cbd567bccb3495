// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): an immutable list.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Collections;

public final class o73 extends ArrayList<hf2> {
    public static o73 A(hf2 a, hf2 b, hf2 c, hf2 d, hf2 e, hf2 f, hf2... more) {
        o73 list = new o73();
        Collections.addAll(list, a, b, c, d, e, f);
        Collections.addAll(list, more);
        return list;
    }
}
