/*
 * Static bitmap helpers for shrinking, saving and decoding images. imageZoom measures a bitmap's
 * JPEG size and, if it is too large, scales it through zoomImage. decodeSampledBitmapFromStream
 * reads a stream fully with readStream, decodes only the bounds, picks a sample factor with
 * calculateInSampleSize, then decodes the pixels. saveBitmap2file writes a bitmap to disk as JPEG.
 */
package com.ixraro.mgp.sdk.mbi.cts.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PictureUtils {
    /** 
     * 图片按比例大小压缩方法 
     * @param image 源图片
     * @param compressSize 压缩成的大小（kb）
     * @return size 压缩后的图片
     */   
    public static Bitmap imageZoom(Bitmap image, double compressSize) {
        // The size check encodes the image as JPEG at full quality, and the integer division
        // floors the byte count to whole KB. Dividing both sides by the square root of the ratio
        // shrinks the area by that ratio: 400 KB against a 100 KB limit gives ratio 4, so width
        // and height are halved. Only one scaling pass is made, and the result is not re-measured.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        //将字节换成KB
        double mid = baos.toByteArray().length / 1024;
        //判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩
        if (mid > compressSize) {
            //获取bitmap大小 是允许最大大小的多少倍  
            double i = mid / compressSize;
            //开始压缩  此处用到平方根 将宽带和高度压缩掉对应的平方根倍 （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小） 
            image = zoomImage(image, image.getWidth() / Math.sqrt(i), image.getHeight() / Math.sqrt(i));
        }   
        return image;   
    }

    /** 
     * 实现图片的等比例缩放 
     * @param bgimage 源图片资源
     * @param newWidth 缩放后宽度
     * @param newHeight  缩放后高度
     * @return 返回缩放后的图片 
     */   
    private static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高  
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象  
        Matrix matrix = new Matrix();
        // 计算宽高缩放率  
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作  
        matrix.postScale(scaleWidth, scaleHeight);
        // The matrix scales the full source rectangle, so the new bitmap has roughly the requested
        // dimensions, and passing true enables filtering during scaling.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    // 首先保存图片
    public static File saveBitmap2file(Bitmap bitmap, String path) {
        // Writes the bitmap as JPEG at quality 100 and returns a File for the same path; it
        // returns null only when the output stream cannot be opened.
        FileOutputStream fos = null;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(format, quality, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new File(path);
    }

    /**
     * Two-pass decode: with inJustDecodeBounds set, the first decode fills only outWidth and
     * outHeight, and the second pass applies the computed inSampleSize to decode smaller pixels.
     */
    public static Bitmap decodeSampledBitmapFromStream(InputStream inputStream, int w, int h) {
        // 声明一个Options对象
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true，则只获取图片的尺寸
        options.inJustDecodeBounds = true;

        byte[] data = null;
        try {
            // The whole stream is buffered into memory because a stream cannot be rewound for the
            // second decode pass.
            data = readStream(inputStream);
            if (data != null) {
                BitmapFactory.decodeByteArray(data, 0, data.length, options);//加载Bitmap到内存中，options不为空则设置option
                options.inSampleSize = calculateInSampleSize(options, w, h);
                options.inJustDecodeBounds = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }


    // 读取流
    public static byte[] readStream(InputStream inputStream) throws Exception {
        // Copies the stream in 1 KB chunks until read returns -1, closes both streams, and returns
        // all bytes read.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;

        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }

        outputStream.close();
        inputStream.close();

        return outputStream.toByteArray();
    }

    /**
     * 图片采样
     *
     * @param options 位图加载选项对象
     * @param w       目标宽度
     * @param h       目标高度
     * @return 理想的采样大小
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int w, int h) {
        // Rejects targets below 1 pixel; otherwise the factor is 1 unless the source exceeds the
        // target in either dimension.
        if (w < 1 || h < 1) {
            throw new RuntimeException("采样图片尺寸小于0:w=" + w + ",h=" + h);
        }
        // 获取源图宽高
        int rawHeight = options.outHeight;
        int rawWidth = options.outWidth;
        int inSampleSize = 1; // <=1的采样尺寸都是返回源图

        // 源图大则缩小采样
        if (rawHeight > h || rawWidth > w) {
            // 彼此单独
            final int heightRatio = Math.round((float) rawHeight / h);
            final int widthRatio = Math.round((float) rawWidth / w);

            // Each ratio is rounded, and the smaller one wins so that neither side drops below its
            // target. For a 4000x3000 source and a 1000x1000 target, the width ratio is 4 and the
            // height ratio is 3, so the sample size is 3.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }
}
