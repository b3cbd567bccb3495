/*
 * Builds a graph of t24 providers from an ap0 component source and an fi2 input, then uses them to
 * assemble two kf2 results. The constructor creates each provider once, in dependency order, so
 * later providers can take earlier fields as arguments; c() and d() return values from two of
 * them. b() builds its signals directly, calling the shared ap0 providers and the fi2 getters at
 * call time. a() passes most signal sources as e24.a wrappers of the stored providers. Both
 * methods share the static executor bg0.a, the dv2 from d and the R provider of ap0.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Component that wires the signal providers and signal collectors.
 */
final class oo0
        extends bg2 {
    /**
     * Component source that a() and b() query again on each call for context, scheduler and other
     * shared values.
     */
    private final ap0 b;

    private final oo0 c = this;

    /**
     * Input source whose a(), b(), c(), d() and f() getters feed the signals; these are read again
     * on each call rather than cached.
     */
    private final fi2 a;

    private final t24 d;
    private final t24 e;

    private final t24 f;
    private final t24 g;

    private final t24 h;
    private final t24 i;

    private final t24 j;
    private final t24 k;

    private final t24 l;
    private final t24 m;

    private final t24 n;
    private final t24 o;

    private final t24 p;
    private final t24 q;

    private final t24 r;
    private final t24 s;

    private final t24 t;
    private final t24 u;

    private final t24 v;
    private final t24 w;

    private final t24 x;
    private final t24 y;

    private final t24 z;
    private final t24 A;

    private final t24 B;

    /**
     * Order matters here: each final field read in this constructor, such as this.e inside the h
     * provider, must be assigned above its first use, or the later constructor receives null.
     */
    oo0(ap0 components, fi2 signalsInputs, no0 urlModules) {
        this.b = components;
        this.a = signalsInputs;

        t24 sourceProvider = ap0.q0(components);
        // d backs both d() and the dv2 handed to each kf2 result built by a() and b().
        this.d = e24.c(new ev2(sourceProvider));

        // e, f and g are kept as fields because h reads all three and q reads g again.
        this.e = new hi2(signalsInputs);

        this.f = new ii2(signalsInputs);

        this.g = new ki2(signalsInputs);

        rs0 signalFactory = qs0.a();

        t24 baseProvider = ap0.p0(components);

        t24 schedulerProvider = ap0.D0(components);
        this.h = new ag2(signalFactory, baseProvider, schedulerProvider, is2.a(), this.e, this.f, this.g);

        // i is shared by j, k, m, q and r.
        this.i = new gi2(signalsInputs);

        zn0 adFactory = yn0.a();
        this.j = new xg2(adFactory, ap0.p0(components), this.i, is2.a());

        this.k = new ih2(
                qs0.a(), this.e, ap0.p0(components), ap0.m0(components), ap0.D0(components), is2.a(), this.i);

        this.l = new mh2(js0.a(), is2.a(), ap0.p0(components));

        this.m = new th2(ls0.a(), is2.a(), this.i);

        this.n = new ei2(os0.a(), ap0.D0(components), ap0.p0(components));

        this.o = new aj2(is2.a());

        this.p = new ji2(signalsInputs);

        this.q = new wi2(
                ap0.m0(components), this.p, this.g, ss0.a(), is2.a(), this.i, ap0.D0(components));

        this.r = new ch2(
                this.i, hs0.a(), ap0.m0(components), ap0.D0(components), is2.a());

        this.s = new li2(signalsInputs);

        // The four providers t to w go into x under the keys GMS_SIGNALS, BUILD_URL, HTTP and
        // PRE_PROCESS, and y then takes that map together with s.
        this.t = e24.c(pm1.a());

        this.u = e24.c(mm1.a());

        this.v = e24.c(rm1.a());

        this.w = e24.c(tm1.a());
        i24 providerMap = j24.c(4);
        providerMap.b(it2.GMS_SIGNALS, this.t);
        providerMap.b(it2.BUILD_URL, this.u);
        providerMap.b(it2.HTTP, this.v);
        providerMap.b(it2.PRE_PROCESS, this.w);
        this.x = providerMap.c();

        this.y = e24.c(
                new um1(this.s, ap0.p0(components), is2.a(), this.x));

        // z is a set built from y alone; A wraps z, and A in turn feeds B, the provider behind
        // c().
        p24 providerSet = q24.a(0, 1);
        providerSet.a(this.y);
        this.z = providerSet.c();

        this.A = new st2(this.z);

        this.B = e24.c(
                new rt2(
                        is2.a(),
                        ap0.D0(components),
                        this.A));
    }

    @Override
    public final pt2 c() {
        return (pt2) this.B.b();
    }

    @Override
    public final dv2 d() {
        return (dv2) this.d.b();
    }

    /**
     * Gathers twelve signals, six named ones and six in moreSignals, then wraps them with the
     * context, the executor, the dv2 from d and the R value from ap0.
     */
    @Override
    public final kf2 b() {
        // Context and scheduler are fetched from the ap0 providers again for each signal instead
        // of being reused, so each signal gets whatever the provider returns at that point.
        Context context = ap0.D(this.b).a();
        n24.b(context);
        kc3 executor = bg0.a;
        n24.b(executor);
        je0 requestInfo = new je0();
        n24.b(executor);
        String inputName = this.a.c();
        n24.b(inputName);
        // stringSignal combines rh2 with a fresh je0, the shared executor and the fi2 name; the -1
        // argument is passed through unchanged.
        hf2 stringSignal = oi2.a(
                new rh2(requestInfo, executor, inputName),
                fd2.a(),
                (ScheduledExecutorService) ap0.D0(this.b).b(),
                -1);

        s70 contextDependency = new s70();
        ScheduledExecutorService scheduler = (ScheduledExecutorService) ap0.D0(this.b).b();
        Context signalContext = ap0.D(this.b).a();
        n24.b(signalContext);
        hf2 contextSignal = oi2.b(
                new ci2(contextDependency, scheduler, signalContext),
                (ScheduledExecutorService) ap0.D0(this.b).b());

        me0 requestDependency = new me0();
        signalContext = ap0.D(this.b).a();
        n24.b(signalContext);
        scheduler = (ScheduledExecutorService) ap0.D0(this.b).b();
        n24.b(executor);
        fi2 input = this.a;
        // requestSignals wraps ag2.a, built from a fresh me0, the context, the scheduler, the
        // executor and three values taken from the fi2 input.
        hf2 requestSignals = pi2.a(
                ag2.a(
                        requestDependency,
                        signalContext,
                        scheduler,
                        executor,
                        input.a(),
                        ii2.c(input),
                        ki2.c(this.a)),
                (ScheduledExecutorService) ap0.D0(this.b).b());

        n24.b(executor);
        hf2 executorSignal = oi2.c(
                new yi2(executor),
                (ScheduledExecutorService) ap0.D0(this.b).b());
        mi2 constantSignal = mi2.a;
        signalContext = ap0.D(this.b).a();
        n24.b(signalContext);
        inputName = this.a.c();
        n24.b(inputName);
        n24.b(executor);
        vg2 namedSignal = new vg2(
                null,
                signalContext,
                inputName,
                executor);

        // Slots 1 and 2 reuse e() and f(), which build new instances on each call, so b() and a()
        // never share them.
        hf2[] moreSignals = new hf2[6];
        lm extraDependency = new lm();
        n24.b(executor);
        signalContext = ap0.D(this.b).a();
        n24.b(signalContext);
        moreSignals[0] = new kh2(extraDependency, executor, signalContext);
        moreSignals[1] = f();
        moreSignals[2] = e();
        me0 appDependency = new me0();
        int inputNumber = this.a.a();
        signalContext = ap0.D(this.b).a();
        n24.b(signalContext);
        we0 shared = (we0) ap0.m0(this.b).b();
        scheduler = (ScheduledExecutorService) ap0.D0(this.b).b();
        n24.b(executor);
        inputName = this.a.c();
        n24.b(inputName);
        moreSignals[3] = new gh2(appDependency, inputNumber, signalContext, shared, scheduler, executor, inputName);
        // Slot 4 comes from the P provider of ap0, the same source a() reads as przStats.
        moreSignals[4] = (hf2) ap0.P(this.b).b();
        inputName = this.a.c();
        n24.b(inputName);
        zl lastDependency = new zl();
        shared = (we0) ap0.m0(this.b).b();
        scheduler = (ScheduledExecutorService) ap0.D0(this.b).b();
        n24.b(executor);
        moreSignals[5] = ch2.a(inputName, lastDependency, shared, scheduler, executor);

        o73 signalsSorted = o73.A(stringSignal, contextSignal, requestSignals, executorSignal,
                constantSignal, namedSignal, moreSignals);

        return new kf2(
                context,
                executor,
                signalsSorted,
                (dv2) this.d.b(),
                (rn1) ap0.R(this.b).b());
    }

    /**
     * Returns the kf2 from qi2.a instead of constructing one. Its signals arrive as nine e24.a
     * wrappers of h, j, k, l, m, n, o, q and r, alongside a fresh je0 and ke0, the P value, and
     * new e() and f() results.
     */
    @Override
    public final kf2 a() {
        Context context = ap0.D(this.b).a();
        n24.b(context);
        je0 requestInfo = new je0();
        ke0 requestExtras = new ke0();

        Object przStats = ap0.P(this.b).b();
        eg2 af = e();
        wh2 signalList = f();
        z14 requestSignalsSupplier = e24.a(this.h);

        z14 timeSupplier = e24.a(this.j);
        z14 networkInfoSupplier = e24.a(this.k);
        z14 locationSupplier = e24.a(this.l);

        z14 adRequestSupplier = e24.a(this.m);

        z14 buildInfoSupplier = e24.a(this.n);
        z14 timeval = e24.a(this.o);
        z14 hasPrivateLayout = e24.a(this.q);

        z14 locationProviderSupplier = e24.a(this.r);
        kc3 executor = bg0.a;
        n24.b(executor);
        return qi2.a(context, requestInfo, requestExtras, przStats,
                af,
                signalList,
                requestSignalsSupplier,
                timeSupplier,
                networkInfoSupplier,
                locationSupplier,
                adRequestSupplier,
                buildInfoSupplier,
                timeval,
                hasPrivateLayout,
                locationProviderSupplier,
                executor,
                (dv2) this.d.b(),
                (rn1) ap0.R(this.b).b());
    }

    /**
     * Builds a new eg2 on each call from a fresh me0, the shared executor and the d(), b() and a()
     * values of fi2.
     */
    private eg2 e() {
        me0 source = new me0();
        kc3 executor = bg0.a;
        n24.b(executor);
        return new eg2(source, executor,
                this.a.d(),
                this.a.b(), this.a.a());
    }

    /**
     * Builds a new wh2 on each call around the list that fi2 returns from f(), passed here as
     * returned.
     */
    private wh2 f() {
        zq source = new zq();
        kc3 executor = bg0.a;
        n24.b(executor);
        List list = this.a.f();
        n24.b(list);
        return new wh2(source, executor, list);
    }
}
