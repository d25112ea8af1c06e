package com.selsabex.treeapp.generated.callback;

/**
 * {@link android.view.View.OnClickListener} implementation for data binding. Listener
 * callback is called with a single argument that is the {@link android.view.View} that is
 * clicked.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    /**
     * Set once at construction, so one instance serves exactly one source id.
     */
    final Listener mListener;
    final int mSourceId;
    /**
     * Creates a new {@link android.view.View.OnClickListener} for the {@link Listener}
     * that can be registered as a listener to a single View. When the View is
     * clicked, the listener will be called with the provided {@code sourceId} as the
     * first argument and the clicked {@link android.view.View} as the second argument.
     *
     * @param listener The listener implementation to be called. This is commonly
     *                 the {@link androidx.databinding.ViewDataBinding} and does not need a
     *                 {@code null} check.
     * @param sourceId A ID that can be used as the first argument to the listener.
     *                 This allows a single implementation of {@link Listener} to
     *                 handle multiple {@link android.view.View} objects and still maintain
     *                 behavior units separated.
     */
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View v) {
        // mListener is not null-checked, so a listener built with null throws NullPointerException
        // on click. The sourceId lets one Listener tell its views apart.
        mListener._internalCallbackOnClick(mSourceId, v);
    }

    /**
     * Listener to handle a click event.
     */
    public interface Listener {
        /**
         * Callback called when a specific listener is clicked. This is essentially the
         * event handler that registered for a click event.
         *
         * @param sourceId The ID provided to the specific {@link OnClickListener}. This is
         *                 useful if an implementation of Listener will be handling multiple
         *                 {@link OnClickListener} objects.
         * @param view The {@link android.view.View} that was clicked.
         */
        void _internalCallbackOnClick(int sourceId, android.view.View view);
    }
}
