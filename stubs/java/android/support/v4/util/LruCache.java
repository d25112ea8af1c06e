// Stand-in for the support library's LruCache (com.android.support:support-v4, which no registry
// serves), that the served progresspieview library (ProgressPieIndicator of the image zoom) uses to
// cache its typefaces: the framework's LruCache does the work.
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
