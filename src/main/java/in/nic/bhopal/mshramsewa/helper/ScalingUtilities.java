/*
 * decodeFile picks a power-of-two sample size from the image bounds, then decodes.
 * createScaledBitmap resizes the result so it fits inside the target box.
 */
package in.nic.bhopal.mshramsewa.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes and scales images to fit a given size, keeping their aspect ratio. decodeFile subsamples only
 * while the image stays larger than that size, so a larger image still needs createScaledBitmap.
 */
public class ScalingUtilities {

    public enum ScalingLogic {
        FIT
    }

    /**
     * The first pass reads only the bounds. Sampling doubles while halving again would still
     * exceed a target side. For a 4000×3000 image and a 1000×1000 target, the size becomes 2,
     * giving 2000×1500. A target side of 0 or less keeps the size at 1.
     */
    public static Bitmap decodeFile(String path, int dstWidth, int dstHeight, ScalingLogic logic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        if (dstWidth > 0 && dstHeight > 0) {
            while (options.outWidth / (sampleSize * 2) > dstWidth
                    || options.outHeight / (sampleSize * 2) > dstHeight) {
                sampleSize *= 2;
            }
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap createScaledBitmap(Bitmap unscaled, int dstWidth, int dstHeight,
                                            ScalingLogic logic) {
        int srcWidth = unscaled.getWidth();
        int srcHeight = unscaled.getHeight();
        int width;
        int height;
        // This cross-multiplies the aspect ratios, using long to avoid int overflow. For 2000×1500
        // into 1000×1000, 2,000,000 is greater than 1,500,000, so the width is pinned at 1000 and
        // the height becomes 750.
        if ((long) srcWidth * dstHeight > (long) dstWidth * srcHeight) {
            width = dstWidth;
            height = Math.round((float) srcHeight * dstWidth / srcWidth);
        } else {
            height = dstHeight;
            width = Math.round((float) srcWidth * dstHeight / srcHeight);
        }
        // Math.max keeps each side at least 1 pixel. Passing true filters the scaled pixels.
        return Bitmap.createScaledBitmap(unscaled, Math.max(1, width), Math.max(1, height), true);
    }
}
