// Stand-in for the Mobile Ads initialization status (not rebuilt here).
package c1;

public class b_2 {
}
