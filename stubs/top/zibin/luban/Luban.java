// Stand-in for Luban 1.1.x (top.zibin:Luban, not on Maven Central): image compression on a
// background thread. A file that the filter rejects, or that is not larger than ignoreBy KB, is
// handed back as it is; otherwise it is decoded with a power-of-two sample size that brings the
// longer side to at most 1280 px and written as a JPEG (quality 60) into the app cache directory.
// The listener hears onStart, then onSuccess or onError per file, on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreByKb = 100;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder ignoreBy(int size) {
            ignoreByKb = size;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * With no files loaded, the real Luban hands the listener an error, while this stub calls
         * nothing at all.
         */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final List<File> sources = new ArrayList<>(files);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    for (final File source : sources) {
                        post(main, new Runnable() {
                            @Override
                            public void run() {
                                listener.onStart();
                            }
                        });
                        try {
                            final File result = compress(source);
                            post(main, new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(result);
                                }
                            });
                        } catch (final Exception e) {
                            post(main, new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(e);
                                }
                            });
                        }
                    }
                }
            });
        }

        private void post(Handler main, Runnable callback) {
            if (listener != null) {
                main.post(callback);
            }
        }

        private File compress(File source) throws IOException {
            String path = source.getAbsolutePath();
            if (predicate != null && !predicate.apply(path)) {
                return source;
            }
            if (!source.isFile()) {
                throw new IOException("no such image: " + path);
            }
            if (source.length() <= ignoreByKb * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + path);
            }
            // For a 4000 × 3000 picture the sample goes 1, 2, 4 and stops at 1000 px on the longer
            // side. The real Luban picks its sample size from the aspect ratio and fixed size
            // bands instead, so its output sizes differ.
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // The real Luban turns a JPEG upright by its EXIF orientation before writing it, while
            // this stub writes the decoded pixels as they are.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("cannot decode image: " + path);
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File target = File.createTempFile("luban", ".jpg", dir);
            try (OutputStream out = new FileOutputStream(target)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                    throw new IOException("cannot write " + target);
                }
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
