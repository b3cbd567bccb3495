// Stand-in for the Mobile Ads ad request and its builder (not rebuilt here).
package w0;

public class f_2 {
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
