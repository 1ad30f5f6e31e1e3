/*
 * Shows StreamData entries as news rows, using a three-image layout when an entry has both a
 * second and a third thumbnail and a single-image layout otherwise. getItemViewType makes that
 * choice, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills title,
 * author and date and loads the images with Glide. Tapping either kind of row logs stream_info and
 * opens WebActivity on the entry's url. The list passed to the constructor is held by reference,
 * and no method replaces it.
 */
package com.syvovex.batterymanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaratro.lib.analystic.AnalyticsUtils;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.bean.StreamData;
import com.syvovex.batterymanager.ui.WebActivity;

import java.util.List;

public class StreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, in which case getItemCount reports 0 and nothing is bound.
     */
    private List<StreamData.DataBean> mDataBeanList;
    private Context mContext;

    public StreamAdapter(Context context, List<StreamData.DataBean> dataBeanList) {
        mContext = context;
        mDataBeanList = dataBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the three-image layout item_stream_layout; any other type gets
        // item_stream_layout_1.
        if (viewType == 0) {
            return new ViewHolderPic3(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stream_layout, parent, false));
        } else {
            return new ViewHolderPic1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stream_layout_1, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so both anonymous click listeners below can capture it.
        final StreamData.DataBean dataBean = mDataBeanList.get(position);
        // Single-image rows load only thumbnail_pic_s; the other thumbnails are ignored even if
        // one of them is set.
        if (holder instanceof ViewHolderPic1) {
            ((ViewHolderPic1) holder).getTvTitle().setText(dataBean.getTitle());
            ((ViewHolderPic1) holder).getTvAuthor().setText(dataBean.getAuthor_name());
            ((ViewHolderPic1) holder).getTvTime().setText(dataBean.getDate());
            Glide.with(mContext).load(dataBean.getThumbnail_pic_s()).into(((ViewHolderPic1) holder).getImgPic());
            ((ViewHolderPic1) holder).getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.getInstance().logEvent("stream_info");
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra(WebActivity.EXTRA_URL, dataBean.getUrl());
                    mContext.startActivity(intent);
                }
            });
        }
        // Three-image rows load the first, second and third thumbnails into the matching image
        // views, in that order.
        if (holder instanceof ViewHolderPic3) {
            ((ViewHolderPic3) holder).getTvTitle().setText(dataBean.getTitle());
            ((ViewHolderPic3) holder).getTvAuthor().setText(dataBean.getAuthor_name());
            ((ViewHolderPic3) holder).getTvTime().setText(dataBean.getDate());
            Glide.with(mContext).load(dataBean.getThumbnail_pic_s()).into(((ViewHolderPic3) holder).getImgPic1());
            Glide.with(mContext).load(dataBean.getThumbnail_pic_s2()).into(((ViewHolderPic3) holder).getImgPic2());
            Glide.with(mContext).load(dataBean.getThumbnail_pic_s3()).into(((ViewHolderPic3) holder).getImgPic3());
            ((ViewHolderPic3) holder).getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.getInstance().logEvent("stream_info");
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra(WebActivity.EXTRA_URL, dataBean.getUrl());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder and getItemViewType from ever
        // indexing into it.
        return mDataBeanList != null ? mDataBeanList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Both extra thumbnails must be non-null for type 0; e.g. an entry with thumbnail_pic_s2
        // set but thumbnail_pic_s3 null falls to type 1 and shows one image.
        if (mDataBeanList.get(position).getThumbnail_pic_s3() != null && mDataBeanList.get(position).getThumbnail_pic_s2() != null) {
            return 0;
        }
        return 1;
    }

    /**
     * Single-image row; keeps its root view so the click listener can be attached to the whole
     * item.
     */
    private static class ViewHolderPic1 extends RecyclerView.ViewHolder {
        private ImageView mImgPic;
        private TextView mTvTitle;
        private TextView mTvAuthor;
        private TextView mTvTime;
        private View itemView;


        public View getItemView() {
            return itemView;
        }

        public ImageView getImgPic() {
            return mImgPic;
        }

        public TextView getTvTitle() {
            return mTvTitle;
        }

        public TextView getTvAuthor() {
            return mTvAuthor;
        }

        public TextView getTvTime() {
            return mTvTime;
        }

        ViewHolderPic1(View view) {
            super(view);
            this.itemView = view;
            mImgPic = (ImageView) view.findViewById(R.id.img_stream_1);
            mTvTitle = (TextView) view.findViewById(R.id.tv_stream_title);
            mTvAuthor = (TextView) view.findViewById(R.id.tv_stream_resource);
            mTvTime = (TextView) view.findViewById(R.id.tv_stream_time);
        }

    }

    /**
     * Three-image row, laid out like the single-image one apart from the two extra image views.
     */
    private static class ViewHolderPic3 extends RecyclerView.ViewHolder {
        private ImageView mImgPic1;
        private ImageView mImgPic2;
        private ImageView mImgPic3;
        private TextView mTvTitle;
        private TextView mTvAuthor;
        private TextView mTvTime;
        private View itemView;


        public ImageView getImgPic1() {
            return mImgPic1;
        }

        public ImageView getImgPic2() {
            return mImgPic2;
        }

        public ImageView getImgPic3() {
            return mImgPic3;
        }

        public TextView getTvTitle() {
            return mTvTitle;
        }

        public TextView getTvAuthor() {
            return mTvAuthor;
        }

        public TextView getTvTime() {
            return mTvTime;
        }

        public View getItemView() {
            return itemView;
        }

        public ViewHolderPic3(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mImgPic1 = itemView.findViewById(R.id.img_stream_1);
            mImgPic2 = itemView.findViewById(R.id.img_stream_2);
            mImgPic3 = itemView.findViewById(R.id.img_stream_3);
            mTvTitle = itemView.findViewById(R.id.tv_stream_title);
            mTvAuthor = itemView.findViewById(R.id.tv_stream_resource);
            mTvTime = itemView.findViewById(R.id.tv_stream_time);
        }
    }
}
