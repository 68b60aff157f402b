/*
 * Base class for a single loaded ad, which subclasses display through show and hide. start works
 * only from the fresh state and attaches the listener. Subclasses then report progress with
 * markShown, fail, markDismissed and notifyClick. The internal state guards the first three so
 * that shown, failed and dismissed each reach the listener at most once. destroy hides a showing
 * ad, marks the instance destroyed and lets subclasses free resources in onRelease.
 */
package com.zenletia.sdk.ad;

/**
 * 广告实例
 */

public abstract class AdInstance {

    public interface StateListener {

        /**
         * 开始显示时调用一次
         */
        void onShown();

        /**
         * 点击时调用
         */
        void onClick();

        /**
         * 显示错误时调用一次
         */
        void onFailed(Throwable t, String msg);

        /**
         * 结束显示时调用一次
         */
        void onDismissed();

    }

    private static final int STATE_FAILED = -1;
    private static final int STATE_NONE = 0;
    private static final int STATE_SHOWING = 1;
    private static final int STATE_SHOWN = 2;
    private static final int STATE_DISMISSED = 3;
    private static final int STATE_DESTROYED = -2;

    private int state;

    protected StateListener listener;

    private AdEntry entry;

    public AdInstance(AdEntry entry) {
        this.entry = entry;
    }

    public AdEntry getEntry() {
        return entry;
    }

    void start(StateListener listener) {
        // Any state other than NONE makes start a no-op, including an ad that is already shown or
        // destroyed. An instance is therefore shown at most once.
        if (state != STATE_NONE)
            return;

        state = STATE_SHOWING;
        this.listener = listener;
        show();
    }

    void stop() {
        if (state == STATE_SHOWING || state == STATE_SHOWN) {
            // stop only calls hide. The state moves on only when the subclass calls markDismissed.
            hide();
        }
    }

    protected void destroy() {
        if (state == STATE_DESTROYED)
            return;

        // stop must run before the state becomes DESTROYED, otherwise its SHOWING/SHOWN check
        // could never pass.
        stop();

        state = STATE_DESTROYED;
        onRelease();
    }

    protected abstract void show();

    protected abstract void hide();

    protected void onRelease() {

    }

    protected void markShown() {
        if (state == STATE_SHOWING) {
            state = STATE_SHOWN;
            if (listener != null)
                listener.onShown();
        }
    }

    protected void fail(Throwable throwable, String message) {
        if (state == STATE_SHOWING) {
            state = STATE_FAILED;
            if (listener != null)
                listener.onFailed(throwable, message);
        }
    }

    protected void notifyClick() {
        if (listener != null)
            listener.onClick();
    }

    protected void markDismissed() {
        if (state == STATE_SHOWING || state == STATE_SHOWN) {
            state = STATE_DISMISSED;
            if (listener != null)
                listener.onDismissed();
        }
    }

}
