// Stand-in for BigImageViewer's FrescoImageLoader (com.github.piasy:FrescoImageLoader, which no
// registry serves): loads an image (http or https through OkHttp, other addresses through the
// content resolver) into a file of the app's cache and hands the file to BigImageView; an image
// already in the cache is handed on at once.
package com.github.piasy.biv.loader.fresco;

import android.content.Context;
import android.net.Uri;

import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.metadata.ImageInfoExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class FrescoImageLoader implements ImageLoader {
    private final Context context;
    /**
     * Unlike the library's loader, which fetches through Fresco's image pipeline and hands on the
     * file from Fresco's disk cache, this stub downloads http and https addresses with its own
     * OkHttp client and needs no Fresco setup.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<Integer, Future<?>> requests = new ConcurrentHashMap<>();

    private FrescoImageLoader(Context context) {
        this.context = context;
    }

    public static FrescoImageLoader with(Context context) {
        return new FrescoImageLoader(context);
    }

    @Override
    public void loadImage(int requestId, Uri uri, Callback callback) {
        requests.put(requestId, executor.submit(() -> {
            try {
                File file = cacheFile(uri);
                if (file.exists()) {
                    callback.onCacheHit(ImageInfoExtractor.getImageType(file), file);
                } else {
                    callback.onStart();
                    download(uri, file, callback);
                    callback.onCacheMiss(ImageInfoExtractor.getImageType(file), file);
                    callback.onFinish();
                }
                callback.onSuccess(file);
            } catch (IOException e) {
                callback.onFail(e);
            } finally {
                requests.remove(requestId);
            }
        }));
    }

    @Override
    public void prefetch(Uri uri) {
        executor.submit(() -> {
            File file = cacheFile(uri);
            if (!file.exists()) download(uri, file, null);
            return null;
        });
    }

    @Override
    public void cancel(int requestId) {
        Future<?> request = requests.remove(requestId);
        if (request != null) request.cancel(true);
    }

    @Override
    public void cancelAll() {
        for (Integer requestId : requests.keySet()) cancel(requestId);
    }

    /**
     * Cache entries live in the big_image folder under the app's cache directory, named by the hex
     * hash of the whole address; two addresses with the same hash share one entry.
     */
    private File cacheFile(Uri uri) {
        File dir = new File(context.getCacheDir(), "big_image");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(uri.toString().hashCode()));
    }

    /** Writes to a temporary file first, so a broken load never leaves a cache entry. */
    private void download(Uri uri, File file, Callback callback) throws IOException {
        File part = new File(file.getPath() + ".part");
        String scheme = uri.getScheme();
        Response response = null;
        InputStream in;
        long length = -1;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code() + " for " + uri);
            }
            in = response.body().byteStream();
            length = response.body().contentLength();
        } else {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) throw new IOException("cannot open " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (callback != null && length > 0) callback.onProgress((int) (done * 100 / length));
            }
        } finally {
            if (response != null) response.close();
        }
        if (!part.renameTo(file)) throw new IOException("cannot write " + file);
    }
}
