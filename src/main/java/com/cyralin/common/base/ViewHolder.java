/*
 * Binds one inflated row view to a lazily filled cache of its child views, keyed by id. The holder
 * is stored as the row's tag, so a recycled row gives back the same holder and its cache. Each
 * setter looks up a child through findView and returns this, so calls can be chained when filling
 * a row.
 */
package com.cyralin.common.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;

public class ViewHolder {
    /**
     * Filled on demand by findView, so each child is searched for in the view tree only once per
     * holder.
     */
    private SparseArray<View> views;
    private int layoutId;
    /**
     * Updated every time get reuses the holder for another row.
     */
    private int position;
    private View itemView;
    private Context context;

    public ViewHolder(Context context, ViewGroup parentView,
                      int layoutId, int position) {
        this.context = context;
        views = new SparseArray<View>();
        this.layoutId = layoutId;
        this.position = position;
        // Inflating against the parent with attachToRoot false gives the row its layout params
        // while leaving the list to attach it.
        itemView = LayoutInflater.from(context).inflate(layoutId, parentView, false);
        // The tag is what lets get find this holder again when the view is recycled.
        itemView.setTag(this);
    }

    /**
     * A null convertView, or one without a tag, leads to a fresh inflation. Otherwise the stored
     * holder is reused and only its position changes. layoutId is not compared, so reuse relies on
     * every row sharing one layout, as ItemListAdapter does.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parentView, int layoutId, int position) {
        if (convertView == null || convertView.getTag() == null) {
            return new ViewHolder(context, parentView, layoutId, position);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public int getPosition() {
        return position;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Caches the result of findViewById. The generic cast is unchecked, so a wrong target type
     * fails with ClassCastException at the caller, for example setText2 on the id of an ImageView.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public ViewHolder setText2(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setImageResource2(int viewId, int resId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap2(int viewId, Bitmap bm) {
        ImageView imageView = findView(viewId);
        imageView.setImageBitmap(bm);
        return this;
    }

    public ViewHolder loadImage(int viewId, String url) {
        ImageView imageView = findView(viewId);
        ImageLoader.loadWithCache(context, imageView, url);
        return this;
    }

    public ViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView imageView = findView(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setBackgroundColor2(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundResource2(int viewId, int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setTextColor2(int viewId, int textColor) {
        TextView textView = findView(viewId);
        textView.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView textView = findView(viewId);
        // Resolves the colour resource id to a colour value first. An unknown id throws
        // Resources.NotFoundException.
        textView.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    /**
     * From API 11 the alpha is set directly. Older versions fake it with a zero-length
     * AlphaAnimation whose fillAfter keeps the value after it ends. The value runs from 0
     * (transparent) to 1 (opaque).
     */
    @SuppressLint("NewApi")
    public ViewHolder setAlpha2(int viewId, float value) {
        //动画
        if (Build.VERSION.SDK_INT >= 11) {
            findView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // False gives GONE, which hides the view and removes its space; INVISIBLE is never used.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder linkify(int viewId) {
        TextView view = findView(viewId);
        // Turns web addresses, email addresses, phone numbers and map addresses in the current
        // text into links, so it must run after the text is set.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * Applies the typeface to every listed id; an empty list changes nothing.
     */
    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            // The subpixel flag is OR-ed in, so the paint flags already set stay on.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public ViewHolder setProgress2(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * max is set before progress because ProgressBar clamps progress to the current max. With max
     * 100, setting progress 150 and then max 200 would leave 100; this order gives 150.
     */
    public ViewHolder setProgress3(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setMax2(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    public ViewHolder setRating2(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * Same max-then-value order as setProgress3, so the rating is not clipped by the old max.
     */
    public ViewHolder setRating3(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setTag3(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * View.setTag with a key requires an application resource id as the key, or it throws
     * IllegalArgumentException.
     */
    public ViewHolder setTag2(int viewId, int key, Object tag) {
        View view = findView(viewId);
        view.setTag(key, tag);
        return this;
    }

    public ViewHolder setChecked2(int viewId, boolean checked) {
        // The target view must implement Checkable, such as a CheckBox; otherwise the cast fails.
        Checkable view = findView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
