/*
 * Pages a ViewPager through activity images, one page per ActivityEntity. Each page is inflated on
 * demand, its image is loaded from the entity's URL with a placeholder drawable, and it is sized
 * to a fixed share of the screen width. A tap hands the entity to itemClickListener. Pages are
 * keyed by their own root view, which destroyItem removes again.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.common.domain.model.ActivityEntity;
import com.cyralin.eastfirst.common.view.ActionClickListener;

import java.util.List;

public class ImageGalleryActivityAdapter extends PagerAdapter {
    List<ActivityEntity> activities;

    LayoutInflater inflater;

    Context context;

    View.OnClickListener clickListener;

    private ActionClickListener itemClickListener;


    // 图片宽度占屏幕宽度的比例，以及图片的宽高比
    private static final float IMAGE_WIDTH_RATIO = 0.7f;
    private static final float IMAGE_HEIGHT_RATIO = 0.7f;


    public ImageGalleryActivityAdapter(Context context, List<ActivityEntity> activities) {
        this.activities = activities;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final ActivityEntity activity = activities.get(position);
        ImageHolder holder = new ImageHolder();
        View itemView = inflater
                .inflate(R.layout.item_imggalleryactivity, null);
        holder.image = (ImageView) itemView.findViewById(R.id.img);

        String img = activity.getImg();
        ImageLoader.loadAnimatedPlaceholder(context, holder.image, img, R.drawable.defalut_act);

        // itemClickListener must be set before any page is tapped, because this handler calls it
        // without a null check.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onClick(v, activity);
            }
        });

        // The width is 70% of the screen, and the height is that width divided by 0.7. For
        // example, a 1080 px wide screen gives an image 756 px wide and 1080 px tall.
        int width = (int) (DeviceUtils.getScreenWidth(context) * IMAGE_WIDTH_RATIO);
        // This cast assumes the image sits directly inside a RelativeLayout. The params object is
        // edited in place before the page is attached, so the new size applies on its first
        // layout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        lp.height = (int) (width / IMAGE_HEIGHT_RATIO);
        lp.width = width;
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the page root.
        container.addView(itemView, -1, -2);
        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemClickListener(ActionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ImageHolder {
        public ImageView image;
    }
}
