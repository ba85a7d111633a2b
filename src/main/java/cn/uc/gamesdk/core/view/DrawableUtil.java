/*
 * Builds and loads drawables for the SDK's views: dp-to-pixel conversion, bitmaps and nine-patches
 * read from assets through AssetLoader, and rounded-rectangle, button, checkbox and rotated
 * drawables. The builders compose one another: the state-list helpers wrap createRoundRectDrawable
 * or createButtonDrawable results, and rotateDrawable180 rasterizes through drawableToBitmap
 * first. loadDrawable and loadNinePatchDrawable log and return null when reading the asset throws,
 * so callers must handle null.
 */
package cn.uc.gamesdk.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import cn.uc.gamesdk.core.config.resource.AssetLoader;
import cn.uc.gamesdk.core.view.drawable.ButtonDrawable;
import cn.uc.gamesdk.lib.sdk.SdkContext;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.BitmapUtil;
import cn.uc.gamesdk.lib.util.IoUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片获取辅助工具
 */
public class DrawableUtil {
    private static final String TAG = "DrawableUtil";

    /**
     * dp 转成 px
     */
    public static float dpToPxFloat(float dpValue) {
    	// Scales by densityDpi over the 160 dpi baseline without rounding: at 480 dpi, 10 dp gives
    	// 480 / 160 * 10 = 30.0 px.
    	Resources r = GlobalVars.context.getResources();
    	return r.getDisplayMetrics().densityDpi / 160f * dpValue;
    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, 15 dp gives
     * 22.5 + 0.5 = 23.0, so 23 px.
     */
    public static int dpToPx(int dpValue) {
        final float scale = SdkContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Drawable转成Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Draws at the drawable's intrinsic size, so it needs a positive intrinsic width and
        // height. Opaque drawables use RGB_565, which has no alpha channel, and all others use
        // ARGB_8888. setBounds also changes the bounds of the passed drawable itself.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Config.ARGB_8888
                : Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * AssetLoader中获取图片并转换
     */
    @SuppressLint("NewApi")
    public static BitmapDrawable loadDrawable(String viewName) {
    	// Decodes the asset against the context's resources. On IOException the message is logged
    	// and null is returned, and the stream is closed in finally either way.
    	BitmapDrawable bg = null;
    	Context context = GlobalVars.context;
    	InputStream is = null;
        try {
        	is = AssetLoader.openAsset(viewName);
            bg = new BitmapDrawable(context.getResources(), is);
        } catch (IOException e) {
        	Logger.log(TAG, "getDrawableByFileName", e.getMessage());
        } finally {
        	IoUtil.closeQuietly(is);
        }
        return bg;
    }

    /**
     * 获取简单圆角Drawable
     * 
     * @param color 背景色
     * @param strokeColor 边框颜色
     */
    public static Drawable createRoundRectDrawable(int color, int strokeColor) {
        // Both gradient stops use the same color, which gives a solid fill; the radius of 8 and
        // the stroke width of 1 are in pixels, not dp.
        GradientDrawable bgdDrawable = new GradientDrawable(Orientation.BOTTOM_TOP, new int[] {
                color, color });
        bgdDrawable.setCornerRadius(8);
        bgdDrawable.setStroke(1, strokeColor);
        return bgdDrawable;
    }

    /**
     * 基于圆角Drawable的状态Drawable
     * 
     * @param color 未启用状态颜色
     * @param pressedColor 按下颜色
     * @param strokeColor border颜色
     */
    public static Drawable createStateDrawable(int color, int pressedColor, int strokeColor) {
        // Entries match in the order they are added: a disabled view gets the normal background
        // and a pressed one the pressed background. Unlike createPressedStateDrawable, there is no
        // catch-all entry after them.
        Drawable normalBg = createRoundRectDrawable(color, strokeColor);
        Drawable pressedBg = createRoundRectDrawable(pressedColor, strokeColor);
        StateListDrawable grayStateDrawable = new StateListDrawable();
        grayStateDrawable.addState(new int[] {
            -android.R.attr.state_enabled
        }, normalBg);
        grayStateDrawable.addState(new int[] {
            android.R.attr.state_pressed
        }, pressedBg);
        return grayStateDrawable;
    }

    /**
     * 获取按钮背景Drawable
     */
    public static Drawable createButtonDrawable(int color, int pressedColor, int txtColor, int roundRadius) {
        return new ButtonDrawable(color, pressedColor, txtColor, roundRadius).build();
    }

    /**
     * The empty state array matches every state, so it must stay last or it would hide the
     * disabled and pressed entries; every other state falls back to normalBg.
     */
    public static Drawable createPressedStateDrawable(Drawable normalBg, Drawable pressedBg) {
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[] {
            -android.R.attr.state_enabled
        }, normalBg);
        stateDrawable.addState(new int[] {
            android.R.attr.state_pressed
        }, pressedBg);
        stateDrawable.addState(new int[0], normalBg);
        return stateDrawable;
    }

    /**
     * 获取旋转180度的Drawable
     */
    public static Drawable loadRotatedDrawable(InputStream is) {
        // Returns a filtered copy of the decoded image turned 180 degrees. The stream is not
        // closed here, so the caller still owns it.
        Matrix matrix = new Matrix();
        matrix.setRotate(180);
        Bitmap srcBitmap = BitmapFactory.decodeStream(is);
        Bitmap rotatedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
                srcBitmap.getHeight(), matrix, true);
        return new BitmapDrawable(rotatedBitmap);
    }

    /**
     * Checked shows the tick asset layered over a 20 dp white square with a gray border; unchecked
     * shows the same square alone, one instance shared by both states.
     */
    public static StateListDrawable createCheckBoxDrawable() {
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(1, Color.GRAY);
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(0.5f);
        bg.setSize(dpToPx(20), dpToPx(20));
        bg.setBounds(0, 0, 0, 0);

        Bitmap tick = BitmapUtil.loadAssetBitmap(SdkContext.getContext(),
                "ucgamesdk/images/uc_agreetick.png");
        Drawable tickLayer = BitmapUtil.toDrawable(tick);

        Drawable[] drawables = new Drawable[] {
                bg, tickLayer
        };
        LayerDrawable checkBoxDrawable = new LayerDrawable(drawables);

        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[] {
            android.R.attr.state_checked
        }, checkBoxDrawable);
        stateDrawable.addState(new int[] {
            -android.R.attr.state_checked
        }, bg);
        return stateDrawable;
    }

    /**
     * Below API 17 the button is wrapped in a state list whose pressed entry uses pressedColor for
     * both colors. From API 17 on, the ButtonDrawable is returned as is.
     */
    public static Drawable createCompatButtonDrawable(int color, int pressedColor, int txtColor, int roundRadius) {
        Drawable normalBg = createButtonDrawable(color, pressedColor, txtColor, roundRadius);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) { // (API < 17) 
            Drawable pressedBg = createButtonDrawable(pressedColor, pressedColor, txtColor, roundRadius);
            StateListDrawable stateDrawable = new StateListDrawable();
            stateDrawable.addState(new int[] {
                -android.R.attr.state_enabled
            }, normalBg);
            stateDrawable.addState(new int[] {
                android.R.attr.state_pressed
            }, pressedBg);
            stateDrawable.addState(new int[0], normalBg);
            return stateDrawable;
        } else {
            return normalBg;
        }
    }

    /**
     * Rasterizes through drawableToBitmap, so the same intrinsic-size requirement holds, then
     * rotates the bitmap 180 degrees.
     */
    public static Drawable rotateDrawable180(Drawable srcDrawable) {
        Matrix matrix = new Matrix();
        matrix.setRotate(180);
        Bitmap srcBitmap = drawableToBitmap(srcDrawable);
        Bitmap rotatedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
                srcBitmap.getHeight(), matrix, true);
        return new BitmapDrawable(rotatedBitmap);
    }

    /**
     * 焦点聚焦时的背景
     */
    public static Drawable createFocusStateDrawable(Drawable normaldrawable, Drawable focusdrawable) {
        // Focus is tested first, so a focused enabled view shows focusdrawable. A pressed view
        // does too, and a view that is only enabled gets normaldrawable.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {
            android.R.attr.state_focused
        }, focusdrawable);
        drawable.addState(new int[] {
            android.R.attr.state_pressed
        }, focusdrawable);
        drawable.addState(new int[] {
            android.R.attr.state_enabled
        }, normaldrawable);
        return drawable;
    }

    /**
     * Decoding fills rect with the image's nine-patch padding. A bitmap with a nine-patch chunk
     * becomes a stretchable NinePatchDrawable using that padding; otherwise it becomes a plain
     * BitmapDrawable. Any exception, including a failed decode, is logged and null is returned.
     */
    public static Drawable loadNinePatchDrawable(String picName) {
        Drawable normalBackGround = null;
        InputStream is = null;
        try {
            is = AssetLoader.openAsset(picName);
            Rect rect = new Rect();
            Bitmap bitmap = BitmapFactory.decodeStream(is, rect, null);
            byte[] chunk = bitmap.getNinePatchChunk();
            if (chunk != null) {
                normalBackGround = new NinePatchDrawable(GlobalVars.context.getResources(), bitmap, chunk, rect, null);
            } else {
                normalBackGround = new BitmapDrawable(bitmap);
            }

        } catch (IOException e) {
            Logger.logException(TAG, "getNiceDrawableFromName", "io", "failed read file "
                    + picName, e, 3, "core_4.0.7.2");
        } catch (Exception e) {
            Logger.logException(TAG, "getNiceDrawableFromName", "io", "failed read file "
                    + picName, e, 3, "core_4.0.7.2");
        } finally {
            IoUtil.closeQuietly(is);
        }
        return normalBackGround;
    }
}
