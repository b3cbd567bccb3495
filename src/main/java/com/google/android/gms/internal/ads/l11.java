/*
 * Declares four no-argument accessors, each returning a distinct type.
 */
package com.google.android.gms.internal.ads;

public interface l11 {

    rl2 e();

    ip2 f();

    dv2 h();

    gz0 b();

}
