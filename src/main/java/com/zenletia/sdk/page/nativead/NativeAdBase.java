/*
 * Base for native ads that render into a host view: the subclass supplies createView and bindView,
 * the constructor picks the channel adapter from the entry's NativeGroup, and show() checks its
 * prerequisites before binding itself to container. The holder's attach and detach callbacks then
 * drive markShown and markDismissed, so shown and dismissed follow the view's attachment rather
 * than show() itself.
 */
package com.zenletia.sdk.page.nativead;

import android.view.View;

import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.AdViewHolder;
import com.zenletia.sdk.ad.AdViewSource;

/**
 * A native ad that shows its view in a container set by NativeLoader before showing.
 */
public abstract class NativeAdBase<T extends ChannelKey>
        extends AdInstance implements AdViewSource {
    /**
     * Package-private, so only code in this package can set it.
     */
    AdViewHolder<NativeAdBase> container;
    protected T adapter;
    private View view;

    public NativeAdBase(AdEntry entry) {
        super(entry);
        // The entry's controller must be a NativeGroup. The adapter is looked up by the config's
        // source, the name of its channel.
        NativeGroup group = (NativeGroup) entry.getController();
        this.adapter = group.getAdapter(entry.getConfig().getSource());
    }

    @Override
    protected void hide() {
        if (container != null) {
            container.show();
        }
    }

    @Override
    public View getAdView() {
        // Null until the first show creates the view.
        return view;
    }

    protected abstract View createView();

    protected abstract void bindView();

    /**
     * Checks run in order: adapter (code 3), container (code 1), then view (code 4). The view is
     * created once and reused, but bound again on every show.
     */
    @Override
    protected void show() {
        if (adapter == null) {
            fail(new AdException(3, "Adapter not found."), "Adapter not found.");
            return;
        }
        if (container == null) {
            fail(new AdException(1, "Container not found."), "Container not found.");
            return;
        }
        if (view == null) {
            view = createView();
        }
        // bindView runs before the null check, so it is also called when createView returned null
        // and must cope with that.
        bindView();
        if (view == null) {
            fail(new AdException(4, "Create ad view failed."), "Create ad view failed.");
            return;
        }
        // Attaching marks the ad shown, and detaching marks it dismissed.
        container.bind(this, new AdViewHolder.AttachListener() {
            @Override
            public void onAttached() {
                NativeAdBase.this.markShown();
            }

            @Override
            public void onDetached() {
                NativeAdBase.this.markDismissed();
            }
        });
    }
}
