package com.cyralin.eastfirst.business.eastlive.presentation.presenters;

import android.view.View;
import android.widget.ImageView;

import com.a.a.a.a.c_2;
import com.a.a.a.a.e_2;
import com.bumptech.glide.l;
import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.eastlive.data.model.GiftContentBean;

import java.util.List;

public class GiftListAdapter extends c_2<GiftContentBean.InfoBean, e_2> {
    @Override
    protected void b(e_2 holder, GiftContentBean.InfoBean data) {
        convertGift(holder, data);
    }

    public GiftListAdapter(int layoutResId, List<GiftContentBean.InfoBean> data) {
        super(layoutResId, data);
    }

    protected void convertGift(e_2 holder, GiftContentBean.InfoBean info) {
        // Rows with shop type 1 return before any binding, so a recycled row keeps whatever it
        // last showed.
        if (info.getShop_type() == 1)
            return;
        View root = holder.d(R.id.root);
        // 减去头部数量得到数据中的位置
        int postion = holder.getLayoutPosition() - l();
        // The background is reset to 0 for unselected rows so a recycled row does not keep a
        // highlight.
        if (info.isSelectted()) {
            root.setBackgroundResource(com.facebook.R.drawable.abc_ab_share_pack_mtrl_alpha);
        } else {
            root.setBackgroundResource(0);
        }
        holder.a(R.id.tv_gift_name, info.getShop_name());
        holder.a(R.id.tv_gift_num, info.getPrice() + "");
        ImageView iv = (ImageView) holder.d(R.id.iv_gift_pic);
        l.c(b).a(info.getShop_img()).g().j(R.drawable.img_default).a(iv);
    }
}
