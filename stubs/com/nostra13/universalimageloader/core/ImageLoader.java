// Stand-in for Universal-Image-Loader (the app used a modified UIL with DisplayImageOptions.Builder
// .graffitiUrl(boolean), which no published UIL has): the called UIL members, with loading and
// caching handed on to Glide 3.7.0. The loader keeps its configuration; its memory and disk caches are Glide's.
package com.nostra13.universalimageloader.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {
    private static volatile ImageLoader instance;
    private ImageLoaderConfiguration configuration;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) instance = new ImageLoader();
            }
        }
        return instance;
    }

    public synchronized void init(ImageLoaderConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("configuration must not be null");
        this.configuration = configuration;
    }

    private Context context() {
        if (configuration == null) throw new IllegalStateException("ImageLoader.init(configuration) has not been called");
        return configuration.context;
    }

    /** Glide clears its memory cache on the main thread only. */
    public void clearMemoryCache() {
        final Context context = context();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearMemory();
                }
            });
        }
    }

    /** Glide clears its disk cache off the main thread only. */
    public void clearDiskCache() {
        final Context context = context();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }

    /**
     * Loads the picture at uri into the view with the options' placeholders and caching;
     * "drawable://name" shows the app's drawable of that name (or number).
     */
    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        if (uri != null && uri.startsWith("drawable://")) {
            Context c = imageView.getContext();
            String name = uri.substring("drawable://".length());
            int id = name.matches("\\d+") ? Integer.parseInt(name)
                    : c.getResources().getIdentifier(name, "drawable", c.getPackageName());
            imageView.setImageResource(id);
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext()).load(uri)
                .skipMemoryCache(!options.cacheInMemory)
                .diskCacheStrategy(options.cacheOnDisk && !options.graffitiUrl ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
        android.graphics.drawable.Drawable shown = imageView.getDrawable();
        if (options.imageResOnLoading != 0) {
            request = request.placeholder(options.imageResOnLoading);
        } else if (!(shown instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable
                || shown instanceof android.graphics.drawable.TransitionDrawable)) {
            request = request.placeholder(shown);   // as UIL: the view keeps its own image while loading and when none comes
        }
        if (options.imageResOnFail != 0) {
            request = request.error(options.imageResOnFail);
        }
        request.into(imageView);
    }

    /** The configured memory cache (null before init or when none is set). */
    public com.nostra13.universalimageloader.cache.memory.MemoryCache getMemoryCache() {
        return configuration == null ? null : configuration.memoryCache;
    }

    /** Null: Glide keeps the disk cache, sized by itself. */
    public com.nostra13.universalimageloader.cache.disc.DiskCache getDiskCache() {
        return null;
    }

    public void pause() {
        Glide.with(context()).pauseRequests();
    }

    public void resume() {
        Glide.with(context()).resumeRequests();
    }

    /**
     * Loads the URI as a bitmap through Glide and reports to the listener on the main thread; each
     * load gets its own bitmap (as UIL's decoding gives), which the caller may recycle.
     */
    public void displayImage(final String uri, final android.widget.ImageView imageView, DisplayImageOptions options,
                             final com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
        listener.onLoadingStarted(uri, imageView);
        Glide.with(context()).load(uri).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<android.graphics.Bitmap>() {
            @Override
            public void onResourceReady(android.graphics.Bitmap bitmap,
                                        com.bumptech.glide.request.animation.GlideAnimation<? super android.graphics.Bitmap> anim) {
                android.graphics.Bitmap own = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig()
                        : android.graphics.Bitmap.Config.ARGB_8888, false);
                imageView.setImageBitmap(own);
                listener.onLoadingComplete(uri, imageView, own);
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                listener.onLoadingFailed(uri, imageView, new com.nostra13.universalimageloader.core.assist.FailReason(
                        e instanceof java.io.IOException ? com.nostra13.universalimageloader.core.assist.FailReason.FailType.IO_ERROR
                                : com.nostra13.universalimageloader.core.assist.FailReason.FailType.UNKNOWN));
            }
        });
    }
}
