package dortanex.tech.unfiled;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a banner waterfall shows its ad in; the app adds it to its layout.
 */
public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }
}
