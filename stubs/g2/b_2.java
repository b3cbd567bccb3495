// Stand-in for the Google Play services object wrapper (not rebuilt here): it carries an object
// across a remote call.
package g2;

public final class b_2 {
    private final Object wrapped;

    private b_2(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static b_2 Y0(Object object) {
        return new b_2(object);
    }
}
