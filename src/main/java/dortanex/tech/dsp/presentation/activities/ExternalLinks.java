/*
 * Opens a URL outside the SDK with an ACTION_VIEW intent. The outer class and its nested Opener
 * only hold that static helper and cannot be instantiated.
 */
package dortanex.tech.dsp.presentation.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class ExternalLinks {
    private ExternalLinks() {
    }

    public static final class Opener {
        private Opener() {
        }

        /**
         * Opens the link in another app, such as the browser; true when one took it.
         */
        public static boolean open(Context context, String url) {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
