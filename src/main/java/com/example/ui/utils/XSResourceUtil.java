/*
 * Static helpers that resolve strings, colors and drawables against the application held by the
 * BuildConfigs singleton, then apply them to views. Lookups go through getColor and
 * getDrawableCompat, which soften missing resources: a missing color becomes 0, and a drawable the
 * normal loader cannot find is retried as a vector. The view helpers build on those lookups to set
 * backgrounds, tints, oval fills and layered drawables. They also set TextView compound drawables,
 * filled left, top, right and bottom by argument count.
 */
package com.example.ui.utils;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import com.galnerex.mrouter.core.BuildConfigs;

public class XSResourceUtil {

    public static String getString(@StringRes int strId, Object... formatArgs) {
        Application app = BuildConfigs.getInstance().getApplication();
        // Resolved and formatted through the application's resources, with formatArgs filling the
        // string's format specifiers.
        return app.getString(strId, formatArgs);
    }

    @ColorInt
    public static int getColor(@ColorRes int colorId) {
        int color = 0;
        try {
            color = ContextCompat.getColor(BuildConfigs.getInstance().getApplication(), colorId);
        } catch (Resources.NotFoundException e) {
            // A missing color yields 0, which as a color int is fully transparent.
            color = 0;
        }
        return color;
    }

    public static Drawable getDrawableCompat(@DrawableRes int drawId) {

        Application applicationContext = BuildConfigs.getInstance().getApplication();
        Drawable drawable;
        try {
            drawable = ContextCompat.getDrawable(applicationContext, drawId);
        } catch (Resources.NotFoundException e) {
            // Retries a resource the normal loader could not find by loading it as a vector
            // drawable through the support library.
            drawable = VectorDrawableCompat.create(applicationContext.getResources(), drawId, null);
        }
        return drawable;
    }

    public static void setDrawableCompat(View view, Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }

    public static void setDrawableAlphaToView(View view, int drawableId, int alpha) {
        Drawable drawable = getDrawableCompat(drawableId);
        // Alpha runs from 0, fully transparent, to 255, opaque.
        drawable.setAlpha(alpha);
        view.setBackgroundDrawable(drawable);
    }

    /**
     * 按 左、上、右、下 的顺序设置 TextView 的 drawable
     * <p>
     * 未传入的位置为 null
     */
    public static void setTvDrawables(TextView view, Drawable... drawables) {

        Drawable left = null;
        Drawable top = null;
        Drawable right = null;
        Drawable bottom = null;
        // The cases fall through with no break until case 1. Example: with 2 drawables, top =
        // drawables[1] and left = drawables[0], while right and bottom stay null. A length of 0 or
        // more than 4 clears all four.
        switch (drawables.length) {
            case 4:
                bottom = drawables[3];
            case 3:
                right = drawables[2];
            case 2:
                top = drawables[1];
            case 1:
                left = drawables[0];
                break;
            default:
                break;
        }
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public static void setTvDrawables(TextView view, @DrawableRes int... resId) {
        int length = resId.length;
        // From API 17 the relative call is used, so the first and third ids mean start and end and
        // swap under right-to-left layout; an id of 0 means no drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            switch (resId.length) {
                case 4:
                    bottom = resId[3];
                case 3:
                    right = resId[2];
                case 2:
                    top = resId[1];
                case 1:
                    left = resId[0];
                    break;
                default:
                    break;
            }
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
        } else {
            Drawable[] drawables = new Drawable[length];
            for (int i = 0; i < length; i++) {
                drawables[i] = getDrawableCompat(resId[i]);
            }
            setTvDrawables(view, drawables);
        }
    }


    /**
     * Returns the tinted drawable to show: before API 23 that is a wrapper, not the one passed in.
     */
    public static Drawable setDrawablesTint(@NonNull Drawable drawable, @ColorRes int colorId) {
        // mutate keeps the tint off other drawables that share this resource's state.
        Drawable wrapDrawable = DrawableCompat.wrap(drawable.mutate());
        // A missing color resource tints with 0, which is transparent.
        DrawableCompat.setTint(wrapDrawable, getColor(colorId));
        return wrapDrawable;
    }

    /**
     * 将drawable 合并为layerdrawable
     */
    public static Drawable setDrawablesMerge(@NonNull Drawable... drawable) {
        // Layers are drawn in array order, with the first at the bottom.
        return new LayerDrawable(drawable);
    }


    public static void setViewBackGround(View v, Drawable drawable) {
        ViewCompat.setBackground(v, drawable);
    }


    public static void setOvalBackGround(View view, int colorId) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // The fill comes from a color resource id, not a color int, and is transparent if the
        // resource is missing.
        drawable.setColor(getColor(colorId));
        view.setBackgroundDrawable(drawable);
    }

    /**
     * 为view 设置drawable 的颜色
     */
    public static void setViewBackgroundDrawableByColor(View view, int drawableId, int colorId) {
        // A colorId of 0 leaves the background unchanged.
        if (view != null && colorId != 0) {
            Drawable drawableCompat = XSResourceUtil.getDrawableCompat(drawableId);
            view.setBackgroundDrawable(XSResourceUtil.setDrawablesTint(drawableCompat, colorId));
        }
    }
}
