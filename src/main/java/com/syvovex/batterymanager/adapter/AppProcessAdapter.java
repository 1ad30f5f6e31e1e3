/*
 * Lists running apps, each with an icon, a name, a checkbox and its share of the summed memory,
 * shown as text and as a progress bar. The constructor sums memory over the given list and then
 * sorts that same list in place, largest first, so the caller also sees the new order. Checkbox
 * taps write into each item's check flag. The caller calls remove repeatedly to drop the items
 * whose flag is false and step over the others.
 */
package com.syvovex.batterymanager.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.bean.AppProcessInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppProcessAdapter extends RecyclerView.Adapter<AppProcessAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    private List<Boolean> mList = new ArrayList<>();

    private List<AppProcessInfo> mAppProcessInfos;

    private List<AppProcessInfo> mClearProcessInfos;

    private Context mContext;

    private RemoveItemListener listener;
    //总内存
    private long totalMemory;

    private PackageManager mPackageManager;

    public AppProcessAdapter(Context context, List<AppProcessInfo> appProcessInfos) {
        mAppProcessInfos = appProcessInfos;
        mClearProcessInfos = appProcessInfos;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPackageManager = context.getPackageManager();
        for (AppProcessInfo appProcessInfo : appProcessInfos) {
            // Summed once here and never updated, so percentages stay relative to the original
            // total even after removals.
            totalMemory = totalMemory + appProcessInfo.getMemory();
        }

        // Sorts in descending order of memory. Long.compare avoids the overflow that subtracting
        // two longs could cause.
        Collections.sort(mAppProcessInfos, new Comparator<AppProcessInfo>() {
            @Override
            public int compare(AppProcessInfo first, AppProcessInfo second) {

                return Long.compare(second.getMemory(), first.getMemory());

            }
        });
    }

    public void setListener(RemoveItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_layout_app, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        AppProcessInfo processInfo = mAppProcessInfos.get(position);

        holder.getImgIcon().setImageDrawable(processInfo.getApplicationInfo().loadIcon(mPackageManager));
        holder.getTvAppName().setText(processInfo.getAppName());
        // The box shows the inverse of isCheck, so a false flag draws a ticked box.
        holder.getCheckBox().setChecked(!mAppProcessInfos.get(position).isCheck());

        // Share of the total as a percent; for example, 30 out of 120 gives 25.0 and is shown as
        // 25.00%.
        float memory = processInfo.getMemory() * 100.0F / totalMemory;
        // A zero share is shown as 0.01% rather than 0.00%.
        if (memory == 0) {
            holder.getTvProgress().setText(mContext.getString(R.string.calorific) + "0.01%");
        } else {
            holder.getTvProgress().setText(mContext.getString(R.string.calorific) + new DecimalFormat("0.00").format(memory) + "%");
        }

        // DecimalFormat rounds half-even to a whole number before parsing, so 12.5 gives 12 and
        // 12.6 gives 13.
        holder.getProgressBar().setProgress(Integer.parseInt(new DecimalFormat("0").format(memory)));

        holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stores the inverse of the box state, keeping the same inversion used at bind
                // time. getLayoutPosition gives the holder's current row, not the position
                // captured when it was bound.
                mAppProcessInfos.get(holder.getLayoutPosition()).setCheck(!holder.getCheckBox().isChecked());

            }
        });


    }

    @Override
    public int getItemCount() {

        // A null list shows no rows.
        return mAppProcessInfos == null ? 0 : mAppProcessInfos.size();
    }

    /**
     * Looks at index systemApSize + removeSize. For example, with systemApSize 2 and removeSize 0:
     * a true flag at index 2 is kept and 1 is returned, so the next call looks at index 3. A false
     * flag removes index 2 and returns 0, so the next call looks at the item that moved into index
     * 2. An index past the end throws IndexOutOfBoundsException.
     */
    public int remove(int systemApSize, int removeSize) {

        if (mAppProcessInfos.get(systemApSize + removeSize).isCheck()) {
            removeSize++;
        } else {
            mAppProcessInfos.remove(systemApSize + removeSize);
            notifyDataSetChanged();
        }

        return removeSize;

    }


    public interface RemoveItemListener {
        void removeItemFinish(int position);
    }

    /**
     * Looks up the row's views once per inflated row so binding does not search again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAppName;
        private ImageView imgIcon;
        private AppCompatCheckBox checkBox;
        private ProgressBar mProgressBar;
        private TextView mTvProgress;
        ViewHolder(View itemView) {
            super(itemView);
            tvAppName = (TextView) itemView.findViewById(R.id.tv_item_name);
            imgIcon = (ImageView) itemView.findViewById(R.id.img_item_icon);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.check_item);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress_item);
            mTvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
        }

        public ProgressBar getProgressBar() {
            return mProgressBar;
        }

        public TextView getTvProgress() {
            return mTvProgress;
        }

        TextView getTvAppName() {
            return tvAppName;
        }

        ImageView getImgIcon() {
            return imgIcon;
        }

        AppCompatCheckBox getCheckBox() {
            return checkBox;
        }

    }
}
