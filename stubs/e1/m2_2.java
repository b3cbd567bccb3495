// Stand-in for the Mobile Ads remote response info (not rebuilt here).
package e1;

public interface m2_2 {
}
