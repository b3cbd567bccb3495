// Stand-in for the Google Play services connection result (not rebuilt here).
package u1;

public class b_2 {
    private final int code;
    private final String message;

    public b_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + code + ", message=" + message + "}";
    }
}
