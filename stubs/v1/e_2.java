// Stand-in for the Google Play services API client (not rebuilt here): it makes no network calls;
// connecting succeeds at once and reports to the connection callbacks.
package v1;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class e_2 {
    /** Connection callbacks: connected, suspended. */
    public interface b_2 {
        void k0(Bundle connectionHint);

        void c(int cause);
    }

    /** Told when a connection fails. */
    public interface c_2 {
        void M(u1.b_2 result);
    }

    private final b_2 callbacks;
    private boolean connected;

    e_2(b_2 callbacks) {
        this.callbacks = callbacks;
    }

    /** @return whether the client is connected */
    public boolean l() {
        return connected;
    }

    /** @return whether the client is connecting; connecting finishes at once here */
    public boolean m() {
        return false;
    }

    /** Connects and tells the connection callbacks. */
    public void d() {
        // Succeeds at once without the network, unlike Play services, which connects in the
        // background.
        connected = true;
        Log.i("GoogleApiClient", "connected");
        if (callbacks != null) {
            callbacks.k0(null);
        }
    }

    /** Builder of the client. */
    public static class a_2 {
        private FragmentActivity activity;
        private b_2 callbacks;

        public a_2(Context context) {
        }

        /** Manages the client with the activity's life: it connects on start, disconnects on stop. */
        public a_2 f(FragmentActivity activity, c_2 failedListener) {
            // The failure listener is ignored, so no failure is ever reported.
            this.activity = activity;
            return this;
        }

        public a_2 a(Object api) {
            return this;
        }

        public a_2 c(Object scope) {
            return this;
        }

        public a_2 b(b_2 connectionCallbacks) {
            this.callbacks = connectionCallbacks;
            return this;
        }

        public e_2 d() {
            final e_2 client = new e_2(callbacks);
            if (activity != null) {
                activity.getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_START) {
                            client.d();
                        } else if (event == Lifecycle.Event.ON_STOP) {
                            client.connected = false;
                        }
                    }
                });
            }
            return client;
        }
    }
}
