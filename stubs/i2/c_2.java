// Stand-in for the Google Play Games entry points (not rebuilt here): unlocks and scores are
// written to the log, and the two screens are plain Intents.
package i2;

import android.content.Intent;
import android.util.Log;

import v1.e_2;

public final class c_2 {
    /** The games API and its scope, handed to the client builder. */
    public static final String d = "games";
    public static final String a = "games.scope";

    public static final Achievements f = new Achievements();
    public static final Leaderboards h = new Leaderboards();

    public static final class Achievements {
        /**
         * Only logs here; Play Games would send unlocks and scores to its servers.
         */
        public void a(e_2 client, String id) {
            Log.i("Games", "unlock achievement " + id);
        }

        public Intent b(e_2 client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }

    public static final class Leaderboards {
        public void a(e_2 client, String id, long score) {
            Log.i("Games", "submit score " + score + " to " + id);
        }

        public Intent b(e_2 client, String id, int timeSpan, int collection) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                    .putExtra("leaderboard", id)
                    .putExtra("timeSpan", timeSpan)
                    .putExtra("collection", collection);
        }
    }
}
