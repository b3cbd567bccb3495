// Stand-in for the Mobile Ads request configuration and its builder (not rebuilt here).
package w0;

import java.util.ArrayList;
import java.util.List;

public class s_2 {
    final List<String> testDeviceIds;

    s_2(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static class a_2 {
        private final List<String> testDeviceIds = new ArrayList<String>();

        public a_2 b(List<String> ids) {
            testDeviceIds.clear();
            testDeviceIds.addAll(ids);
            return this;
        }

        public s_2 a() {
            return new s_2(new ArrayList<String>(testDeviceIds));
        }
    }
}
