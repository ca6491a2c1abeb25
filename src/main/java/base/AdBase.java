package base;

import androidx.annotation.Nullable;

import ad.core.AdListener;

/**
 * Base of the loaders that AdManager keeps over its ad lists (the full-screen queues and the
 * banner loaders).
 */
public abstract class AdBase {

    /**
     * Told of every event of the ads in the list.
     */
    @Nullable
    public AdListener listener;

    /**
     * The object the Amazon bid loader over the same ads hands its bids under; AdManager gives
     * both loaders the same one.
     */
    @Nullable
    public Object sharedState;

    /**
     * Starts loading the ads of the list; callback hears their events.
     */
    public abstract void load(@Nullable AdListener callback);
}
