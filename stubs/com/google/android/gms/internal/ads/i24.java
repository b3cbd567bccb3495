// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a provider map builder.
package com.google.android.gms.internal.ads;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class i24 {
    private final Map<it2, t24> map;

    i24(int size) {
        map = new LinkedHashMap<it2, t24>(size);
    }

    public void b(it2 key, t24 provider) {
        map.put(key, provider);
    }

    /** @return a provider of the map of providers */
    public t24 c() {
        final Map<it2, t24> built = Collections.unmodifiableMap(new LinkedHashMap<it2, t24>(map));
        return () -> built;
    }
}
