/*
 * Shows invite pictures as a strip of small selectable pages in a ViewPager. Each page draws its
 * picture either from a remote URL or from a bundled drawable, based on a choice read once from
 * the activity. The selected picture is marked, and taps are reported through
 * OnPictureSelectListener. getItemPosition forces every page to be rebuilt on
 * notifyDataSetChanged, and getPageWidth narrows the pages so several fit on screen at once.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.common.bean.InvitePictureInfo;
import com.cyralin.eastfirst.common.view.activity.InviteShowRewardActivity;

import java.util.List;

public class PictPageAda extends PagerAdapter {
    private List<InvitePictureInfo> pictures;
    private InviteShowRewardActivity activity;
    private LayoutInflater inflater;
    private boolean loadRemote;

    private OnPictureSelectListener listener;

    public interface OnPictureSelectListener {
        void onPictureSelected(InvitePictureInfo invitePictureInfo, int position);
    }

    public PictPageAda(InviteShowRewardActivity activity, List<InvitePictureInfo> pictures) {
        this.pictures = pictures;
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read only once, so a later change in the activity's setting takes effect only for a
        // newly created adapter.
        this.loadRemote = this.activity.useRemotePictures();
    }

    public void setListener(OnPictureSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields an empty pager.
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated against the container so it gets matching layout params, but not attached yet,
        // because addView below attaches it.
        View view = inflater.inflate(R.layout.item_invite_view, container, false);
        final ImageView picture = (ImageView) view.findViewById(R.id.iv_picture);
        final ImageView selectView = (ImageView) view.findViewById(R.id.iv_picture_select);
        final ImageView secondView = (ImageView) view.findViewById(R.id.iv_picture2);

        final InvitePictureInfo info = pictures.get(position);
        // Remote mode loads the bg2 URL and passes invite_picture_small as the fallback drawable.
        // Local mode uses the item's small drawable resource.
        if (loadRemote) {
            String url = info.getBg2();
            ImageLoader.loadWithFallback(activity, picture, url, R.drawable.invite_picture_small);

        } else {
            picture.setImageResource(info.getResDrawableSmall());
        }
        // Selected pages show the marker and the second image. Unselected pages remove the marker
        // with GONE but only hide the second image with INVISIBLE, so that image's space is kept.
        if (info.isSelect()) {
            selectView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.VISIBLE);

        } else {
            selectView.setVisibility(View.GONE);
            secondView.setVisibility(View.INVISIBLE);

        }
        // The listener is optional. position is the pager index captured when this page was built,
        // which stays current because every page is rebuilt on each data change.
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPictureSelected(info, position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and recreate every page on
        // notifyDataSetChanged, which is how a changed isSelect flag gets redrawn.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // This is the fraction of the pager width given to each page. One picture fills it, two
        // take half each, three take a third each, and four or more take 0.3 each, so about 3.3
        // pages are visible and the strip scrolls.
        float size = 1f;
        switch (pictures.size()) {
            case 1:
                size = 1f;
                break;
            case 2:
                size = 0.5f;
                break;
            case 3:
                size = 0.33333333333f;
                break;
            default:
                size = 0.3f;
        }
        return size;
    }
}
