// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a provider that builds its value once and keeps it.
package com.google.android.gms.internal.ads;

public final class e24 implements t24, z14 {
    private final t24 provider;
    private Object value;
    private boolean made;

    private e24(t24 provider) {
        this.provider = provider;
    }

    /** @return a provider that keeps the first value */
    public static t24 c(t24 provider) {
        return new e24(provider);
    }

    /** @return a lazy value, made on first use */
    public static z14 a(t24 provider) {
        return new e24(provider);
    }

    @Override
    public synchronized Object b() {
        if (!made) {
            value = provider.b();
            made = true;
        }
        return value;
    }
}
