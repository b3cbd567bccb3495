// Stand-in for the Mobile Ads load error (not rebuilt here).
package w0;

public class l_2 {
}
