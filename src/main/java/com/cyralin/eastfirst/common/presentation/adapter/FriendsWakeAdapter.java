/*
 * Shows a list of friends or disciples waiting to be woken: one title row carrying a count, then
 * one row per WakeTuerInfo with avatar, masked mobile number and an action button. setItems hands
 * the list to buildItems, which marks every entry with a row type, puts a synthetic title entry
 * first and refreshes; getView then picks a holder by that type. Each detail row's button gets an
 * InviteClickListener that turns the bound WakeTuerInfo into a FriendsBottomInfo for the
 * InviteListener. markWakeSent changes one entry's tag and refreshes, and friendMode, read on
 * every bind and click, switches the title wording and the hxflag value.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.ui.helper.ViewAlphaUtils;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.domain.model.WakeTuerInfo;
import com.cyralin.eastfirst.common.view.widget.CircularWithBoxImage;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class FriendsWakeAdapter extends BaseAdapter {

    /**
     * Row types stored on each WakeTuerInfo by buildItems and read back by getItemViewType; only
     * TYPE_TITLE and TYPE_DETAIL are assigned here, which matches the count of 2 returned by
     * getViewTypeCount.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_DETAIL = 1;
    private static final int TYPE_EXTRA = 2;
    /**
     * Values compared with WakeTuerInfo.getTag(): they pick the button text in setWakeStatus, the
     * button styling in bind, and in InviteClickListener whether a click is forwarded and which
     * statistic is reported.
     */
    public static final String TAG_WAKE_SENT = "1";
    public static final String TAG_INVITE = "100";
    public static final String TAG_WAKE_DONE = "200";
    /**
     * Once data is set, index 0 is the synthetic title entry and positions 1..n hold the caller's
     * entries in their given order.
     */
    private List<WakeTuerInfo> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private InviteListener listener;
    /**
     * Number of detail entries from the last buildItems, shown in the title row.
     */
    private int discipleCount = 0;
    /**
     * When true, the title uses the friends wording and clicks send hxflag "0"; otherwise it uses
     * the disciple wording and "1". Setting it does not refresh, so visible rows change only on
     * their next bind.
     */
    private boolean friendMode;
    /**
     * Holds the listener created by the most recent detail bind; each button keeps its own
     * instance, so this field points only at the last one made.
     */
    private InviteClickListener clickListener;

    public FriendsWakeAdapter(Context context, InviteListener listener) {
        this(context);
        this.listener = listener;
    }

    public FriendsWakeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }


    /**
     * 设置数据
     *
     * @param wakeTuerInfos 数据列表
     */
    public void setItems(List<WakeTuerInfo> wakeTuerInfos) {
        // A null list is ignored and the current rows stay as they are.
        if (wakeTuerInfos == null)
            return;

        buildItems(wakeTuerInfos);
    }

    /**
     * 将数据按照一定规则进行排列
     *
     * @param wakeTuerInfos
     */
    private void buildItems(List<WakeTuerInfo> wakeTuerInfos) {
        // An empty list is ignored as well, so the adapter keeps showing the previous rows rather
        // than a title with a count of 0.
        if (wakeTuerInfos == null || wakeTuerInfos.isEmpty())
            return;

        // Count and rows are reset before rebuilding, so a second setItems replaces the rows
        // instead of appending to them.
        discipleCount = 0;
        this.items.clear();

        WakeTuerInfo titleInfo = new WakeTuerInfo();
        titleInfo.setLocal_item_type(TYPE_TITLE);
        this.items.add(titleInfo);

        // Each entry is marked in place as a detail row; for 3 entries the loop leaves
        // discipleCount at 3, and the list ends with 4 rows, the title first.
        for (WakeTuerInfo wakeTuerInfo : wakeTuerInfos) {
            wakeTuerInfo.setLocal_item_type(TYPE_DETAIL);
            discipleCount += 1;
        }

        // The caller's objects themselves are added, so a later markWakeSent setTag also shows
        // through the caller's list.
        this.items.addAll(wakeTuerInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getWakeInfo(position);
    }

    public WakeTuerInfo getWakeInfo(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the local_item_type that buildItems stored, which selects the branch in getView.
        return getWakeInfo(position).getLocal_item_type();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_TITLE:
                TitleViewHolder titleViewHolder;
                // A recycled convertView comes back only for a position of the same view type, so
                // the tag set in the holder constructor has the holder class this branch casts to.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_wake_invite_friends_title, parent, false);
                    titleViewHolder = new TitleViewHolder(convertView);
                } else {
                    titleViewHolder = (TitleViewHolder) convertView.getTag();
                }
                titleViewHolder.bind();
                break;
            case TYPE_DETAIL:
                FriendViewHolder friendViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_wake_invite_friends_detail, parent, false);
                    friendViewHolder = new FriendViewHolder(convertView);
                } else {
                    friendViewHolder = (FriendViewHolder) convertView.getTag();
                }
                friendViewHolder.bind(getWakeInfo(position));
                break;
        }
        return convertView;
    }

    public void setFriendMode(boolean is) {
        this.friendMode = is;
    }

    /**
     * 填加已唤醒标记
     *
     * @param userId 用户id
     */
    public void markWakeSent(String userId) {
        // Only the first entry whose accid equals userId is changed, and userId must be non-null
        // because equals is called on it. When nothing matches, no refresh happens.
        for (int i = 0, size = items.size(); i < size; i++) {
            WakeTuerInfo wakeTuerInfo = items.get(i);
            if (!userId.equals(wakeTuerInfo.getAccid()))
                continue;

            // With the new tag, the next bind shows the sent text and the plain button, and gives
            // the fresh InviteClickListener the sent tag.
            wakeTuerInfo.setTag(TAG_WAKE_SENT);
            notifyDataSetChanged();
            break;
        }
    }

    public interface InviteListener {
        void onInvite(FriendsBottomInfo friendsBottomInfo);
    }

    class TitleViewHolder {
        View titleHolder;
        TextView nameView;
        TextView numView;

        public TitleViewHolder(View view) {
            titleHolder = view.findViewById(R.id.item_title_holder);
            nameView = (TextView) view.findViewById(R.id.tv_item_name);
            numView = (TextView) view.findViewById(R.id.tv_item_num);
            view.setTag(this);
        }

        /**
         * Reads friendMode and discipleCount at bind time; the count goes into the
         * my_invite_friend_num format string, so 3 entries put "3" in its placeholder.
         */
        public void bind() {
            if (friendMode) {
                nameView.setText(CommonUtils.getString5(R.string.wait_wake_friends));
            } else {
                nameView.setText(CommonUtils.getString5(R.string.wait_wake_disciple));
            }
            String num = String.valueOf(discipleCount);
            String numText = String.format(CommonUtils.getString5(R.string.my_invite_friend_num), num);
            numView.setText(numText);

            if (AppConfig.isNightMode) {
                titleHolder.setBackgroundDrawable(CommonUtils.getDrawable3(R.drawable.bg_item_selector_night));
                nameView.setTextColor(CommonUtils.getColor3(R.color.color_6));
                numView.setTextColor(CommonUtils.getColor3(R.color.color_5));
            } else {
                titleHolder.setBackgroundDrawable(CommonUtils.getDrawable3(R.drawable.listview_item_backgroud_day));
                nameView.setTextColor(CommonUtils.getColor3(R.color.color_0));
                numView.setTextColor(CommonUtils.getColor3(R.color.color_7));
            }
        }
    }

    class FriendViewHolder {
        RelativeLayout root;
        CircularWithBoxImage headIcon;
        TextView nameView;
        TextView phoneView;
        View divider;
        View twoLineLayout;
        TextView urgeButton;
        WakeTuerInfo info;

        public FriendViewHolder(View convertView) {
            root = (RelativeLayout) convertView.findViewById(R.id.ll_root);
            nameView = (TextView) convertView.findViewById(R.id.name);
            headIcon = (CircularWithBoxImage) convertView.findViewById(R.id.head_icon);
            phoneView = (TextView) convertView.findViewById(R.id.phone);
            divider = convertView.findViewById(R.id.line);
            twoLineLayout = convertView.findViewById(R.id.two_line_layout);
            urgeButton = (TextView) convertView.findViewById(R.id.urge_friend);
            convertView.setTag(this);
        }

        /**
         * A null info leaves the row showing whatever it last held.
         */
        public void bind(WakeTuerInfo info) {
            if (info == null)
                return;

            this.info = info;

            ImageLoader.loadWithFallback(context, headIcon, info.getHeadpic(), R.drawable.image_user_default);

            String nick = info.getNickname();
            String mobile = info.getMobile();

            // Only 11-character numbers are masked: the regex keeps the first 3 and last 4 digits
            // and replaces the middle 4 with stars, so "12345678901" becomes "123****8901".
            // Numbers of other lengths are shown as they are.
            if (mobile != null && mobile.length() == 11) {
                String mobileFlag = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                // When the nickname is the raw number, it is masked too, so the full number does
                // not appear in the name line.
                if (mobile.equals(nick)) {
                    nick = mobileFlag;
                }
                mobile = mobileFlag;
            }

            setOptionalText(nameView, nick);
            setOptionalText(phoneView, mobile);

            // The button carries its WakeTuerInfo so that InviteClickListener.onClick can read it
            // back from the clicked view.
            urgeButton.setTag(info);

            String tag = info.getTag();

            setWakeStatus(urgeButton, tag);

            // A new listener on every bind captures the tag current at this bind, so a recycled
            // row does not keep the previous entry's tag.
            clickListener = new InviteClickListener(tag);
            urgeButton.setOnClickListener(clickListener);

            if (AppConfig.isNightMode) {
                root.setBackgroundDrawable(CommonUtils.getDrawable3(R.drawable.bg_item_selector_night));
                nameView.setTextColor(CommonUtils.getColor3(R.color.color_6));
                phoneView.setTextColor(CommonUtils.getColor3(R.color.color_5));
                divider.setBackgroundColor(CommonUtils.getColor3(R.color.common_line_night));
                ViewAlphaUtils.setAlpha(headIcon, 0.8f);
                headIcon.setCircleBox(CommonUtils.getColor3(R.color.night_line));
                // Only TAG_INVITE rows get the coloured button with a background; every other tag
                // shows a plain text label with no background.
                if (TAG_INVITE.equals(tag)) {
                    urgeButton.setTextColor(CommonUtils.getColor3(R.color.main_blue_night));
                    urgeButton.setBackgroundDrawable(CommonUtils.getDrawable3(R.drawable.bg_btn_my_invite_friend_operation_night));
                } else {
                    urgeButton.setTextColor(CommonUtils.getColor3(R.color.color_5));
                    urgeButton.setBackgroundDrawable(null);
                }
            } else {
                root.setBackgroundDrawable(CommonUtils.getDrawable3(R.drawable.listview_item_backgroud_day));
                nameView.setTextColor(CommonUtils.getColor3(R.color.color_0));
                phoneView.setTextColor(CommonUtils.getColor3(R.color.color_7));
                divider.setBackgroundColor(CommonUtils.getColor3(R.color.common_line_day));
                ViewAlphaUtils.setAlpha(headIcon, 1f);
                headIcon.setCircleBox(CommonUtils.getColor3(R.color.color_20));
                if (TAG_INVITE.equals(tag)) {
                    urgeButton.setTextColor(CommonUtils.getColor3(R.color.main_red_day));
                    urgeButton.setBackgroundDrawable(CommonUtils.getDrawable3(R.drawable.bg_btn_my_invite_friend_operation));
                } else {
                    urgeButton.setTextColor(CommonUtils.getColor3(R.color.color_7));
                    urgeButton.setBackgroundDrawable(null);
                }
            }
        }
    }

    /**
     * Null or empty text hides the view as GONE, so the row collapses instead of leaving a blank
     * line.
     */
    private void setOptionalText(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    private void setWakeStatus(TextView textView, String tag) {
        // A null tag shows the same text as TAG_WAKE_SENT, and so does any unknown tag through the
        // default branch.
        if (tag == null) {
            textView.setText(CommonUtils.getString5(R.string.already_wake_disciple_send));
            return;
        }

        switch (tag) {
            case TAG_WAKE_SENT:
                textView.setText(CommonUtils.getString5(R.string.already_wake_disciple_send));
                break;
            case TAG_INVITE:
                textView.setText(CommonUtils.getString5(R.string.my_invite_friend_wake_up_friend));
                break;
            case TAG_WAKE_DONE:
                textView.setText(CommonUtils.getString5(R.string.already_wake_disciple));
                break;
            default:
                textView.setText(CommonUtils.getString5(R.string.already_wake_disciple_send));
                break;
        }
    }

    /**
     * Forwards a button click to the adapter's InviteListener, using the tag captured when the row
     * was bound.
     */
    class InviteClickListener implements View.OnClickListener {

        String tag;

        public InviteClickListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            // Nothing happens when no InviteListener was given (the one-argument constructor) or
            // when the entry's tag is TAG_WAKE_DONE.
            if (listener != null && !TAG_WAKE_DONE.equals(tag)) {
                if (TAG_INVITE.equals(tag)) {
                    StatisticsReporter.report("521", null);
                } else if (TAG_WAKE_SENT.equals(tag)) {
                    StatisticsReporter.report("520", null);
                }
                // v is the urge button, whose tag bind set to the row's WakeTuerInfo.
                WakeTuerInfo info = (WakeTuerInfo) v.getTag();
                FriendsBottomInfo inviteInfo = new FriendsBottomInfo();
                inviteInfo.setApprentice(info.getAccid());
                inviteInfo.setMobile(info.getMobile());
                inviteInfo.setImageurl(info.getHeadpic());
                inviteInfo.setNick(info.getNickname());
                inviteInfo.setBonus(info.getBonus());

                // Tells the receiver which list the invite came from: "0" in friend mode, "1"
                // otherwise.
                if (friendMode) {
                    inviteInfo.setHxflag("0");
                } else {
                    inviteInfo.setHxflag("1");
                }

                listener.onInvite(inviteInfo);
            }
        }
    }
}
