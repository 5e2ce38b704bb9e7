package com.cyralin.eastfirst.business.eastlive.presentation.presenters;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.eastlive.data.model.GiftContentBean;

import java.util.List;

/**
 * Binds gift items into rows of a BaseQuickAdapter list. convert hands each row to convertGift.
 * That method blanks rows with shop type 1; other rows get their highlight, name, price and image.
 */
public class GiftListAdapter extends BaseQuickAdapter<GiftContentBean.InfoBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder holder, GiftContentBean.InfoBean data) {
        convertGift(holder, data);
    }

    public GiftListAdapter(int layoutResId, List<GiftContentBean.InfoBean> data) {
        super(layoutResId, data);
    }

    protected void convertGift(BaseViewHolder holder, GiftContentBean.InfoBean info) {
        // Rows with shop type 1 are cleared and return before the normal binding.
        if (info.getShop_type() == 1) {
            // Rows are recycled, so every view is reset here. Otherwise a reused row would keep an
            // earlier gift's text, highlight or image.
            holder.getView(R.id.root).setBackgroundResource(0);
            holder.setText(R.id.tv_gift_name, "");
            holder.setText(R.id.tv_gift_num, "");
            Glide.with(mContext).load(R.drawable.img_default).into((ImageView) holder.getView(R.id.iv_gift_pic));
            return;
        }
        View root = holder.getView(R.id.root);
        // 减去头部数量得到数据中的位置
        int postion = holder.getLayoutPosition() - getHeaderLayoutCount();
        // Both branches set the background, because a recycled row may still carry another item's
        // highlight.
        if (info.isSelectted()) {
            root.setBackgroundResource(R.drawable.abc_ab_share_pack_mtrl_alpha);
        } else {
            root.setBackgroundResource(0);
        }
        holder.setText(R.id.tv_gift_name, info.getShop_name());
        holder.setText(R.id.tv_gift_num, info.getPrice() + "");
        ImageView iv = (ImageView) holder.getView(R.id.iv_gift_pic);
        // The placeholder shows while the image loads. dontAnimate stops the fade when a recycled
        // row gets a new image.
        Glide.with(mContext).load(info.getShop_img()).dontAnimate().placeholder(R.drawable.img_default).into(iv);
    }
}
