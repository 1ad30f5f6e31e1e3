package com.syvovex.batterymanager.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.adapter.FindRecyclerAdapter;
import com.syvovex.batterymanager.add.ArticleData;
import com.syvovex.batterymanager.add.ParamsEvent;
import com.syvovex.batterymanager.bean.FindShopData;
import com.syvovex.batterymanager.ui.BaseFragment;
import com.syvovex.batterymanager.util.BatteryUtil;
import com.syvovex.batterymanager.util.LogUtil;
import com.welritro.addlib.add.ConfigUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现: battery health, the optional banner and the product groups of the config value find_info,
 * one JSON object {"shop":[FindShopData...],"article":ArticleData}.
 */
public class FindFragment extends BaseFragment {
    private FindRecyclerAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_find, container, false);
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.tool_find);
        toolbar.setTitle(getString(R.string.nav_find));
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // Registered before the stored values are read, so a config load that ends at any moment
        // reaches this page either through the read or through ParamsEvent.
        EventBus.getDefault().register(this);
        FindInfo info = parse(ConfigUtils.refreshConfig(getContext().getApplicationContext()).find_info);
        mAdapter = new FindRecyclerAdapter(info.shop, getContext(), BatteryUtil.getHealth(getContext()), info.article);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_find);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The config was loaded again: re-read the stored values and redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paramsOnline(ParamsEvent event) {
        FindInfo info = parse(ConfigUtils.refreshConfig(getContext().getApplicationContext()).find_info);
        mAdapter.setData(info.shop, BatteryUtil.getHealth(getContext()), info.article);
    }

    /**
     * An absent or unparseable value gives no groups and no banner.
     */
    private static FindInfo parse(String json) {
        FindInfo info = null;
        try {
            info = new Gson().fromJson(json, FindInfo.class);
        } catch (JsonSyntaxException e) {
            LogUtil.LOGE("find_info: " + e.getMessage());
        }
        if (info == null) {
            info = new FindInfo();
        }
        if (info.shop == null) {
            info.shop = new ArrayList<>();
        }
        return info;
    }

    /**
     * Shape of find_info.
     */
    static class FindInfo {
        List<FindShopData> shop;
        ArticleData article;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
