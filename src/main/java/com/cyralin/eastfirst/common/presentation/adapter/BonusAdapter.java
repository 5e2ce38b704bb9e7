/*
 * Feeds a ListView with a user's bonus history: one row per BonusDetailInfo, followed by a footer
 * row that drives paging. New batches come in through updateDetails, which appends to or replaces
 * the shared details list and recomputes hasMore from the size of that batch. getItemViewType
 * keeps the last position for the footer and picks a detail layout from each item's type. Binding
 * the footer while hasMore is set calls loadMoreCallback.onLoadMore. When loadFailed is set, the
 * footer becomes a retry button handled by RetryClickListener.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.hotnews.adapter.NewsListAdapter.NewsLoadMoreListener;
import com.cyralin.eastfirst.common.domain.model.BonusDetailInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.ActionClickListener;
import com.cyralin.eastfirst.common.view.widget.MultiLayoutRadioGroup;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BonusAdapter extends BaseAdapter {
    /**
     * These are view-type ids. They must stay within 0..getViewTypeCount()-1 because ListView uses
     * them to index its recycle bins, and each id selects a different holder class in getView.
     */
    static final int TYPE_SUMMARY = 0;
    static final int TYPE_DETAIL = 1;
    static final int TYPE_LOAD_MORE = 2;
    static final int TYPE_DETAIL_MONEY = 3;
    LayoutInflater inflater;
    /**
     * This is the same list object that was passed to the constructor. updateDetails clears and
     * appends to it in place, so the caller's list changes as well.
     */
    List<BonusDetailInfo> details;
    LoginInfo loginInfo;
    Context context;
    String historyBonus;
    /**
     * getView calls this when the footer is bound while hasMore is set, and RetryClickListener
     * calls it on a retry tap. Neither checks it for null, so it must be set before the footer can
     * be bound.
     */
    NewsLoadMoreListener loadMoreCallback;
    /**
     * When true, the footer shows an error text and becomes a retry button. This flag takes
     * precedence over hasMore in getView.
     */
    boolean loadFailed = false;

    private ActionClickListener itemClickListener;


    public void setLoadMoreCallback(NewsLoadMoreListener loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    /**
     * True when the most recently supplied batch held more than 5 items, which is taken to mean
     * another page exists. It looks only at that batch, never at the total row count.
     */
    boolean hasMore = false;

    public void setItemClickListener(ActionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * details must be non-null here because its size is read at once. For example, an initial list
     * of 6 items sets hasMore, while a list of 5 or fewer leaves it false.
     */
    public BonusAdapter(Context context, String historyBonus, LoginInfo loginInfo,
                        List<BonusDetailInfo> details) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.historyBonus = historyBonus;
        this.loginInfo = loginInfo;
        this.details = details;
        if (this.details.size() > 5) {
            hasMore = true;
        } else {
            hasMore = false;
        }
    }

    /**
     * With isRefresh the existing rows are dropped first, so a refresh replaces the list instead
     * of appending to it. A null batch adds nothing and clears hasMore, which ends paging. A batch
     * of 6 keeps paging on and a batch of 5 stops it. notifyDataSetChanged rebinds the footer, and
     * that rebind may immediately request the next page.
     */
    public void updateDetails(List<BonusDetailInfo> details, boolean isRefresh) {
        if (isRefresh) {
            this.details.clear();
        }
        if (details != null && details.size() > 5) {
            hasMore = true;
        } else {
            hasMore = false;
        }

        if (details != null) {
            this.details.addAll(details);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra slot is reserved for the footer. With null or empty data the footer is the
        // only row; for example, 3 details give a count of 4 with the footer at position 3.
        return (this.details != null && this.details.size() != 0) ? this.details.size() + 1 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Four ids, 0 to 3, are declared, so the recycler keeps four separate bins.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, so details.get is only reached for positions
        // 0..size-1. Items whose getItemType is 1 use the money layout and all others use the
        // plain detail layout.
        return getCount() - 1 == position ? TYPE_LOAD_MORE : details.get(position).getItemType() == 1 ? TYPE_DETAIL_MONEY : TYPE_DETAIL;
    }

    /**
     * No item objects or ids are exposed: anything asking for an item gets null here, and 0 from
     * getItemId.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Rows are recycled per view type, so a non-null convertView in each branch was built by
        // that same branch and carries the matching holder class in its tag.
        int type = getItemViewType(position);
        if (type == TYPE_LOAD_MORE) {
            LoadMoreHolder holder;
            if (convertView == null) {
                view = inflater.inflate(R.layout.load_more, null);
                holder = new LoadMoreHolder();
                holder.container = view.findViewById(R.id.ll_load_more);
                holder.errorText = (TextView) view.findViewById(R.id.load_more_error_tv);

                view.setTag(holder);
            } else {
                view = convertView;
            }

            holder = (LoadMoreHolder) view.getTag();
            // Theme colors are reapplied on every bind, so a recycled footer follows a night-mode
            // switch.
            if (AppConfig.nightMode) {
                view.setBackgroundResource(R.color.bg_news_night);
                holder.errorText.setTextColor(CommonUtils.getColor3(R.color.font_list_item_title_night));
            } else {
                view.setBackgroundResource(R.color.bg_news_day);
                holder.errorText.setTextColor(CommonUtils.getColor3(R.color.font_list_item_title_day));
            }

            // A failed load wins over hasMore. The loading container is hidden and the whole
            // footer becomes clickable so the user can retry.
            if (loadFailed) {
                holder.container.setVisibility(View.GONE);
                holder.errorText.setVisibility(View.VISIBLE);

                holder.errorText.setText(CommonUtils.getString5(R.string.bonus_load_fai));
                view.setClickable(true);
                view.setEnabled(true);
                view.setOnClickListener(new RetryClickListener(holder));
            } else if (hasMore) {
                holder.container.setVisibility(View.VISIBLE);
                holder.errorText.setVisibility(View.GONE);
                loadMoreCallback.onLoadMore();

                // The footer is disabled so taps on the loading indicator do nothing.
                view.setClickable(false);
                view.setEnabled(false);
            } else {
                // With no further pages, the footer turns into a static end-of-list message that
                // cannot be clicked.
                holder.container.setVisibility(View.GONE);
                holder.errorText.setVisibility(View.VISIBLE);
                holder.errorText.setText(CommonUtils.getString5(R.string.bonus_no_more));

                view.setClickable(false);
                view.setEnabled(false);
            }
        } else if (type == TYPE_SUMMARY) {
            HeaderHolder holder;
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_bonus_first, null);
                holder = new HeaderHolder();
                holder.totalBonus = (TextView) view.findViewById(R.id.total_bonus);
                holder.yesterdayBonus = (TextView) view.findViewById(R.id.yesterday_bonus);
                holder.availableMoney = (TextView) view.findViewById(R.id.aviliable_money);
                holder.ruleView = view.findViewById(R.id.bonus_item_rule);
                holder.inviteButton = view.findViewById(R.id.bonus_item_invite_friends);
                holder.totalBonus = (TextView) view.findViewById(R.id.total_bonus);
                holder.historyBonusText = (TextView) view.findViewById(R.id.tv_history_bonus);
                holder.tabGroup = (MultiLayoutRadioGroup) view.findViewById(R.id.radiogroup_bar);
                holder.historyIncomeIcon = (ImageView) view.findViewById(R.id.iv_history_income);
                holder.friendsRewardsIcon = (ImageView) view.findViewById(R.id.im_friends_rewards);
                holder.friendsRewardsInIcon = (ImageView) view.findViewById(R.id.im_friends_rewards_in);
                holder.ruleIcon = (ImageView) view.findViewById(R.id.iv_bonus_rule);
                holder.forwardIcon = (ImageView) view.findViewById(R.id.forward_setting);
                holder.incomeExpensesIcon = (ImageView) view.findViewById(R.id.iv_income_and_expenses);
                holder.inviteEntry = view.findViewById(R.id.bonus_item_invite_friends);

                holder.withdrawLayout = (RelativeLayout) view.findViewById(R.id.withdraw_money);
                holder.withdrawIcon = (ImageView) view.findViewById(R.id.im_withdraw_money);
                holder.line1 = view.findViewById(R.id.view_line1);
                holder.line2 = view.findViewById(R.id.view_line2);

                view.setTag(holder);

            } else {
                view = convertView;
                holder = (HeaderHolder) view.getTag();
            }
            if ("-1".equals(historyBonus)) {
                holder.historyBonusText.setText("--");
            } else {
                holder.historyBonusText.setText(historyBonus);
            }

            if (loginInfo.getBonus() == -1) {
                holder.totalBonus.setText("--");
                holder.availableMoney.setText("--");
            } else {

                try {
                    holder.totalBonus.setText("" + (int) loginInfo.getBonus());
                } catch (Exception e) {
                    holder.totalBonus.setText("--");
                    e.printStackTrace();
                }
                holder.availableMoney.setText(loginInfo.getBonus() / 100.0f + "");
            }

            if (loginInfo.getYesterdaybonus() == -1) {
                holder.yesterdayBonus.setText("--");
            } else {
                try {
                    holder.yesterdayBonus.setText("" + (int) loginInfo.getYesterdaybonus());
                } catch (Exception e) {
                    holder.yesterdayBonus.setText("--");
                    e.printStackTrace();
                }

            }

            if (AppConstants.inviteEnabled) {
                boolean flag = EastnewsPrefs.getBoolean(context, "commission", false);
                if (flag) {
                    holder.inviteEntry.setVisibility(View.VISIBLE);
                } else {
                    holder.inviteEntry.setVisibility(View.GONE);
                }
            } else {
                holder.inviteEntry.setVisibility(View.GONE);
            }

            holder.ruleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v, R.id.bonus_item_rule);
                    }

                }
            });

            if (AppConfig.nightMode) {
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.historyIncomeIcon, 0.4f);
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.friendsRewardsIcon, 0.4f);
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.friendsRewardsInIcon, 0.4f);
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.ruleIcon, 0.4f);
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.forwardIcon, 0.4f);
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.incomeExpensesIcon, 0.4f);
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.withdrawIcon, 0.4f);
                holder.line1.setBackgroundResource(R.color.main_red_night);
                holder.line2.setBackgroundResource(R.color.main_red_night);
            } else {
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.historyIncomeIcon, 1f);
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.friendsRewardsIcon, 1f);
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.friendsRewardsInIcon, 1f);
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.ruleIcon, 1f);
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.forwardIcon, 1f);
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.incomeExpensesIcon, 1f);
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.withdrawIcon, 1f);
                holder.line1.setBackgroundResource(R.color.color_f4f4f4);
                holder.line2.setBackgroundResource(R.color.color_f4f4f4);
            }

            holder.inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v, R.id.bonus_item_invite_friends);
                    }
                }
            });

            holder.withdrawLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        StatisticsReporter.report("127", "");
                        itemClickListener.onClick(v, R.id.withdraw_money);
                    }
                }
            });


            holder.tabGroup
                    .setOnCheckedChangeListener(new MultiLayoutRadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(MultiLayoutRadioGroup group,
                                                     int checkedId) {
                            switch (checkedId) {
                                case R.id.radio_income:
                                    if (itemClickListener != null) {
                                        itemClickListener.onClick(null, R.id.radio_income);
                                    }
                                    break;
                                case R.id.radio_out:
                                    if (itemClickListener != null) {
                                        itemClickListener.onClick(null, R.id.radio_out);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            view.setClickable(false);
            view.setVisibility(View.GONE);
        } else if (type == TYPE_DETAIL_MONEY) {
            // Money rows use their own layout but share the DetailHolder and its fields with plain
            // detail rows.
            DetailHolder holder;
            if (convertView == null) {
                holder = new DetailHolder();
                view = inflater.inflate(R.layout.bonus_item_detail_money, null);
                holder.bonus = (TextView) view.findViewById(R.id.tv_bonus);
                holder.itemName = (TextView) view.findViewById(R.id.tv_item_name);
                holder.time = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (DetailHolder) view.getTag();
            }

            // position is always below details.size() here because the footer takes the last slot.
            BonusDetailInfo detail = details.get(position);
            holder.itemName.setText(detail.getMem02());

            holder.bonus.setText(detail.getBonus() + "");
            String midTime = "yyyy-MM-dd";
            //日期格式
            SimpleDateFormat sdf = new SimpleDateFormat(midTime);

            // getDt is treated as seconds. Multiplying by 1000L makes the product a long, so
            // values above about 2,147,483 seconds do not overflow as an int product would. The
            // formatter uses the device's default time zone; for example, dt 86400 gives
            // 1970-01-02 in UTC.
            Date d = new Date(detail.getDt() * 1000L);
            String date = sdf.format(d);
            holder.time.setText(date);

        } else if (type == TYPE_DETAIL) {
            // The binding is the same as for the money row. Here the holder is read back from the
            // tag in one place for both freshly inflated and recycled views.
            BonusDetailInfo detail = details.get(position);
            if (convertView == null) {
                DetailHolder holder = new DetailHolder();
                view = inflater.inflate(R.layout.bonus_item_detail, null);
                holder.bonus = (TextView) view.findViewById(R.id.tv_bonus);
                holder.itemName = (TextView) view.findViewById(R.id.tv_item_name);
                holder.time = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(holder);

            } else {
                view = convertView;
            }
            DetailHolder holder = (DetailHolder) view.getTag();
            holder.itemName.setText(detail.getMem02());

            holder.bonus.setText(detail.getBonus() + "");
            String midTime = "yyyy-MM-dd";
            //日期格式
            SimpleDateFormat sdf = new SimpleDateFormat(midTime);

            Date d = new Date(detail.getDt() * 1000L);
            Log.e("tag", "dt===>" + detail.getDt());
            String date = sdf.format(d);
            holder.time.setText(date);

        }
        return view;
    }


    /**
     * Holds the footer's views: container wraps the loading indicator, and errorText shows either
     * the failure text or the end-of-list text.
     */
    public class LoadMoreHolder {
        public View container;
        public TextView errorText;
    }

    /**
     * Caches the three text views of a detail row so recycled rows skip findViewById.
     */
    class DetailHolder {
        TextView itemName;
        TextView time;
        TextView bonus;
    }

    class HeaderHolder {
        //余额
        TextView totalBonus;
        //昨日收入
        TextView yesterdayBonus;
        //可用余额
        TextView availableMoney;
        TextView historyBonusText;

        // tabs
        MultiLayoutRadioGroup tabGroup;
        //规则
        View ruleView;
        View inviteButton;
        ImageView historyIncomeIcon;
        ImageView friendsRewardsIcon;
        ImageView friendsRewardsInIcon;
        ImageView ruleIcon;
        ImageView forwardIcon;
        ImageView incomeExpensesIcon;
        View inviteEntry;
        // 提现
        RelativeLayout withdrawLayout;
        ImageView withdrawIcon;

        View line1;
        View line2;

    }

    /**
     * On tap, switches the footer back to its loading state and requests the page again. It does
     * not clear loadFailed, so until that flag is reset elsewhere, the next bind of the footer
     * shows the error again.
     */
    class RetryClickListener implements View.OnClickListener {
        LoadMoreHolder holder;

        public RetryClickListener(LoadMoreHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            holder.container.setVisibility(View.VISIBLE);
            holder.errorText.setVisibility(View.GONE);
            loadMoreCallback.onLoadMore();
        }
    }
}
