/*
 * Shows a dialog that cannot be cancelled, with an image, a message, a cancel button and a praise
 * button. Its texts, image, button visibility and listener are stored by setters before it is
 * shown, and onCreateView reads them once to fill and wire the layout. The cancel and praise
 * buttons dismiss the dialog and then report the tap to FixDialogListener, while the close icon
 * only dismisses it.
 */
package com.syvovex.batterymanager.ui.batterycheck;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovex.batterymanager.R;

public class FixBatteryDialog extends DialogFragment {

    /**
     * These fields hold display settings between the setter calls and onCreateView; nothing here
     * writes them to a bundle, which is why onCreate dismisses a restored copy.
     */
    private String message;
    private String cancel;
    private String next;
    private boolean showRight;
    /**
     * Both flags start false, so the close icon and the praise button stay hidden unless a caller
     * turns them on.
     */
    private boolean showClose = false;
    @DrawableRes
    private int mDrawID;
    /**
     * This listener is optional; with none set, every button still dismisses the dialog.
     */
    private FixDialogListener mFixDialogListener;


    /**
     * The setters only store values, which take effect when onCreateView runs. Calling them after
     * the dialog is on screen does not change the visible view.
     */
    public void setFixDialogListener(FixDialogListener listener) {
        this.mFixDialogListener = listener;
    }

    public void setShowClose(boolean isShowClose) {
        this.showClose = isShowClose;
    }

    public void setFixDialogCancel(String cancel) {
        this.cancel = cancel;
    }

    /**
     * This sets the label of the praise button, whose tap is reported through onClickPraise.
     */
    public void setFixDialogPraise(String next) {
        this.next = next;
    }

    public void setShowRight(boolean showRight) {
        this.showRight = showRight;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public void setImgResId(@DrawableRes int resId) {
        this.mDrawID = resId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close it, so only its visible buttons close it;
        // with the defaults, that is the cancel button alone.
        setCancelable(false);
        // A copy restored after a recreation has lost its fields and listener; the screen that
        // showed it builds a new dialog, so the copy closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fix_battery, container, false);
        // The title bar is removed and the window made transparent, so only the inflated layout's
        // own shape is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imgFixDialog = (ImageView) view.findViewById(R.id.img_fix_dialog);
        TextView tvFixMessage = (TextView) view.findViewById(R.id.tv_fix_message);
        TextView tvFixCancel = (TextView) view.findViewById(R.id.tv_fix_cancel);
        TextView tvFixPraise = (TextView) view.findViewById(R.id.tv_fix_praise);
        ImageView imgFixClose = (ImageView) view.findViewById(R.id.img_fix_close);

        //设置图片资源
        if (mDrawID != 0) {
            imgFixDialog.setImageResource(mDrawID);
        }
        //设置内容
        if (!TextUtils.isEmpty(message)) {
            tvFixMessage.setText(message);
        }
        //设置取消按钮
        if (!TextUtils.isEmpty(cancel)) {
            tvFixCancel.setText(cancel);
        }
        //设置表扬按钮
        if (!TextUtils.isEmpty(next)) {
            tvFixPraise.setText(next);
        }
        //是否显示表扬按钮
        if (showRight) {
            tvFixPraise.setVisibility(View.VISIBLE);
        } else {
            tvFixPraise.setVisibility(View.GONE);
        }
        // The close icon appears only when requested, and it dismisses without calling the
        // listener.
        if (showClose) {
            imgFixClose.setVisibility(View.VISIBLE);
        } else {
            imgFixClose.setVisibility(View.GONE);
        }
        tvFixCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is notified, so any screen or dialog
                // the listener opens starts with this one already closing.
                dismiss();
                if (mFixDialogListener != null) {
                    mFixDialogListener.onClickCancel();
                }
            }
        });
        tvFixPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mFixDialogListener != null) {
                    mFixDialogListener.onClickPraise();
                }
            }
        });
        imgFixClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    /**
     * The screen that shows the dialog implements this; each method runs after dismiss() has been
     * called for its button.
     */
    public interface FixDialogListener {
        void onClickCancel();

        void onClickPraise();
    }
}
