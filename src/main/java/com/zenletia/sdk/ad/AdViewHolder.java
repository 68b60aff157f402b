/*
 * Binds an ad whose instance also implements AdViewSource to its view, and follows that view's
 * window attachment. bind installs an attach listener on the ad view and calls onInit. Attaching
 * moves the holder to its resumed state and notifies the AttachListener. Detaching resets the
 * holder, notifies the listener again and removes the view listener. show forwards to onShow only
 * while the holder is bound and not yet detached.
 */
package com.zenletia.sdk.ad;

import android.view.View;

/**
 * 广告视图持有者：绑定广告视图并跟踪其附着状态，基本流程如下：
 *
 * 1. bind
 * 2. onAttach
 * 3. onShow
 * 4. onDetach
 */

public abstract class AdViewHolder<T extends AdInstance> {

    public interface AttachListener {
        void onAttached();

        void onDetached();
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_ATTACHED = 1;
    private static final int STATE_RESUMED = 2;

    private int attachState;

    private T ad;

    private AttachListener listener;

    /**
     * @return 广告视图
     */
    public View getView() {
        // Works only after bind has set the ad. An ad that does not implement AdViewSource makes
        // the cast throw ClassCastException.
        return ((AdViewSource) ad).getAdView();
    }

    /**
     * 执行绑定
     *
     * @param ad 广告
     */
    public void bind(T ad, AttachListener listener) {
        this.ad = ad;
        this.listener = listener;

        // Only the first bind, or the first bind after a detach, registers a view listener and
        // runs onInit. A rebind while still bound just swaps the ad and the listener.
        if (attachState == STATE_NONE) {
            attachState = STATE_ATTACHED;
            getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                @Override
                public void onViewAttachedToWindow(View v) {
                    onAttach();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    onDetach();

                    // The view listener removes itself on detach, so a later bind can register a
                    // fresh one without doubling callbacks.
                    v.removeOnAttachStateChangeListener(this);
                }
            });

            onInit();
        }
    }

    /**
     * @return 获取Ad
     */
    public T getAd() {
        return ad;
    }

    /**
     * 绑定视图回调
     */
    protected abstract void onInit();

    /**
     * 附着时调用
     */
    protected void onAttach() {
        // Attachment counts once per bind, and repeated attach callbacks do nothing.
        if (attachState == STATE_ATTACHED) {
            attachState = STATE_RESUMED;

            if (listener != null)
                listener.onAttached();
        }
    }

    /**
     * 显示时调用
     */
    protected abstract void onShow();

    /**
     * 显示广告
     */
    public void show() {
        if (attachState == STATE_ATTACHED || attachState == STATE_RESUMED) {
            onShow();
        }
    }

    /**
     * 处理广告事件，默认不处理
     */
    public void onEvent(AdSession evt) {

    }

    /**
     * Detaching from either bound state returns the holder to NONE, so a later bind starts over.
     */
    protected void onDetach() {
        if (attachState == STATE_ATTACHED || attachState == STATE_RESUMED) {
            attachState = STATE_NONE;

            if (listener != null)
                listener.onDetached();
        }
    }

}
