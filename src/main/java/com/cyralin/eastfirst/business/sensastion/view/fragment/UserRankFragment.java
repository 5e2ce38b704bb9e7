/*
 * Hosts one rank view inside a fragment and keeps it in step with app-wide notifications. The
 * first onCreateView registers the fragment with the shared MessageNotifier, inflates the layout
 * and builds the rank view. Later calls reuse the same root view. Notifications reach update,
 * which refreshes the view or closes its popup, and onDestroy unregisters the fragment.
 */
package com.cyralin.eastfirst.business.sensastion.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.sensastion.view.rank.RankUserView;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import java.util.Observable;
import java.util.Observer;

public class UserRankFragment extends Fragment implements Observer {
    private View rootView;
    private FrameLayout container;
    private RankUserView shareView;

    public static UserRankFragment newInstance() {
        return new UserRankFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Registration happens only on this first build, so it pairs with the single
        // deleteObserver in onDestroy.
        if (rootView == null) {
            MessageNotifier.getInstance().addObserver(this);
            rootView = inflater.inflate(R.layout.fragment_user_rank, container, false);
            initViews(rootView);
        } else {
            // Detach the cached view from its old parent before reusing it
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops the shared notifier from calling update on a destroyed
        // fragment.
        MessageNotifier.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    private void initViews(View rootView) {
        container = (FrameLayout) rootView.findViewById(R.id.layout_contain);
        shareView = new RankUserView(getActivity());
        // Clearing the container first makes the newly created rank view its only child.
        container.removeAllViews();
        container.addView(shareView);
        shareView.init();
        shareView.reload();
        shareView.refresh();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Every notification argument is cast to NotifyMsgEntity, so an argument of another type
        // throws ClassCastException here.
        NotifyMsgEntity obj = (NotifyMsgEntity) arg;
        int code = obj.getCode();
        // Code 17 refreshes the view, code 49 dismisses its popup, and any other code is ignored.
        if (code == 17) {
            shareView.refresh();
        } else if(code == 49){
            shareView.dismissPopup();
        }
    }
}
