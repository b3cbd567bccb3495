// Stand-in for the Mobile Ads request configuration and its builder (not rebuilt here).
package w0;

import java.util.List;

public class s_2 {
    public static class a_2 {
        public a_2 b(List<String> testDeviceIds) {
            return this;
        }

        public s_2 a() {
            return new s_2();
        }
    }
}
