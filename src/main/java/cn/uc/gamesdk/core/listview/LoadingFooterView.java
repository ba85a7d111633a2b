/*
 * A list footer that shows a spinning icon and/or status text for pull-up loading. setState maps
 * one of the six STATE_ constants to visibility, text and animation. It runs at once on the main
 * thread and is posted through GlobalVars.globalHandler from any other thread. STATE_REMOVE
 * detaches the view from a FooterListView parent. collapse, expand and setBottomMargin change the
 * inner container's height and bottom margin so callers can resize the footer.
 */
package cn.uc.gamesdk.core.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.core.view.widget.style.ButtonStyler;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.DimenUtil;

public class LoadingFooterView extends LinearLayout {
    // 上拉加载更多
    public static final int STATE_PULL_UP = 0;

    // 放开加载更多
    public static final int STATE_RELEASE = 1;

    // 正在加载
    public static final int STATE_LOADING = 2;

    // 没有更多了
    public static final int STATE_NO_MORE = 3;

    // 移除
    public static final int STATE_REMOVE = 4;
    
    // 空
    public static final int STATE_EMPTY = 5;

    /**
     * Hidden except in STATE_LOADING, when it carries the rotation.
     */
    private ImageView loadingIcon = null;

    private TextView statusText = null;

    /**
     * Holds the icon and the text side by side. Its layout params are read back and changed by the
     * sizing methods.
     */
    private LinearLayout container = null;

    /**
     * Built in the constructor and rebuilt on demand if it is ever null.
     */
    private RotateAnimation rotateAnimation;

    public LoadingFooterView(Context context) {
        super(context);
        container = new LinearLayout(context);
        statusText = new TextView(context);
        statusText.setText("");
        // Size given in dip so the text scales with screen density.
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        statusText.setGravity(Gravity.CENTER);
        loadingIcon = new ImageView(context);
        Drawable loadingIconDrawable = ButtonStyler.getDrawable(context, "icon_loading.png");
        loadingIcon.setBackgroundDrawable(loadingIconDrawable);

        // 初始化旋转动画
        initAnimation();
            
        // 小圈圈
        LayoutParams params = new LayoutParams(DimenUtil.dipToPx(18), DimenUtil.dipToPx(18));
        // These margins are raw pixels, while the icon's 18 is converted from dp.
        params.setMargins(10, 10, 10, 10);
        params.gravity = Gravity.CENTER;
        container.addView(loadingIcon, params);

        // 文字
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dipToPx(56));
        params.gravity = Gravity.CENTER_VERTICAL;
        container.addView(statusText, params);

        // 容器
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        addView(container, params);
    }

    /**
     * 更新正在加载提示的图片的动画
     */
    private void initAnimation() {
        // One full turn around the icon's own center every 1500 ms, repeated without end. The
        // linear interpolator keeps the speed constant.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setStartOffset(-1);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * 开启动画
     */
    private void startLoadingAnimation() {
        if (null == rotateAnimation) {
            initAnimation();
        }
        loadingIcon.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

    /**
     * 关闭动画
     */
    private void stopLoadingAnimation() {
        if (null != rotateAnimation) {
            rotateAnimation.cancel();
            loadingIcon.setAnimation(null);
        }
    }

    /**
     * 从父容器中移除自己
     */
    private void removeFromParent() {
        final ViewParent parent = getParent();
        if (parent instanceof FooterListView) {
            final FooterListView listView = (FooterListView) parent;
            listView.removeFooterView(this);
        }
    }

    /**
     * Reads the container's current bottom margin, as set by setBottomMargin.
     */
    public int getBottomMargin() {
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        return params.bottomMargin;
    }

    /**
     * 设置状态
     * 
     * @param state
     *            状态
     */
    public void setState(final int state) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                stopLoadingAnimation();
                statusText.setVisibility(View.GONE);
                loadingIcon.setVisibility(View.GONE);
                switch (state) {
                    case STATE_PULL_UP:
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("上拉加载更多消息");
                        break;
                    case STATE_RELEASE:
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("松开加载更多消息");
                        break;
                    case STATE_LOADING:
                        loadingIcon.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("");
                        startLoadingAnimation();
                        break;
                    case STATE_NO_MORE:
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("没有更多的消息了");
                        break;
                    case STATE_REMOVE:
                        removeFromParent();
                        break;
                    case STATE_EMPTY:
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("你暂时还没有消息哦~");
                        break;
                    default:
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("上拉加载更多消息");
                        break;
                }

            }
        };

        // On the main thread the change is visible at once. From any other thread it is queued and
        // applied later, so a caller cannot read the new state right after this returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            GlobalVars.globalHandler.post(runnable);
        }

    }

    /**
     * 收缩
     */
    public void collapse() {
        // A height of 0 hides the content while the footer stays in the list.
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.height = 0;
        container.setLayoutParams(params);
    }

    /**
     * Negative values are ignored; for example, -5 leaves the current margin as it is.
     */
    public void setBottomMargin(int margin) {
        if (margin < 0) {
            return;
        }
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.bottomMargin = margin;
        container.setLayoutParams(params);
    }

    /**
     * 展开
     */
    public void expand() {
        // Restores wrap-content height, so the container again takes the 56dp text row's height.
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(params);
    }
}
