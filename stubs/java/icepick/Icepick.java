// Stand-in for Icepick (frankiesardo:icepick), written from this project's callers. Without its
// annotation processor no state is bundled, so both calls do nothing.
package icepick;

import android.os.Bundle;

public class Icepick {

    public static void restoreInstanceState(Object target, Bundle state) {
    }

    public static void saveInstanceState(Object target, Bundle state) {
    }
}
