// Stand-in for the UCrop library: starts UCropActivity, which crops without asking.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    static final String EXTRA_INPUT = "ucrop.input";
    static final String EXTRA_OUTPUT = "ucrop.output";
    static final String EXTRA_FORMAT = "ucrop.format";
    static final String EXTRA_QUALITY = "ucrop.quality";
    static final String EXTRA_RATIO_X = "ucrop.ratio.x";
    static final String EXTRA_RATIO_Y = "ucrop.ratio.y";

    private final Intent intent = new Intent();

    public static UCrop of(Uri source, Uri destination) {
        UCrop uCrop = new UCrop();
        uCrop.intent.putExtra(EXTRA_INPUT, source).putExtra(EXTRA_OUTPUT, destination);
        return uCrop;
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.bundle);
        return this;
    }

    /**
     * Unlike the library, whose UCropActivity lets the user choose the crop on screen, this stub
     * crops centred at once, and the colour options are stored but never read.
     */
    public void start(Activity activity) {
        activity.startActivityForResult(intent.setClass(activity, UCropActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static class Options {
        final Bundle bundle = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            bundle.putString(EXTRA_FORMAT, format.name());
        }

        /** Compression quality, 0 to 100. */
        public void setCompressionQuality(int quality) {
            bundle.putInt(EXTRA_QUALITY, quality);
        }

        public void setActiveWidgetColor(int color) {
            bundle.putInt("ucrop.color.active", color);
        }

        public void setToolbarColor(int color) {
            bundle.putInt("ucrop.color.toolbar", color);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt("ucrop.color.statusbar", color);
        }

        public void setRootViewBackgroundColor(int color) {
            bundle.putInt("ucrop.color.background", color);
        }

        /** This stand-in has no handles, so the ratio asked always holds. */
        public void setFreeStyleCropEnabled(boolean freeStyle) {
            bundle.putBoolean("ucrop.freestyle", freeStyle);
        }

        public void withAspectRatio(float x, float y) {
            bundle.putFloat(EXTRA_RATIO_X, x);
            bundle.putFloat(EXTRA_RATIO_Y, y);
        }
    }
}
