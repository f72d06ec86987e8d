package ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' AdView (banner): no ad ever fills, so it stays empty.
 */
public class AdView extends FrameLayout {

    public String adUnitId;
    public AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Requests a banner; none ever fills, so nothing is added to the view. */
    public void loadAd(AdRequest adRequest) {
    }
}
