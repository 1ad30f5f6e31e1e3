/*
 * Runs an animated battery check and a simulated repair on a grid of 45 box views, then shows a
 * result screen with a banner slot. initRandom picks the box indices to flag, onStart builds and
 * animates the boxes, and the end of box 43's animation either offers a repair dialog or, when
 * BatteryUtil.getFixStatusTime returns true, goes straight to showFinishView. The dialog's repair
 * button calls goFix, whose timer marks the flagged boxes one per second and then calls
 * showFinishView; its cancel button finishes the activity. showFinishView saves a timestamp and
 * chains the result animations into showAdd and showFinish. The isCheckOrFix flag, shared by these
 * steps, blocks back and up navigation while it is true.
 */
package com.syvovex.batterymanager.ui.batterycheck;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.welritro.addlib.util.CommonUtils;
import com.quaratro.lib.config.ConfigManager;
import com.quaratro.lib.config.listener.OnAdvertListener;
import com.quaratro.lib.feedback.FeedUtils;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.ui.BaseActivity;
import com.syvovex.batterymanager.ui.view.BatteryFixBox;
import com.syvovex.batterymanager.util.BatteryUtil;
import com.syvovex.batterymanager.util.DisplayUtil;
import com.syvovex.batterymanager.util.LogUtil;
import com.syvovex.batterymanager.util.SettingsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class BatteryCheckActivity extends BaseActivity {
    /**
     * Boxes in creation order, so the list index of a box equals the loop index i from onStart,
     * and the values in random index straight into it.
     */
    private List<BatteryFixBox> mBatteryFixBoxes;
    private FrameLayout frameLayout;
    /**
     * Pixel sizes converted from 20 dp and 6 dp; each grid cell steps by length + offset, so at a
     * density of 2 one step is 40 + 12 = 52 px.
     */
    private int length, offset;
    /**
     * Sorted, duplicate-free box indices to flag, from initRandom; its length is the count shown
     * in the dialog and in the result text.
     */
    private int[] random;
    private TextView mTvFixStatus, mTvFixTitle;
    /**
     * isCheckOver turns true when box 43's animation ends, and isStopped turns true in onStop;
     * onStart launches no animations when either is set.
     */
    private boolean isCheckOver, isStopped;
    private LinearLayout mLLFixMain;
    /**
     * While true, onBackPressed and the toolbar up button do nothing; it turns false when the
     * repair dialog is shown and when the result title animation ends.
     */
    private boolean isCheckOrFix = true;
    private ObjectAnimator alphaAddAnim;
    private ImageView mImgOK;
    private TextView mTvFinalFix, mTvFinalFixDesc, mTvFinalAddDesc;
    private FrameLayout mFlFinalAdd;
    /**
     * set holds only the most recently built per-box set from onStart, and that is the one onStop
     * cancels; the other four belong to the result sequence and are cancelled in onDestroy.
     */
    private AnimatorSet set, okSet, fixSet, fixDescSet, addDescSet;
    /**
     * Runs the delayed start of the result sequence; onDestroy clears its queue.
     */
    private Handler mHandler = new Handler();
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_check);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.app_green), 0);
        setToolbar();
        initData();
        mLLFixMain = (LinearLayout) findViewById(R.id.ll_fix_main);
        mLLFixMain.setBackgroundColor(ContextCompat.getColor(this, R.color.app_green));
        frameLayout = (FrameLayout) findViewById(R.id.fl_battery_fix);
        mTvFixStatus = (TextView) findViewById(R.id.tv_fix_status);
        mTvFixTitle = (TextView) findViewById(R.id.tv_fix_title);
        // Counts each run of onCreate; showFinish reads this count to choose between the praise
        // dialog and the share prompt.
        SettingsUtil.saveCheckBatteryTime(this, SettingsUtil.getCheckBatteryTime(this) + 1);
    }

    /**
     * Must run before onStart, which reads offset, length and random to place and flag the boxes.
     */
    private void initData() {
        offset = DisplayUtil.dip2px(this, 6);
        length = DisplayUtil.dip2px(this, 20);
        //生成需要修复的数量
        random = initRandom();
        mBatteryFixBoxes = new ArrayList<>();
    }

    /**
     * 生成4~12个随机数组成的数组
     */
    private int[] initRandom() {
        //修复数量
        int[] random = new int[new Random().nextInt(9) + 4];
        int j = 0;
        // Fills 4 to 12 slots (nextInt(9) gives 0 to 8, plus 4) with draws from 0 to 44; a draw of
        // 40 or 44 is retried by stepping i back, so stored values lie in 0 to 43 without 40, and
        // never hit the two boxes onStart leaves unanimated.
        for (int i = 0; i < random.length; i++) {
            int num = new Random().nextInt(45);
            if (num == 44 || num == 40) {
                i--;
                continue;
            }
            random[i] = num;
        }
        // Ascending order makes goFix mark the flagged boxes from the lowest index to the highest;
        // duplicates become adjacent, though the contains check below removes them in any order.
        Arrays.sort(random);
        LogUtil.LOGD("随机数组: " + Arrays.toString(random));
        //去重
        List<Integer> list = new ArrayList<>();
        // Keeps the first of each value, so the result can be shorter than the draw: [3, 7, 7, 12]
        // becomes [3, 7, 12], and the length is never below 1.
        for (int aRandom : random) {
            if (!list.contains(aRandom)) list.add(aRandom);
        }
        int[] newRandom = new int[list.size()];
        //转为数组
        for (Integer integer : list) {
            newRandom[j] = integer;
            j++;
        }
        LogUtil.LOGD("随机数组(去重):" + Arrays.toString(newRandom));
        return newRandom;
    }

    /**
     * Uses the toolbar as the action bar with a back arrow; presses on the arrow arrive in
     * onOptionsItemSelected as android.R.id.home.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_cooling_down);
        toolbar.setTitle(R.string.Repair);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
        }
    }

    /**
     * Called only from the repair dialog's praise button. Sets isCheckOrFix back to true so back
     * navigation stays blocked during the repair, turns the screen blue, and starts the timer that
     * marks each flagged box fixed.
     */
    private void goFix() {
        isCheckOrFix = true;
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.app_blue), 0);
        mLLFixMain.setBackgroundColor(ContextCompat.getColor(this, R.color.app_blue));
        mTvFixStatus.setText(R.string.repairing);
        mTvFixStatus.setBackgroundResource(R.drawable.bg_text_fix_blue);

        // One tick per second for random.length + 1 seconds. With n = 3 the timer runs 4000 ms:
        // ticks with 4000 to 3001, 3000 to 2001 and 2000 to 1001 ms left give indices 0, 1 and 2;
        // the tick with 1000 ms or less left gives index 3 and is skipped by the guard. onFinish
        // follows a second later.
        timer = new CountDownTimer((random.length + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining time, less 1 ms, counts seconds down, so n
                // minus that count walks through random in order. When the count reaches 0 the
                // index equals n and would overrun the array, so that tick is ignored.
                if ((random.length - (millisUntilFinished - 1) / 1000) >= random.length) return;
                LogUtil.LOGD("第几个: " + random[(int) (random.length - (millisUntilFinished - 1) / 1000)]);
                // Switches the box at that flagged index to SHADER_FIXED; with random [5, 18], box
                // 5 changes on the first tick and box 18 on the second.
                mBatteryFixBoxes.get(random[(int) (random.length - (millisUntilFinished - 1) / 1000)]).setShader(BatteryFixBox.SHADER_FIXED);
            }

            @Override
            public void onFinish() {
                // random.length becomes the count in the repair_num_info text of the result
                // screen.
                showFinishView(true, random.length);
            }
        };
        timer.start();
    }

    /**
     * 保存电池修复记录
     */
    public void saveFixBatteryTimeFile(String batteryTime) {
        // Returns without writing when external storage is not mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        // The directory and the file are created on first use; if mkdirs or createNewFile reports
        // failure, nothing is written and nothing is logged.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mida/battery";
        try {
            File parent = new File(path);
            boolean isOk = parent.exists();
            if (!isOk) {
                isOk = parent.mkdirs();
            }
            if (isOk) {
                File file = new File(parent, "fix_battery");
                isOk = file.exists();
                if (!isOk) {
                    isOk = file.createNewFile();
                }
                if (isOk) {
                    // A FileOutputStream opened without append truncates the file, so it holds
                    // only the latest timestamp string.
                    FileOutputStream outputStream = new FileOutputStream(file);
                    outputStream.write(batteryTime.getBytes());
                    outputStream.flush();
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, and the caller goes on as if the write had
            // succeeded.
            LogUtil.LOGE(e.getMessage());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Builds 45 boxes that all start on the top row, five columns wide; each box is later slid
        // down by moveAnim to its own row.
        for (int i = 0; i < 45; i++) {
            BatteryFixBox box = new BatteryFixBox(this);
            box.setAlpha(0f);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Rows alternate direction: for i = 7, i % 10 is 7, so the column is 4 - 2 = 2, while
            // i = 2 also lands in column 2 on the row before, giving a snake order.
            if (i % 10 >= 5) {
                params.setMargins((offset + length) * (4 - i % 5), offset, 0, 0);
                params.setMarginStart((offset + length) * (4 - i % 5));
                params.setMarginEnd(0);
            } else {
                params.setMargins((offset + length) * (i % 5), offset, 0, 0);
                params.setMarginStart((offset + length) * (i % 5));
                params.setMarginEnd(0);
            }
            box.setLayoutParams(params);
            //尚未修复
            if (!BatteryUtil.getFixStatusTime(this)) {
                //判断需要修复的数据
                for (int aRandom : random) {
                    // Flags box i only if its index was drawn; when getFixStatusTime returns true,
                    // no box is flagged and the check ends without a dialog.
                    if (i == aRandom) {
                        box.setShader(BatteryFixBox.SHADER_NEED_FIX);
                    }
                }
            }
            frameLayout.addView(box);
            mBatteryFixBoxes.add(box);

            // A 0-to-0 alpha animation lasting i * 250 ms acts only as a delay: box 4 stays hidden
            // for 1000 ms before it fades in and slides.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(box, "alpha", 0f, 0f);
            alphaAnim.setDuration(i * 250);
            ObjectAnimator alphaShowAnim = ObjectAnimator.ofFloat(box, "alpha", 0f, 1f);
            alphaAnim.setDuration(i * 250);
            // Slides the box down (9 - i / 5) cells, so the grid fills from the bottom up: boxes 0
            // to 4 move 9 cells and boxes 40 to 44 move 1.
            ObjectAnimator moveAnim = ObjectAnimator.ofFloat(box, "Y", box.getY(), box.getY() + (length + offset) * (9 - i / 5));
            moveAnim.setDuration(1000);

            //播放
            set = new AnimatorSet();
            // Fade-in and slide run together once the delay animation ends, so a new box appears
            // every 250 ms.
            set.play(moveAnim).with(alphaShowAnim).after(alphaAnim);
            // Box 0's set starts first, so its start switches the status label to the testing
            // text.
            if (i == 0) {
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mTvFixStatus.setText(R.string.Comprehensive_test);
                        mTvFixStatus.setBackgroundResource(R.drawable.bg_text_fix_green);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
            // Box 43 is the last box whose set is started, so the end of its set marks the end of
            // the whole check animation.
            if (i == 43) {
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isCheckOver = true;
                        if (!BatteryUtil.getFixStatusTime(BatteryCheckActivity.this)) {
                            isCheckOrFix = false;
                            // isCheckOrFix was cleared above, so back and up work while this
                            // dialog is open.
                            FixBatteryDialog dialog = new FixBatteryDialog();
                            dialog.setMessage(String.format(getString(R.string.check_result), random.length));
                            dialog.setImgResId(R.drawable.cooling_detection1);
                            dialog.setFixDialogCancel(getString(R.string.next_time));
                            dialog.setFixDialogPraise(getString(R.string.immediately_repair));
                            dialog.setShowRight(true);
                            dialog.setFixDialogListener(new FixBatteryDialog.FixDialogListener() {
                                @Override
                                public void onClickCancel() {
                                    finish();
                                }

                                @Override
                                public void onClickPraise() {
                                    goFix();
                                }
                            });
                            try {
                                FragmentTransaction ft = getFragmentManager().beginTransaction();//创建FragmentTransaction实例
                                ft.add(dialog, "WarnDialog");
                                // commitAllowingStateLoss lets the dialog be added even after the
                                // activity state has been saved, where commit would throw; any
                                // other failure is logged.
                                ft.commitAllowingStateLoss();
                            } catch (Exception e) {
                                LogUtil.LOGE(LogUtil.makeLogTag("mida_"), e.toString());
                            }
                        } else {
                            //已经修复
                            mTvFixStatus.setText(R.string.check_finish);
                            // Nothing was flagged, so the result sequence runs without the colour
                            // change and with the good-status text.
                            showFinishView(false, 0);

                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
            // Boxes 40 and 44 are added but never animated, so they stay at alpha 0; initRandom
            // never flags them.
            if (i == 40 || i == 44) continue;
            // The flags do not change during this loop, so if either is set, the first pass breaks
            // here: only box 0 is added and nothing animates. Otherwise 43 sets start, one for
            // each box except 40 and 44.
            if (isStopped || isCheckOver) break;
            set.start();
        }
        // Cleared so that only a later onStop can set it again.
        isStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the stop so that the next onStart skips the grid animation, and cancels the
        // per-box set the field currently holds.
        isStopped = true;
        if (set != null) {
            set.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up does nothing while a check or a repair is running; returning false lets the
                // framework go on with its normal handling.
                if (!isCheckOrFix) {
                    finish();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while isCheckOrFix is true, which covers the grid animation, the
        // repair timer and the result animation up to the end of fixSet.
        if (!isCheckOrFix) {
            super.onBackPressed();
        }
    }

    /**
     * Shared ending of both paths: isFix is true with the repair count from goFix's timer, or
     * false with 0 when nothing was flagged.
     */
    private void showFinishView(final boolean isFix, final int fixCount) {
        //保存
        BatteryUtil.saveFixBatteryTime(this, System.currentTimeMillis());
        saveFixBatteryTimeFile(String.valueOf(System.currentTimeMillis()));
        // Fades out every box except 40 and 44, which never became visible; the 1000 ms fade
        // matches the handler delay below, so the result views appear once the grid is gone.
        for (int i = 0; i < mBatteryFixBoxes.size(); i++) {
            if (i == 44 || i == 40) continue;
            ObjectAnimator.ofFloat(mBatteryFixBoxes.get(i), "alpha", 1f, 0f).setDuration(1000).start();
        }
        mTvFixStatus.setVisibility(View.GONE);
        mTvFixTitle.setVisibility(View.GONE);
        if (isFix) {
            // ArgbEvaluator blends each colour channel; without it, ofInt would step through the
            // packed integer and show unrelated colours. Each frame also repaints the status bar
            // so it matches the background.
            ObjectAnimator animator = ObjectAnimator.ofInt(mLLFixMain, "backgroundColor", Color.parseColor("#338ffb"), Color.parseColor("#13D11E"));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int color = (int) animation.getAnimatedValue();
                    StatusBarUtil.setColor(BatteryCheckActivity.this, color, 0);
                }
            });
            animator.setDuration(1000);
            animator.setEvaluator(new ArgbEvaluator());
            animator.start();
        }
        // Starts the result sequence once the fade is over: okSet, then fixSet and fixDescSet
        // together, then showAdd when fixSet ends. The banner fade and addDescSet run only if the
        // ad listener reports a display.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mImgOK = (ImageView) findViewById(R.id.tv_final_ok);
                mTvFinalFix = (TextView) findViewById(R.id.tv_final_fix);
                mTvFinalFixDesc = (TextView) findViewById(R.id.tv_final_fix_desc);
                mTvFinalAddDesc = (TextView) findViewById(R.id.tv_final_add_desc);
                mFlFinalAdd = (FrameLayout) findViewById(R.id.frame_add_banner);

                mImgOK.setVisibility(View.VISIBLE);
                if (isFix) {
                    mTvFinalFix.setText(R.string.repair_success);
                    mTvFinalFixDesc.setText(String.format(getString(R.string.repair_num_info), fixCount));
                } else {
                    mTvFinalFix.setText(R.string.no_repair);
                    mTvFinalFixDesc.setText(R.string.battery_status_good);
                }

                // The dp offsets are converted to pixels for the screen density.
                ObjectAnimator okTransYAnim = ObjectAnimator.ofFloat(mImgOK, "translationY", 0f, DisplayUtil.dip2px(BatteryCheckActivity.this, -116));
                ObjectAnimator okRotXAnim = ObjectAnimator.ofFloat(mImgOK, "rotationX", 90f, 0f);
                ObjectAnimator fixTransYAnim = ObjectAnimator.ofFloat(mTvFinalFix, "translationY", 0f, DisplayUtil.dip2px(BatteryCheckActivity.this, -75));
                ObjectAnimator fixDescTransYAnim = ObjectAnimator.ofFloat(mTvFinalFixDesc, "translationY", 0f, DisplayUtil.dip2px(BatteryCheckActivity.this, -35));
                ObjectAnimator addDescTransYAnim = ObjectAnimator.ofFloat(mTvFinalAddDesc, "translationY", 0f, DisplayUtil.dip2px(BatteryCheckActivity.this, -194));
                ObjectAnimator okAlphaAnim = ObjectAnimator.ofFloat(mImgOK, "alpha", 0f, 1f);
                ObjectAnimator fixAlphaAnim = ObjectAnimator.ofFloat(mTvFinalFix, "alpha", 0f, 1f);
                ObjectAnimator fixDescAlphaAnim = ObjectAnimator.ofFloat(mTvFinalFixDesc, "alpha", 0f, 1f);
                ObjectAnimator addAlphaAnim = ObjectAnimator.ofFloat(mTvFinalAddDesc, "alpha", 0f, 1f);
                alphaAddAnim = ObjectAnimator.ofFloat(mFlFinalAdd, "alpha", 0f, 1f);
                alphaAddAnim.setDuration(1000);

                okSet = new AnimatorSet();
                fixSet = new AnimatorSet();
                fixDescSet = new AnimatorSet();
                addDescSet = new AnimatorSet();

                okSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        fixSet.start();
                        fixDescSet.start();
                        // The title and the description become visible as their rise and fade
                        // begin.
                        mTvFinalFix.setVisibility(View.VISIBLE);
                        mTvFinalFixDesc.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                fixSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Back and up navigation are re-enabled only here, after the title
                        // animation, on both the repair path and the already-fixed path.
                        isCheckOrFix = false;
                        showAdd();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                alphaAddAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Runs only after the banner fade that showAdd starts from onDisplay; if
                        // no ad is displayed, the extra text stays hidden and showFinish is never
                        // called.
                        addDescSet.start();
                        //完成
                        showFinish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                addDescSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                // setDuration on a set applies to every child, so rotation and fade take 800 ms
                // together, and the rise takes another 800 ms after them.
                okSet.setDuration(800).play(okRotXAnim).with(okAlphaAnim).before(okTransYAnim);
                fixSet.setDuration(1000).play(fixTransYAnim).with(fixAlphaAnim);
                fixDescSet.setDuration(500).play(fixDescTransYAnim).with(fixDescAlphaAnim);
                addDescSet.setDuration(500).play(addAlphaAnim);
                okSet.start();
            }
        }, 1000);
    }

    /**
     * 显示广告
     */
    private void showAdd() {
        // Requests a banner for the fix_finish_banner placement into mFlFinalAdd; the fade-in
        // starts only when the listener's onDisplay is called, and any exception there is printed
        // and ignored.
        ConfigManager.getInstance().showConfig(this, new FrameLayout[]{mFlFinalAdd}, new OnAdvertListener() {
            @Override
            public void onDisplay(String text) {
                super.onDisplay(text);
                try {
                    alphaAddAnim.start();
                    mFlFinalAdd.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "fix_finish_banner");
    }

    /**
     * 展示结束
     */
    private void showFinish() {
        // Uses the counter raised in onCreate, and praise wins over share: a count of 2 shows
        // praise, 4 shows share (4 % 3 is 1, 4 % 5 is 4), 14 shows praise although 14 % 5 is 4,
        // and 5 shows neither.
        int checkNum = SettingsUtil.getCheckBatteryTime(this);
        if (checkNum % 3 == 2) {
            showPraiseDialog();
        } else if (checkNum % 5 == 4) {
            CommonUtils.showShare(this, null);
        }
    }

    /**
     * 显示喜欢框
     */
    private void showPraiseDialog() {
        CommonUtils.showPraiseDialog(this, FeedUtils.getFeedbackActivity(), false);
    }

    @Override
    protected void onDestroy() {
        // Cancels the result sets, the repair timer and the pending delayed runnable, so none of
        // them can touch views or open dialogs once the activity is destroyed.
        super.onDestroy();
        if (null != okSet) {
            okSet.cancel();
        }
        if (null != fixSet) {
            fixSet.cancel();
        }
        if (null != fixDescSet) {
            fixDescSet.cancel();
        }
        if (null != addDescSet) {
            addDescSet.cancel();
        }
        if (null != timer) {
            timer.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
