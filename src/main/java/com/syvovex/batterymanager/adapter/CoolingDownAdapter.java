/*
 * Builds the cooling screen as one list whose rows depend on mStatus and on the ad list. The rows
 * are a status header, a brightness slider, a row of hardware toggles, and then either a
 * running-app title with a nested app list (status 2) or banner ad rows. getItemCount and
 * getItemViewType share these rules, so a position alone decides the row type. setDataList,
 * setStreamDatas and notifyHardwareChanged trigger rebinding. Slider and toggle actions are not
 * handled here; they are forwarded to the OnAdapterListener given to the constructor. Banner taps
 * open WebActivity with the ad link.
 */
package com.syvovex.batterymanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaratro.lib.analystic.AnalyticsUtils;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.bean.AppProcessInfo;
import com.syvovex.batterymanager.bean.OnlineAdResultData;
import com.syvovex.batterymanager.bean.StreamData;
import com.syvovex.batterymanager.ui.WebActivity;
import com.syvovex.batterymanager.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class CoolingDownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /* 顶部 */
    private static final int DEFAULT_TYPE_TOP = 0;
    /**
     * View type constants returned by getItemViewType and switched on in onCreateViewHolder; each
     * one maps to one layout and one holder class.
     */
    private static final int DEFAULT_TYPE_SCREEN = 1;
    private static final int DEFAULT_TYPE_HARDWARE = 2;
    private static final int DEFAULT_TYPE_APP_TITLE = 3;
    private static final int DEFAULT_TYPE_APP = 4;
    private static final int DEFAULT_TYPE_STREAM = 5;
    private Context mContext;
    /**
     * Status 2 selects the five-row warning layout with the app list. Any other value gives the
     * normal layout with optional ads.
     */
    private int mStatus;

    /**
     * Shared with the nested AppProcessAdapter, which sorts this same list in place each time it
     * is created.
     */
    private ArrayList<AppProcessInfo> mAppProcessInfos;
    private StreamData mStreamDatas;
    /**
     * Created anew each time the app row is bound, so it is null until then and is replaced on
     * every rebind.
     */
    private AppProcessAdapter mAppProcessAdapter;
    /**
     * Banner ads; null or empty means there are no ad rows. The list is ignored while mStatus is
     * 2.
     */
    private List<OnlineAdResultData> dataList;
    private OnAdapterListener mAdapterListener;

    /**
     * Redraws every row, because the ad list changes the row count and which types sit at
     * positions 2 and 3.
     */
    public void setDataList(List<OnlineAdResultData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public AppProcessAdapter getAppProcessAdapter() {
        return mAppProcessAdapter;
    }

    public CoolingDownAdapter(Context context, int status, ArrayList<AppProcessInfo> appProcessInfos, StreamData streamDatas, OnAdapterListener adapterListener) {

        mContext = context;

        mStatus = status;

        mAppProcessInfos = appProcessInfos;

        mStreamDatas = streamDatas;

        mAdapterListener = adapterListener;

    }

    public void setStreamDatas(StreamData streamDatas) {
        mStreamDatas = streamDatas;
        // Refreshes only the last row and passes the data as the payload, so the three-argument
        // bind below handles it.
        notifyItemChanged(getItemCount() - 1, streamDatas);
    }

    /**
     * Refreshes the hardware row: position 3 when an ad takes position 2, else 2.
     */
    public void notifyHardwareChanged() {
        notifyItemChanged(getItemViewType(2) == DEFAULT_TYPE_HARDWARE ? 2 : 3);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each type inflates its own layout without attaching it, leaving attachment to
        // RecyclerView.
        if (viewType == DEFAULT_TYPE_TOP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cooling_top, parent, false);
            return new TopViewHolder(view);
        }

        if (viewType == DEFAULT_TYPE_SCREEN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cooling_screen, parent, false);
            return new ScreenViewHolder(view);
        }

        if (viewType == DEFAULT_TYPE_HARDWARE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cooling_hardware, parent, false);
            return new HardwareViewHolder(view);
        }

        if (viewType == DEFAULT_TYPE_APP_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cooling_app_title, parent, false);

            return new AppProcessTitleViewHolder(view);
        }

        if (viewType == DEFAULT_TYPE_APP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cooling_app, parent, false);
            return new AppProcessViewHolder(view);

        }

        if (viewType == DEFAULT_TYPE_STREAM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cooling_stream, parent, false);

            return new StreamViewHolder(view);
        }

        // Not reached for types that come from getItemViewType, which only returns the six
        // constants above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches by holder class rather than by position; each setter reads the adapter fields
        // it needs.
        if (holder instanceof TopViewHolder) {
            setTopView((TopViewHolder) holder);
        }

        if (holder instanceof ScreenViewHolder) {
            setScreenView((ScreenViewHolder) holder);
        }

        if (holder instanceof HardwareViewHolder) {
            setHardwareView((HardwareViewHolder) holder);
        }

        if (holder instanceof AppProcessTitleViewHolder) {
            setAppTitleProcessView((AppProcessTitleViewHolder) holder);
        }

        if (holder instanceof AppProcessViewHolder) {
            setAppProcessView((AppProcessViewHolder) holder);
        }

        if (holder instanceof StreamViewHolder) {
            setStreamView((StreamViewHolder) holder);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The default super implementation delegates to the two-argument bind, so each row is
        // fully rebound. Hardware rows then read their switch states a second time.
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof HardwareViewHolder) {
            setHardwareView((HardwareViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        // Status 2 always gives five rows and never shows ads.
        if (mStatus == 2) {
            return 5;  //异常  顶部+屏幕+硬件+标题+应用
        }
        // For example, three ads give six rows: top, screen, ad 0, hardware, ad 1, ad 2.
        if (dataList != null && dataList.size() > 0) {
            return dataList.size() + 3;//顶部+屏幕+硬件+广告
        }
        return 3; //正常   顶部+屏幕+硬件

    }

    @Override
    public int getItemViewType(int position) {

        // Must agree with getItemCount. For status 2 the positions are top, screen, hardware,
        // title, app. With ads, position 2 is the first banner and hardware moves to position 3.
        switch (position) {

            case 0:
                return DEFAULT_TYPE_TOP;
            case 1:
                return DEFAULT_TYPE_SCREEN;

            case 2:
                if (mStatus == 2) {
                    return DEFAULT_TYPE_HARDWARE;
                }
                if (dataList != null && dataList.size() > 0) {
                    return DEFAULT_TYPE_STREAM;
                }
                return DEFAULT_TYPE_HARDWARE;
            case 3:
                if (mStatus == 2) {
                    return DEFAULT_TYPE_APP_TITLE;
                }
                if (dataList != null && dataList.size() > 0) {
                    return DEFAULT_TYPE_HARDWARE;
                }

            // Outside status 2 with no ads, case 3 falls through here and on to the stream return.
            // getItemCount gives only three rows in that case, so position 3 is not requested.
            case 4:
                if (mStatus == 2) {
                    return DEFAULT_TYPE_APP;
                }
        }


        // Outside status 2, positions 4 and above are banner rows.
        return DEFAULT_TYPE_STREAM;

    }

    private void setTopView(TopViewHolder holder) {

        // The header image, texts and background colour follow mStatus: red warning for 2, green
        // otherwise.
        if (mStatus == 2) {
            holder.getImgStatus().setImageResource(R.drawable.cooling_icon_warning);
            holder.getTvStatus().setText(R.string.status_bad);
            holder.getTvSuggest().setText(R.string.over_head_hint);
            holder.getRLStatus().setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_red));
        } else {
            holder.getImgStatus().setImageResource(R.drawable.cooling_icon_done2);
            holder.getTvStatus().setText(R.string.status_good);
            holder.getTvSuggest().setText(R.string.status_good_hint);
            holder.getRLStatus().setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_green));
        }
    }

    private void setScreenView(final ScreenViewHolder holder) {

        // Casts the context to Activity, so the adapter must be built with an Activity context or
        // this throws ClassCastException.
        final int systemCurrentBrightness = SystemUtil.getSystemCurrentBrightness((Activity) mContext);

        // Integer scaling to the slider value: a brightness of 128 gives 12800 / 256 = 50, and 255
        // gives 99.
        int progress = systemCurrentBrightness * 100 / 256;

        holder.getSeekBar().setProgress(progress);

        // Only focus gain on the slider is logged as an analytics event.
        holder.getSeekBar().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    AnalyticsUtils.getInstance().logEvent("screen_button");
                }
            }
        });

        holder.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Forwarded together with fromUser so the listener can tell user drags apart from
                // programmatic changes such as a rebind calling setProgress.
                if (mAdapterListener != null) {

                    mAdapterListener.onProgressChanged(seekBar, progress, fromUser);

                }

            }

            // Touch start and stop need no action; only progress changes are forwarded.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });
    }

    private void setHardwareView(HardwareViewHolder holder) {

        // Each toggle's selected state mirrors the current system setting, read again on every
        // bind, so rebinding this row redraws the toggles.
        holder.getImgWifi().setSelected(SystemUtil.wifiIsOpen(mContext));
        holder.getImgData().setSelected(SystemUtil.dataIsOpen(mContext));
        holder.getImgGps().setSelected(SystemUtil.gpsIsOpen(mContext));
        holder.getImgHost().setSelected(SystemUtil.hotspotIsOpen(mContext));
        holder.getImgBluetooth().setSelected(SystemUtil.bluetoothIsOpen());

        // Taps are only reported; this adapter changes no setting. The row redraws only when it is
        // rebound, for example through notifyHardwareChanged.
        holder.getImgWifi().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mAdapterListener != null)
                    mAdapterListener.onClickWifi();


            }
        });

        holder.getImgData().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mAdapterListener != null)
                    mAdapterListener.onClickData();
            }
        });

        holder.getImgGps().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mAdapterListener != null)
                    mAdapterListener.onClickGps();
            }
        });

        holder.getImgHost().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mAdapterListener != null)
                    mAdapterListener.onClickHost();
            }
        });

        holder.getImgBluetooth().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mAdapterListener != null)
                    mAdapterListener.onClickBluetooth();

            }
        });

    }

    private void setAppTitleProcessView(AppProcessTitleViewHolder holder) {

        // Shows the running-app count, or 0 when no list was given.
        holder.getTvAppNum().setText(mAppProcessInfos != null ? String.valueOf(mAppProcessInfos.size()) : "0");
    }

    private void setAppProcessView(AppProcessViewHolder holder) {

        // A new layout manager and a new AppProcessAdapter are made on every bind. The new adapter
        // sums and sorts mAppProcessInfos as they are at that moment.
        holder.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mAppProcessAdapter = new AppProcessAdapter(mContext, mAppProcessInfos);
        holder.getRecyclerView().setAdapter(mAppProcessAdapter);
    }

    private void setStreamView(final StreamViewHolder holder) {

        try {

            final OnlineAdResultData data;

            // Position 2 shows the first ad and logs its display. Later rows map position 4 to ad
            // 1 and position 5 to ad 2, because position 3 is the hardware row.
            if (holder.getAdapterPosition() == 2) {
                data = dataList.get(0);
                AnalyticsUtils.getInstance().logEvent("battery_cooling_finish_banner_display");
            } else {
                data = dataList.get(holder.getAdapterPosition() - 3);
            }

            // Glide loads the picture into the banner asynchronously.
            Glide.with(mContext).load(data.getPic()).into(holder.getImgBanner());

            holder.getImgBanner().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click listener captures this row's data, so each banner opens its own
                    // link.
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra(WebActivity.EXTRA_URL, data.getLink());
                    mContext.startActivity(intent);

                }
            });
        } catch (Exception e) {

            // A failure here, such as no ad at the computed index, leaves the banner unbound
            // instead of crashing the list.
            e.printStackTrace();
        }
    }

    /**
     * Receives slider changes and hardware toggle taps; every call site checks for null, so
     * passing a null listener just drops them.
     */
    public interface OnAdapterListener {

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onClickWifi();

        void onClickData();

        void onClickGps();

        void onClickHost();

        void onClickBluetooth();

    }


    /**
     * Holds the header views that setTopView fills in from mStatus.
     */
    private static class TopViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImgStatus;
        private TextView mTvStatus;
        private TextView mTvSuggest;
        private RelativeLayout mRLStatus;

        TopViewHolder(View itemView) {
            super(itemView);
            mRLStatus = (RelativeLayout) itemView.findViewById(R.id.rl_cooling_down_status);
            mImgStatus = (ImageView) itemView.findViewById(R.id.img_cooling_warn);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_cooling_status);
            mTvSuggest = (TextView) itemView.findViewById(R.id.tv_cooling_suggest);
        }

        ImageView getImgStatus() {
            return mImgStatus;
        }

        TextView getTvStatus() {
            return mTvStatus;
        }

        TextView getTvSuggest() {
            return mTvSuggest;
        }

        RelativeLayout getRLStatus() {
            return mRLStatus;
        }
    }

    /**
     * Holds the brightness slider that setScreenView initialises and wires up.
     */
    private static class ScreenViewHolder extends RecyclerView.ViewHolder {
        AppCompatSeekBar mSeekBar;

        ScreenViewHolder(View itemView) {
            super(itemView);
            mSeekBar = (AppCompatSeekBar) itemView.findViewById(R.id.seek_cooling_screen);
        }

        AppCompatSeekBar getSeekBar() {
            return mSeekBar;
        }
    }

    /**
     * Holds the five toggle images whose selected state shows each setting.
     */
    private static class HardwareViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgWifi;
        private ImageView mImgData;
        private ImageView mImgGps;
        private ImageView mImgHost;

        private ImageView mImgBluetooth;

        HardwareViewHolder(View itemView) {
            super(itemView);
            mImgGps = (ImageView) itemView.findViewById(R.id.img_cooling_gps);
            mImgWifi = (ImageView) itemView.findViewById(R.id.img_cooling_wifi);
            mImgData = (ImageView) itemView.findViewById(R.id.img_cooling_data);

            mImgBluetooth = (ImageView) itemView.findViewById(R.id.img_cooling_bluetooth);
            mImgHost = (ImageView) itemView.findViewById(R.id.img_cooling_host);
        }

        ImageView getImgGps() {
            return mImgGps;
        }

        ImageView getImgWifi() {
            return mImgWifi;
        }

        ImageView getImgData() {
            return mImgData;
        }

        ImageView getImgBluetooth() {
            return mImgBluetooth;
        }

        ImageView getImgHost() {
            return mImgHost;
        }
    }

    /**
     * Holds the text that shows how many apps are running.
     */
    private static class AppProcessTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvAppNum;

        AppProcessTitleViewHolder(View itemView) {
            super(itemView);
            mTvAppNum = (TextView) itemView.findViewById(R.id.tv_cooling_app_num);
        }

        TextView getTvAppNum() {
            return mTvAppNum;
        }
    }

    /**
     * Wraps the nested RecyclerView that shows the AppProcessAdapter rows inside one outer row.
     */
    private static class AppProcessViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView mRecyclerView;

        AppProcessViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.list_cooling);
        }

        RecyclerView getRecyclerView() {
            return mRecyclerView;
        }

    }

    /**
     * Row for a single banner ad; setStreamView picks which ad from the adapter position.
     */
    private static class StreamViewHolder extends RecyclerView.ViewHolder {


        public ImageView getImgBanner() {
            return mImgBanner;
        }

        private ImageView mImgBanner;

        StreamViewHolder(View itemView) {
            super(itemView);
            mImgBanner = (ImageView) itemView.findViewById(R.id.img_add_banner);
        }

    }
}
