/*
 * Decodes local image files into Android bitmaps or GIF movies, choosing BitmapFactory for
 * ordinary formats, the libavif bindings for AVIF and android.graphics.Movie for GIF after
 * sniffing file headers. decodeImage routes a file by the caller's flag and the isAvif header
 * test. Both bitmap paths ask computeTargetSize for a render size from the ImageView, turn it into
 * an integer sample factor through calculateSampleSize, and finish with scaleBitmap when one side
 * was derived from the image's aspect ratio. Decode outcomes are reported to the DelayScheduler
 * singleton, and decodeAvif returns early when that scheduler reports it unavailable or paused.
 * All ImageDecoder methods are static and keep no state of their own.
 */
package ads.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.libavif.AvifDecoder;
import com.tencent.libavif.AvifImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import ads.lib.text.codec.strings.SecondaryStringDecoder;
import app.common.text.codec.decoder.StringDecoder;
import ads.sdk.core.cache.store.entry.CacheEntry;
import ads.sdk.core.cache.store.entry.check.FileChecker;
import ads.sdk.core.impl.base.manager.AdSdkHub;

/**
 * 图片解码工具
 *
 * 提供 AVIF/GIF 解码、目标尺寸计算等纯静态能力：
 *   - loadMovie()                 解码 GIF 动图为 android.graphics.Movie
 *   - decodeImage()               选择解码策略（BitmapFactory / libavif）
 *   - decodeAvif()                使用 libavif 解码 AVIF 为 Bitmap
 *   - decodeFile()                使用 BitmapFactory 解码本地图片文件
 *   - computeTargetSize()         根据 ImageView 尺寸计算目标解码尺寸
 *   - isAvif() / isGif()         AVIF/GIF 格式检测
 *   - calculateSampleSize()       计算解码采样倍率
 *   - sampleSizeFor()             BitmapFactory 采样大小辅助
 *   - scaleBitmap()               解码后按目标尺寸缩放 Bitmap
 *   - openCached()                打开已校验的缓存文件
 *   - readBytes()                 将 File 读取为字节数组
 */
public class ImageDecoder {

	/** 目标渲染尺寸（包装宽高及是否被调整标记） */
    public static class TargetSize {
        /**
         * Set only by computeTargetSize; the decode methods read these fields directly when
         * adjusted is true and pass them to scaleBitmap.
         */
        private int width;
        private int height;
        /**
         * True only when one side was computed from the image's aspect ratio and the image is
         * larger than the fixed side; an integer sample factor rarely lands on that exact size, so
         * the decode methods then rescale.
         */
        private boolean adjusted;

        public final int getWidth() {
            return width;
        }

        public final int getHeight() {
            return height;
        }
    }

	/** 尝试打开缓存：文件存在且 FileChecker 校验通过则返回 CacheEntry，否则 null */
    public static CacheEntry openCached(File file, String resourceUrl) {
        // The checks short-circuit left to right, so FileChecker.isValid is only reached for a
        // non-null file that exists.
        if (file != null && file.exists() && FileChecker.isValid(file)) {
            return CacheEntry.open(file, resourceUrl);
        }
        return null;
    }

	/** 将文件完整读取为字节数组 */
    public static byte[] readBytes(File file) throws IOException {
        BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // Reads 16 KB chunks until read returns -1 at end of stream; the output grows to the
        // file's full size, so the whole file is held in memory.
        byte[] buffer = new byte[16 * 1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
        inputStream.close();
        outputStream.close();

        return outputStream.toByteArray();
    }

	/**
	 * 解码 GIF 动图为 android.graphics.Movie。
	 * 先检查文件头判断是否为 GIF，
	 * 若通过，再读取完整字节流交给 Movie.decodeByteArray
	 */
    public static Movie loadMovie(File gifFile) {
        long decodeStart = System.currentTimeMillis();
        // The header test runs first, so a null, missing, short or non-GIF file returns null
        // without the whole file being buffered.
        boolean fastCheck = isGif(gifFile);
        Movie movie = null;
        if (fastCheck) {
            FileInputStream input = null;
            ByteArrayOutputStream output = null;
            try {
                input = new FileInputStream(gifFile);
                output = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];
                int read = 0;
                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }
                output.flush();

                byte[] data = output.toByteArray();
                // Movie.decodeByteArray returns null for data it cannot parse; movie then stays
                // null, the statistics block is skipped and null is returned.
                movie = Movie.decodeByteArray(data, 0, data.length);

            } catch (Throwable t) {
                AdLogger.error(SecondaryStringDecoder.decode(new byte[]{}, 4) + t.getMessage(), t);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception ex) {
                        AdLogger.error(ex.getMessage(), ex);
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception ex) {
                        AdLogger.error(ex.getMessage(), ex);
                    }
                }
            }
            // The timing and size statistics are logged only after a successful decode;
            // decodeStart was taken before the header test, so the time includes it.
            if (movie != null) {
                long decodeStop = System.currentTimeMillis();
                float gifSizeKB = gifFile.length() / 1024.0f;
                int width = movie.width();
                int height = movie.height();
                int duration = movie.duration();
                long decodeTime = decodeStop - decodeStart;
                AdLogger.debug(
                	String.format(
            			SecondaryStringDecoder.decode(new byte[]{}, 36),
	        			gifSizeKB,
            			width,
            			height,
            			duration,
            			decodeTime,
            			gifFile.getAbsoluteFile()
        			)
                );
                // A Movie with a zero width or height is discarded, so such a Movie is never
                // returned to the caller.
                if (width == 0 || height == 0) {
                    AdLogger.info(SecondaryStringDecoder.decode(new byte[]{}, 206) + width + SecondaryStringDecoder.decode(new byte[]{}, 89) + height);
                    return null;
                }
            }
        }
        return movie;
    }
 
	/**
	 * 统一图片解码入口。
	 * 未强制 AVIF 且文件不是 AVIF 时使用 BitmapFactory 解码；
	 * 否则使用 libavif 解码，失败时在 Android 12+ 上将对应配置项置为 0。
	 */
    public static Bitmap decodeImage(File bitmapFile, ImageView imageView, boolean isRemoteAvif) {
    	// BitmapFactory is used only when the caller did not mark the file as AVIF and its header
    	// fails isAvif; every other case falls through to libavif.
    	if (!isRemoteAvif) {
	        if (!isAvif(bitmapFile)) {
	    		String filePath = bitmapFile.getAbsolutePath();
	            return decodeFile(filePath, imageView);
	    	}
    	}
        AdLogger.log(SecondaryStringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 161));
        // decodeAvif returns null both when its scheduler gate is closed and when decoding fails,
        // and the code below does not tell the two apart.
        Bitmap result = decodeAvif(bitmapFile, imageView);
        if (result != null) {
        	return result;
        }
        // On API level 31 and above every null AVIF result, including one from a closed gate,
        // writes 0 into the SDK config entry; on lower levels nothing is written.
        if (Build.VERSION.SDK_INT >= 31) {
        	AdSdkHub
            	.getInstance()
            	.getConfig()
            	.putInt(SecondaryStringDecoder.decode(new byte[]{}, 119), 0);
        }
        return null;
    }

	/**
	 * 使用 libavif（com.tencent.libavif）解码 AVIF 图片为 Bitmap。
	 * 解码器不可用或已暂停时直接返回 null；
	 * 否则读取文件字节解码，并按目标尺寸采样/缩放。
	 * 成功返回 Bitmap，失败返回 null。
	 */
    public static Bitmap decodeAvif(File avifFile, ImageView imageView) {
        // The gate is checked before any file I/O, so a closed gate costs no read and reports
        // nothing to the scheduler.
        if (!DelayScheduler.getInstance().isAvailable() || DelayScheduler.getInstance().isPaused()) {
            return null;
        }

        AdLogger.log(
    		StringDecoder.decode(new byte[]{}, 38),
    		SecondaryStringDecoder.decode(new byte[]{}, 18)
		);

        Bitmap bmp = null;
        System.currentTimeMillis();

        AvifDecoder avifDecoder = null;
        AvifImage avifImage = null;
        try {
            byte[] avifBuffer = null;
            // The whole file is read into memory because AvifDecoder.fromByteArray takes the
            // complete encoded buffer.
            avifBuffer = readBytes(avifFile);
            avifDecoder = AvifDecoder.fromByteArray(avifBuffer);
            // Each pass through the loop ends in a return or a break, so only the first image the
            // decoder yields is turned into a bitmap.
            while (true) {
                // Any status other than 0 is treated as failure and reported through onFailure,
                // with the decoder's diagnostic text in the log.
                int status = avifDecoder.nextImage();
                if (status != 0) {
                    AdLogger.log(SecondaryStringDecoder.decode(new byte[]{}, 206), SecondaryStringDecoder.decode(new byte[]{}, 15) + avifDecoder.getDiag());
                    DelayScheduler.getInstance().onFailure();
                    return null;
                }
                int originalWidth = avifDecoder.getWidth();
                int originalHeight = avifDecoder.getHeight();

                TargetSize targetSize = computeTargetSize(imageView, originalWidth, originalHeight);
                // Example: a 4000x3000 image with a 1000x750 target gives round(4.0)=4 for both
                // sides, so the factor is 4 and the scaled image is 1000x750.
                int sampleSize = calculateSampleSize(originalWidth, originalHeight, targetSize.getWidth(), targetSize.getHeight());
                // Keeps the divisor at least 1 so the divisions below never shrink by zero or
                // enlarge the image.
                if (sampleSize < 1) {
                    sampleSize = 1;
                }
                // Integer division truncates: a 1001 pixel side with factor 2 becomes 500.
                int requiredWidth = originalWidth / sampleSize;
                int requiredHeight = originalHeight / sampleSize;
                avifImage = avifDecoder.getScaledImage(requiredWidth, requiredHeight);

                bmp = avifImage.getBitmap(true);

                // When the target was aspect-derived, the sampled bitmap is resized to the exact
                // target; scaleBitmap returns null unchanged, so the null check below covers both
                // steps.
                if (targetSize.adjusted) {
                    bmp = scaleBitmap(bmp, targetSize.width, targetSize.height);
                }
                if (bmp == null) {
                	AdLogger.log(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 31));
                    DelayScheduler.getInstance().onEmpty();
                    return null;
                }

                // onSuccess is reported only after a non-null bitmap exists, and the break leads
                // to the single normal return.
                DelayScheduler.getInstance().onSuccess();
                break;
            }
        } catch (Exception ex) {
        	AdLogger.log(SecondaryStringDecoder.decode(new byte[]{}, 231), SecondaryStringDecoder.decode(new byte[]{}, 63) + ex);
            DelayScheduler.getInstance().onFailure();
            return null;
        }
        finally {
            if (avifDecoder != null) {
                avifDecoder.reset();
                avifDecoder.destroy();
            }
            if (avifImage != null) {
                avifImage.destroy();
            }
        }
        return bmp;
    }

	/**
	 * 使用 BitmapFactory 解码本地图片文件的静态 Bitmap。
	 * 先用 inJustDecodeBounds 获取原始尺寸，计算 sampleSize 后做实际解码；
	 */
    public static Bitmap decodeFile(String filePath, ImageView imageView) {
        System.currentTimeMillis();
        Bitmap imageBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight without allocating pixels; if the file
        // cannot be decoded both are -1, which makes computeTargetSize skip its aspect-ratio
        // branch.
        options.inJustDecodeBounds = true;
        // Set before the bounds pass and carried into the real decode: RGB_565 has no alpha
        // channel and uses 2 bytes per pixel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, options);

        TargetSize targetSize = computeTargetSize(imageView, options.outWidth, options.outHeight);

        // BitmapFactory rounds a non-power-of-two inSampleSize down to a power of two, so a
        // computed factor of 3 decodes at half size, and the adjusted rescale covers some of the
        // gap.
        options.inSampleSize = sampleSizeFor(options, targetSize.getWidth(), targetSize.getHeight());
        options.inJustDecodeBounds = false;

        imageBitmap = BitmapFactory.decodeFile(filePath, options);

        if (targetSize.adjusted) {
            imageBitmap = scaleBitmap(imageBitmap, targetSize.width, targetSize.height);
        }
        // Only a non-null bitmap is reported; a failed BitmapFactory decode returns null without
        // any scheduler call.
        if (imageBitmap != null) {
            DelayScheduler.getInstance().onDecoded();
        }
        return imageBitmap;
    }
    
	// 从 width×height 尺寸信息计算解码采样倍率。
	// 图片尺寸超过目标尺寸时，取宽高方向的最大压缩比；否则 sampleSize=1（原图解码）
    public static int calculateSampleSize(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        // Expects positive targets. An image that fits inside the target on both sides is decoded
        // at full size.
        if (sourceWidth <= targetWidth && sourceHeight <= targetHeight) {
            return 1;
        }

        // Rounded ratios can undershoot: a 3000x1000 image with a 1080x1920 target gives
        // round(2.78)=3 and round(0.52)=1, so the factor is 3.
        return Math.max(Math.round(sourceWidth * 1.0f / targetWidth), Math.round(sourceHeight * 1.0f / targetHeight));
    }

	/**
	 * 根据图片文件的像素尺寸和目标渲染尺寸计算 BitmapFactory 的 inSampleSize 采样倍率。
	 * 委托给 calculateSampleSize 实现实际数学运算。
	 */
    public static int sampleSizeFor(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        // Precondition: options has already been through an inJustDecodeBounds pass, otherwise
        // outWidth and outHeight hold no image size.
        int sourceWidth = options.outWidth;
        int sourceHeight = options.outHeight;
        int sampleSize = calculateSampleSize(sourceWidth, sourceHeight, targetWidth, targetHeight);
        return sampleSize;
    }

	/**
	 * 计算渲染所需的目标图片的尺寸（adjusted 标记表示是否需要二次缩放）。
	 * 依次取：ImageView 自身宽高 → ImageView.LayoutParams → 默认宽高。
	 */
    public static TargetSize computeTargetSize(ImageView imageView, int expectedWidth, int expectedHeight) {
        TargetSize targetSize = new TargetSize();

        int targetWidth = 0;
        int targetHeight = 0;
        if (imageView != null) {
            // Both are 0 before the view has been laid out, which is why the layout parameters are
            // consulted next.
            targetWidth = imageView.getWidth();
            targetHeight = imageView.getHeight();

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null) {
                // Only explicit pixel sizes are taken; MATCH_PARENT and WRAP_CONTENT are negative
                // constants and so are skipped here.
                if (targetWidth <= 0 && layoutParams.width > 0) {
                    targetWidth = layoutParams.width;
                }
                if (targetHeight <= 0 && layoutParams.height > 0) {
                    targetHeight = layoutParams.height;
                }
                if (expectedWidth > 0 && expectedHeight > 0) {
                    // Width fixed and height wrap_content: height follows the image ratio.
                    // Example: a 1200x800 image with width 600 gives round(800*600/1200f)=400, and
                    // adjusted is true because 1200 exceeds 600.
                    if (targetWidth > 0 && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        targetHeight = Math.round(expectedHeight * targetWidth / (float) expectedWidth);
                        targetSize.adjusted = expectedWidth > targetWidth;
                    } else if (targetHeight > 0 && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        targetWidth = Math.round(expectedWidth * targetHeight / (float) expectedHeight);
                        targetSize.adjusted = expectedHeight > targetHeight;
                    }
                }
            }
        }

        // Any side still not positive, including both sides when imageView is null, comes from the
        // default width and height for the SDK context.
        Context adContext = AdSdkHub.getInstance().getContext();
        if (targetWidth <= 0) {
            targetWidth = OrderTempStore.getDefaultWidth(adContext);
        }
        if (targetHeight <= 0) {
            targetHeight = OrderTempStore.getDefaultHeight(adContext);
        }
        targetSize.width = targetWidth;
        targetSize.height = targetHeight;

        return targetSize;
    }

	/**
	 * 检测文件是否为 AVIF 格式。
	 * 读取文件头 12 个字节，校验 offset=4 处的 ftyp 及其后的 avif brand。
	 */
    public static boolean isAvif(File file) {
        // A null, missing or shorter than 12 byte file is reported as not AVIF with a log line,
        // without opening a stream.
        if (file == null) {
        	AdLogger.info(SecondaryStringDecoder.decode(new byte[]{}, 200));
            return false;
        }
        if (!file.exists()) {
        	AdLogger.info(file.getAbsolutePath() + SecondaryStringDecoder.decode(new byte[]{}, 88));
        	return false;
        }
        if (file.length() < 12) {
        	AdLogger.info(file.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 131) + file.length());
            return false;
        }

        FileInputStream fis = null;
        byte[] readBuffer = new byte[12];
        int readLength = 0;
        try {
            fis = new FileInputStream(file);
            // A single read may return fewer bytes than asked for; a short read is treated as not
            // AVIF instead of reading again.
            readLength = fis.read(readBuffer);
            if (readLength < 12) {
                AdLogger.info(file.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 19) + readLength + SecondaryStringDecoder.decode(new byte[]{}, 216));
                return false;
            }
        } catch (Exception ex) {
            AdLogger.error(ex.getMessage(), ex);
            return false;
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                    AdLogger.error(ex.getMessage(), ex);
                }
            }
        }
        // Bytes 0 to 3 hold the box size in the ISO base media file format and are not checked;
        // bytes 4 to 7 must spell ftyp, and bytes 8 to 11 are then compared with the characters of
        // the avif brand.
        boolean check1 =
            ((readBuffer[4] == 'f') && (readBuffer[5] == 't') && (readBuffer[6] == 'y') && (readBuffer[7] == 'p')) &&
            (readBuffer[8] == 'a' || readBuffer[9] == 'v') &&
            (readBuffer[10] == 'i') && (readBuffer[11] == 'f');
        return check1;
    }

	/**
	 * 检测文件是否为 GIF 格式。
	 * 读取头 6 字节：GIF87a（0x47 0x49 0x46 0x38 0x37 0x61）或 GIF89a
	 */
    public static boolean isGif(File file) {
        // Same guards as isAvif with a 6 byte minimum: null, missing or short files return false
        // without opening a stream.
        if (file == null) {
        	AdLogger.info(SecondaryStringDecoder.decode(new byte[]{}, 76));
            return false;
        }
        if (!file.exists()) {
        	AdLogger.info(file.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 62));
            return false;
        }
        if (file.length() < 6) {
        	AdLogger.info(file.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 9) + file.length());
            return false;
        }
        FileInputStream fis = null;
        byte[] readBuffer = new byte[6];
        int readLength = 0;
        try {
            fis = new FileInputStream(file);
            readLength = fis.read(readBuffer);
            if (readLength < 6) {
                AdLogger.info(file.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 152) + readLength + SecondaryStringDecoder.decode(new byte[]{}, 204));
                return false;
            }
        } catch (Exception ex) {
            AdLogger.error(ex.getMessage(), ex);
            return false;
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                    AdLogger.error(ex.getMessage(), ex);
                }
            }
        }
        // Only the GIF87a and GIF89a signatures pass; any other version digit or a sixth byte
        // other than 'a' returns false.
        boolean check =
                ((readBuffer[0] == 'G') && (readBuffer[1] == 'I') && (readBuffer[2] == 'F') && (readBuffer[3] == '8')) &&
                ((readBuffer[4] == '7') || (readBuffer[4] == '9')) &&
                (readBuffer[5] == 'a');
        return check;
    }

	/**
	 * 将解码后的 Bitmap 按目标尺寸缩放。
	 * 防御性使用 Bitmap.createBitmap + Matrix 缩放：仅在尺寸与目标不符时才执行缩放操作。
 	 */
    public static Bitmap scaleBitmap(Bitmap sourceBitmap, int targetWidth, int targetHeight) {
        // A null bitmap or a zero target side returns the input unchanged, so a failed decode
        // passes straight through.
        if (sourceBitmap != null && targetWidth != 0 && targetHeight != 0) {
            int bitmapWidth = sourceBitmap.getWidth();
            int bitmapHeight = sourceBitmap.getHeight();

            // A bitmap already at the target size is returned as the same instance, with no copy.
            if (bitmapWidth != targetWidth || targetHeight != bitmapHeight) {
                Matrix scaleMatrix = new Matrix();
                float scaleX = (float) targetWidth / bitmapWidth;
                float scaleY = (float) targetHeight / bitmapHeight;
                scaleMatrix.postScale(scaleX, scaleY);

                // Builds a new filtered bitmap and leaves the source untouched; example: 500x333
                // to 600x400 gives scaleX 1.2 and scaleY about 1.201.
                sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, bitmapWidth, bitmapHeight, scaleMatrix, true);
            }
        }
        return sourceBitmap;
    }
}
