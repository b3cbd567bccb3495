// Stand-in for the Mobile Ads initialization listener (not rebuilt here).
package c1;

public interface c_2 {
    void a(b_2 initializationStatus);
}
