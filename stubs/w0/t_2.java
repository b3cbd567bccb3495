// Stand-in for the Mobile Ads response info (not rebuilt here).
package w0;

public class t_2 {
    private final e1.m2_2 info;

    private t_2(e1.m2_2 info) {
        this.info = info;
    }

    /** Builds the response info from the remote one, which may be null. */
    public static t_2 e(e1.m2_2 info) {
        return new t_2(info);
    }
}
