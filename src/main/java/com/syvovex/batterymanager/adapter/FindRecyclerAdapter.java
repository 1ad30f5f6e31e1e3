/*
 * Builds the find-tab list: a header showing battery health or capacity, an optional article
 * banner, a title row, then shop items flattened from grouped FindShopData. The constructor and
 * setData both go through initData, which rebuilds mFindShopDataList and puts a null placeholder
 * at its head. getItemCount, getItemViewType and onBindViewHolder all check mArticleData.isOpen()
 * to decide whether an article row sits at position 1, which pushes the title and every item down
 * by one. health drives both the filtering in initData and the header text.
 */
package com.syvovex.batterymanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaratro.lib.analystic.AnalyticsUtils;
import com.quaratro.lib.utils.UrlUtils;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.add.ArticleData;
import com.syvovex.batterymanager.bean.FindShopData;
import com.syvovex.batterymanager.ui.WebActivity;
import com.syvovex.batterymanager.ui.WebTalrevexActivity;
import com.syvovex.batterymanager.util.BatteryUtil;

import java.util.ArrayList;
import java.util.List;

public class FindRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Flattened items from every group read by initData; index 0 holds a null placeholder for the
     * title row's slot, so item positions map onto list indexes with a fixed offset.
     */
    private List<FindShopData.DataBean> mFindShopDataList = new ArrayList<>();
    /**
     * One of the BatteryManager.BATTERY_HEALTH_* values; it picks the filtering path in initData
     * and the header label.
     */
    private int health;
    /**
     * When null or not open, no article row is shown.
     */
    private ArticleData mArticleData;

    public FindRecyclerAdapter(List<FindShopData> findShopDataList, Context context, int health, ArticleData articleData) {
        mContext = context;
        this.health = health;
        this.mArticleData = articleData;
        initData(findShopDataList, health);
    }

    /**
     * health and mArticleData are stored before initData and the notify call, so the row count and
     * view types already match the new data when the list redraws.
     */
    public void setData(List<FindShopData> findShopDataList, int health, ArticleData articleData) {
        this.health = health;
        this.mArticleData = articleData;
        initData(findShopDataList, health);
        notifyDataSetChanged();

    }

    /**
     * Clears and refills the flattened list; an empty input still ends with the single null
     * placeholder.
     */
    private void initData(List<FindShopData> findShopDataList, int health) {
        mFindShopDataList.clear();
        // When the health is good, group 0 is narrowed to items whose
        // keywords occur in the lowercased device model, and all later groups are appended whole.
        if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
            for (int index = 0; index < findShopDataList.size(); index++) {
                if (index == 0) {
                    for (int j = 0; j < findShopDataList.get(0).getData().size(); j++) {
                        // A plain substring test against the lowercased model, so only lowercase
                        // keywords can match; e.g. keyword "mi" matches model "MI 8", lowered to
                        // "mi 8".
                        if (Build.MODEL.toLowerCase().contains(findShopDataList.get(0).getData().get(j).getKeywords())) {
                            mFindShopDataList.add(findShopDataList.get(index).getData().get(j));
                        }
                    }

                } else if (findShopDataList.get(index) != null) {
                    for (int j = 0; j < findShopDataList.get(index).getData().size(); j++) {
                        mFindShopDataList.add(findShopDataList.get(index).getData().get(j));
                    }
                }
            }

        } else {
            // For any other health, groups 0 to 2 are copied unfiltered and groups after index 2
            // are not read.
            for (int index = 0; index < findShopDataList.size(); index++) {
                if (index == 0 && findShopDataList.get(0) != null) {
                    for (int j = 0; j < findShopDataList.get(0).getData().size(); j++) {
                        mFindShopDataList.add(findShopDataList.get(0).getData().get(j));
                    }

                }
                if (index == 1 && findShopDataList.get(1) != null) {
                    for (int j = 0; j < findShopDataList.get(1).getData().size(); j++) {
                        mFindShopDataList.add(findShopDataList.get(1).getData().get(j));
                    }
                }
                if (index == 2 && findShopDataList.get(2) != null) {
                    for (int j = 0; j < findShopDataList.get(2).getData().size(); j++) {
                        // Each group-2 item is inserted at the front, so group 2 ends up ahead of
                        // groups 0 and 1 in reverse order: items [a, b] give [b, a, group 0...,
                        // group 1...].
                        mFindShopDataList.add(0, findShopDataList.get(2).getData().get(j));
                    }
                }
            }
        }
        // This head is never shown as an item: with the article closed, position 2 reads index 1
        // via position - 1; with it open, position 3 reads index 1 via position - 2.
        mFindShopDataList.add(0, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types come from getItemViewType: 0 header, 1 article, 2 title; any other value, in
        // practice 3, gets the shop item layout.
        if (viewType == 0) {
            return new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_find_top, parent, false));
        } else if (viewType == 1) {
            return new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_article, parent, false));
        } else if (viewType == 2) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_find_title, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_find, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Article rows exist only when mArticleData is non-null and open, so it is used here
        // without a null check.
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            Glide.with(mContext).load(mArticleData.getPicUrl()).into(articleViewHolder.getImgArticle());
            articleViewHolder.getImgArticle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a link the tap does nothing. An attached talrevex bean routes to
                    // WebTalrevexActivity with "uri" and "title" extras; otherwise WebActivity gets
                    // "extra_url".
                    if (!TextUtils.isEmpty(mArticleData.getLinkUrl())) {
                        if (mArticleData.getTalrevexBean() != null) {
                            Intent intent = new Intent(mContext, WebTalrevexActivity.class);
                            intent.putExtra("uri", mArticleData.getLinkUrl());
                            intent.putExtra("title", mArticleData.getTalrevexBean().getTitle());
                            mContext.startActivity(intent);
                            AnalyticsUtils.getInstance().logEvent("talrevex_find_count");
                        } else {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra(WebActivity.EXTRA_URL, mArticleData.getLinkUrl());
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }
        // The title row is hidden whenever the article is open.
        if (holder instanceof TitleViewHolder) {
            if (mArticleData!=null && mArticleData.isOpen()){
                ((TitleViewHolder) holder).getView().setVisibility(View.GONE);
            }else{
                ((TitleViewHolder) holder).getView().setVisibility(View.VISIBLE);
            }
        }
        // The health label is written first; only the GOOD case also sets a text colour (gray).
        if (holder instanceof TopViewHolder) {
            String status = "";
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    status = "Cold";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    status = "Dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    status = "Good";
                    ((TopViewHolder) holder).getTvStatus().setTextColor(Color.parseColor("#666666"));
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    status = "Over Heat";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    status = "Over Voltage";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    status = "Unknown";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    status = "Unspecified";
                    break;
            }
            ((TopViewHolder) holder).getTvStatus().setText(status);
            // A nonzero capacity replaces the health label with a formatted string and background:
            // above 80 the good text, 60 to 80 inclusive the normal text, below 60 the bad text
            // and bad background; e.g. 85 gives good, 80 normal, 59 bad. Zero keeps the health
            // label.
            int finalCap = BatteryUtil.getFinalCapProgress(mContext);
            if (finalCap != 0) {
                if (finalCap > 80) {
                    ((TopViewHolder) holder).getTvStatus().setBackgroundResource(R.drawable.bg_find_status_good);
                    ((TopViewHolder) holder).getTvStatus().setText(String.format(mContext.getString(R.string.find_status_good), finalCap));
                } else if (finalCap <= 80 && finalCap >= 60) {
                    ((TopViewHolder) holder).getTvStatus().setBackgroundResource(R.drawable.bg_find_status_good);
                    ((TopViewHolder) holder).getTvStatus().setText(String.format(mContext.getString(R.string.find_status_normal), finalCap));
                } else {
                    ((TopViewHolder) holder).getTvStatus().setBackgroundResource(R.drawable.bg_find_status_bad);
                    ((TopViewHolder) holder).getTvStatus().setText(String.format(mContext.getString(R.string.find_status_bad), finalCap));
                }
                ((TopViewHolder) holder).getTvStatus().setTextColor(Color.parseColor("#ffffff"));
            }
        }
        if (holder instanceof ViewHolder) {
            FindShopData.DataBean itemData = null;
            // The offset matches getItemCount: header plus article when open, header only when
            // closed, with the title row mapping to the null head.
            if (mArticleData != null && mArticleData.isOpen()) {
                itemData = mFindShopDataList.get(position - 2);
            } else {
                itemData = mFindShopDataList.get(position - 1);
            }
            ((ViewHolder) holder).getTvTitle().setText(itemData.getTitle());
            // Types 0 and 2 get fixed badge text in white on a coloured background, type 1 shows
            // the shop name in gray with no background, and other types set nothing on this view.
            if (itemData.getType() == 0) {
                ((ViewHolder) holder).getTvShop().setText("原装正品");
                ((ViewHolder) holder).getTvShop().setBackgroundResource(R.drawable.bg_find_genuine);
                ((ViewHolder) holder).getTvShop().setTextColor(Color.WHITE);
            } else if (itemData.getType() == 2) {
                ((ViewHolder) holder).getTvShop().setText("仅限杭州");
                ((ViewHolder) holder).getTvShop().setBackgroundResource(R.drawable.bg_find_service);
                ((ViewHolder) holder).getTvShop().setTextColor(Color.WHITE);
            } else if (itemData.getType() == 1) {
                ((ViewHolder) holder).getTvShop().setText(itemData.getShopName());
                ((ViewHolder) holder).getTvShop().setTextColor(Color.parseColor("#999999"));
                ((ViewHolder) holder).getTvShop().setBackground(null);
            }
            ((ViewHolder) holder).getTvPrice().setText(String.format(mContext.getString(R.string.price_with_unit), itemData.getPrice()));
            ((ViewHolder) holder).getTvSales().setText("月销量" + itemData.getSales() + "笔");
            Glide.with(mContext).load(itemData.getPicUri()).into(((ViewHolder) holder).getImgPic());
            // itemData is reassigned above, so this effectively final copy is what the anonymous
            // listener captures.
            FindShopData.DataBean finalItemData = itemData;
            ((ViewHolder) holder).getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.getInstance().logEvent("find_onclick_charger");
                    UrlUtils.openUrl(mContext, finalItemData.getUri(), false);
                }
            });
        }
    }

    /**
     * Count is the list size (which includes the null head) plus the header, plus one more when
     * the article is open; e.g. 5 items make size 6, so 7 rows closed and 8 open.
     */
    @Override
    public int getItemCount() {
        if (mArticleData != null && mArticleData.isOpen()) {
            return mFindShopDataList != null ? mFindShopDataList.size() + 2 : 1;
        } else {
            return mFindShopDataList != null ? mFindShopDataList.size() + 1 : 1;
        }
    }

    /**
     * Position 0 is the header; positions 1 and 2 are article then title when open, or title then
     * item when closed; every later position is an item (3).
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            if (mArticleData != null && mArticleData.isOpen()) {
                return 1;
            } else {
                return 2;
            }
        }
        if (position == 2) {
            if (mArticleData != null && mArticleData.isOpen()) {
                return 2;
            } else {
                return 3;
            }
        }
        return 3;
    }

    /**
     * Header row whose one text view onBindViewHolder fills with the health or capacity text.
     */
    private static class TopViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvStatus;

        TextView getTvStatus() {
            return mTvStatus;
        }

        TopViewHolder(View view) {
            super(view);
            mTvStatus = (TextView) view.findViewById(R.id.tv_find_status);
        }
    }

    /**
     * Wraps ll_status_title_view so its visibility can follow the article state.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        private View mView;

        public View getView() {
            return mView;
        }

        TitleViewHolder(View view) {
            super(view);
            this.mView = view.findViewById(R.id.ll_status_title_view);
        }
    }

    private static class ArticleViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgArticle;

        ArticleViewHolder(View view) {
            super(view);
            mImgArticle = (ImageView) view.findViewById(R.id.img_find_pic);
        }

        ImageView getImgArticle() {
            return mImgArticle;
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgPic;
        private TextView mTvTitle;
        private TextView mTvShop;
        private TextView mTvPrice;
        private TextView mTvSales;
        private View itemView;

        View getItemView() {
            return itemView;
        }

        ViewHolder(View view) {
            super(view);
            this.itemView = view;
            mImgPic = (ImageView) view.findViewById(R.id.img_find_pic);
            mTvTitle = (TextView) view.findViewById(R.id.tv_find_title);
            mTvShop = (TextView) view.findViewById(R.id.tv_find_shop);
            mTvPrice = (TextView) view.findViewById(R.id.tv_find_price);
            mTvSales = (TextView) view.findViewById(R.id.tv_find_sales);
        }

        ImageView getImgPic() {
            return mImgPic;
        }

        TextView getTvTitle() {
            return mTvTitle;
        }

        TextView getTvShop() {
            return mTvShop;
        }

        TextView getTvPrice() {
            return mTvPrice;
        }

        TextView getTvSales() {
            return mTvSales;
        }
    }
}
