/*
 * Feeds a ViewPager with one inflated page per MoreApp in the list, showing the app's name and its
 * icon loaded by Glide. Tapping a page fires an ACTION_VIEW intent for the Google Play details URL
 * built from the app's package name. Each page View is itself the key object the pager tracks,
 * which is why isViewFromObject compares by identity and destroyItem casts the object back to a
 * View to remove it.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import model.MoreApp;

import selvevel.videogif.fullscreen.videomaker.R;

/**
 * The stores' more-apps pager: icon and name of each app; a tap opens its store page.
 */
public class MoreAppPagerAdapter extends PagerAdapter {
    public Activity activity;
    public ArrayList<MoreApp> apps;

    public MoreAppPagerAdapter(Activity activity, ArrayList<MoreApp> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MoreApp app = apps.get(position);
        View page = LayoutInflater.from(activity).inflate(R.layout.store_more_app_item, container, false);
        ((TextView) page.findViewById(R.id.store_app_name)).setText(app.name);
        Glide.with(activity).load(app.icon).into((ImageView) page.findViewById(R.id.store_app_icon));
        // app is captured for each page, so a page's listener always opens the package shown on
        // that page, whatever position the pager is at later.
        page.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName))));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
