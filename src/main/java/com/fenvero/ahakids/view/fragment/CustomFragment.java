/*
 * Shows a menu screen whose buttons close it, open the settings, watch-history or collect-history
 * pages, or open the countdown dialog. Every button ends with finish(), which hands control to the
 * host activity's back handling, so this screen leaves the same way a back press would. Page jumps
 * go through CommonPageExchange with a new AhakidsHost that wraps the current activity. The
 * countdown button instead shows DialogSetCountdownFragment through FragmentController.
 */
package com.fenvero.ahakids.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.AhakidsHost;
import com.fenvero.ahakids.framework.FragmentController;
import com.fenvero.ahakids.view.component.CommonPageExchange;

public class CustomFragment extends Fragment {

    /**
     * Takes no arguments, so a new instance needs nothing in its Bundle.
     */
    public static CustomFragment getInstance() {
        return new CustomFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_custom, container, false);

        contentView.findViewById(R.id.iv_custom_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contentView.findViewById(R.id.tv_custom_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is launched before finish(), because finish() may detach this fragment,
                // after which getActivity() can return null.
                CommonPageExchange.goSettingPage(new AhakidsHost(getActivity()));
                finish();
            }
        });
        contentView.findViewById(R.id.tv_custom_set_countdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog goes on the activity's fragment manager rather than this fragment's
                // child manager, so it is not removed along with this fragment when finish() runs
                // right after.
                FragmentController.showDialogFragment(getActivity().getSupportFragmentManager(),
                        DialogSetCountdownFragment.getInstance());
                finish();
            }
        });
        contentView.findViewById(R.id.tv_custom_watch_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonPageExchange.goWatchHistoryPage(new AhakidsHost(getActivity()));
                finish();
            }
        });
        contentView.findViewById(R.id.tv_custom_collect_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonPageExchange.goCollectHistoryPage(new AhakidsHost(getActivity()));
                finish();
            }
        });

        return contentView;
    }

    /**
     * Whatever the host activity's onBackPressed does, such as popping this fragment or closing
     * the activity, is what the close button and every menu button end with.
     */
    private void finish() {
        getActivity().onBackPressed();
    }
}
