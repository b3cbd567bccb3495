// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a provider set builder.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class p24 {
    private final List<t24> providers = new ArrayList<t24>();

    public void a(t24 provider) {
        providers.add(provider);
    }

    /** @return a provider of the set of the providers' values */
    public t24 c() {
        final List<t24> built = new ArrayList<t24>(providers);
        return () -> {
            Set<Object> values = new LinkedHashSet<Object>();
            for (t24 provider : built) {
                values.add(provider.b());
            }
            return values;
        };
    }
}
