/*
 * Moves one ad request through a state machine: NONE, then LOADING, then FAILED or READY, then
 * SHOWING, SHOWN and DISMISSED. Every transition goes through setState. It notifies the subclass
 * hook, the listener and the owning controller, then runs follow-ups: a queued show once READY, a
 * loading dialog around LOADING, and release on DISMISSED. load asks the group named by groupKey
 * for an ad, and show either shows at once or queues until the ad arrives. Setters return this as
 * T so calls chain.
 */
package com.zenletia.sdk.ad;

import android.app.Activity;
import android.app.Dialog;

import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.sdk.base.widget.LoadingDialog;

/**
 * T is the concrete subclass, so chained setters and listener callbacks come back typed as that
 * subclass.
 */
public class AdSession<T extends AdSession> {
    private AdController pool;
    private long timeout;
    private SessionState state = SessionState.NONE;
    private SessionListener<T> listener;
    /**
     * autoDismiss defaults to true, so a session releases itself on DISMISSED unless it is turned
     * off; released makes release run its work once.
     */
    private boolean pendingShow, dismissOnLoad, autoDismiss = true, released;
    private AdInstance ad;
    private Throwable error;
    private String errorMessage;
    private String groupKey;
    private Dialog dialog;

    /**
     * The timeout is read once here and kept, so later controller changes don't reach this
     * session.
     */
    protected AdSession(AdController pool) {
        this.pool = pool;
        timeout = pool.getTimeout();
    }

    private void setState(SessionState state) {
        // A transition to the current state is ignored, so no listener sees a no-op change and no
        // follow-up runs twice.
        if (this.state != state) {
            SessionState oldState = this.state;
            this.state = state;
            // Order is subclass hook, then listener, then controller, and each is given the
            // previous state.
            onStateChange(oldState);
            if (listener != null) {
                listener.onStateChanged((T) this, oldState);
            }
            pool.onSessionChanged(this, oldState);
            // A show requested during loading runs here; the flag is cleared before showAd so the
            // queued show runs once.
            if (state == SessionState.READY && pendingShow) {
                pendingShow = false;
                showAd();
            }
            // With dismissOnLoad, a LoadingDialog covers the host activity only while LOADING. Any
            // earlier dialog is dismissed before a new one opens, and leaving LOADING (to READY or
            // FAILED) closes it.
            if (dismissOnLoad) {
                if (state == SessionState.LOADING) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Activity activity = pool.getHost().getActivity();
                    dialog = new LoadingDialog(activity);
                    dialog.show();
                }
                if (oldState == SessionState.LOADING) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
            // release runs after all notifications, so listeners see DISMISSED while the ad is
            // still attached.
            if (autoDismiss) {
                if (state == SessionState.DISMISSED) {
                    release();
                }
            }
        }
    }

    /**
     * Only a session in NONE starts a request; in any other state this just returns. LOADING is
     * set before the group lookup, so a missing group yields LOADING then FAILED.
     */
    public T load() {
        if (state == SessionState.NONE) {
            setState(SessionState.LOADING);
            String key = groupKey;
            AdPool group = this.pool.findGroup(key);
            if (group == null) {
                errorMessage = "Can't found group: " + key;
                error = new AdException(2, errorMessage);
                setState(SessionState.FAILED);
            } else {
                // If success arrives after the session has left LOADING, the ad is not kept: it is
                // destroyed and its entry released.
                group.request(new LoadCallback<AdInstance>() {
                    @Override
                    public void onSuccess(AdInstance data) {
                        if (state == SessionState.LOADING) {
                            ad = data;
                            setState(SessionState.READY);
                        } else {
                            data.destroy();
                            AdManager.getInstance().releaseEntry(data.getEntry());
                        }
                    }

                    @Override
                    public void onError(Throwable e, String message) {
                        error = e;
                        errorMessage = message;
                        setState(SessionState.FAILED);
                    }

                    // Reports the request as cancelled as soon as the session is no longer
                    // LOADING.
                    @Override
                    public boolean isCancelled() {
                        return state != SessionState.LOADING;
                    }
                }, timeout);
            }
        }
        return (T) this;
    }

    public AdController getPool() {
        return pool;
    }

    public SessionState getState() {
        return state;
    }

    public T setListener(SessionListener<T> listener) {
        this.listener = listener;
        return (T) this;
    }

    public T setGroupKey(String groupKey) {
        this.groupKey = groupKey;
        return (T) this;
    }

    public T setPendingShow(boolean pendingShow) {
        this.pendingShow = pendingShow;
        return (T) this;
    }

    /**
     * Called on each real transition before the listener, with the previous state; getState gives
     * the new one.
     */
    protected void onStateChange(SessionState oldState) {
        //overwrite
    }

    public T setDismissOnLoad(boolean dismissOnLoad) {
        this.dismissOnLoad = dismissOnLoad;
        return (T) this;
    }

    /**
     * Called in READY just before SHOWING, with the loaded ad.
     */
    protected void onBeforeShow(AdInstance adInstance) {

    }

    /**
     * FAILED, SHOWING, SHOWN and DISMISSED are ignored, so a failed session never retries.
     */
    public T show() {
        switch (state) {
            case NONE:
                pendingShow = true;
                load();
                break;
            case LOADING:
                pendingShow = true;
                break;
            case READY:
                showAd();
                break;
        }
        return (T) this;
    }

    /**
     * Forwards to the current ad, if any, and leaves the state unchanged.
     */
    public T stop() {
        AdInstance instance = ad;
        if (instance != null) {
            instance.stop();
        }
        return (T) this;
    }

    /**
     * A second call returns at once. The ad's entry is released before destroy, and the session is
     * removed from its controller, but the state is left as it was.
     */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        AdInstance adInstance = ad;
        if (adInstance != null) {
            AdManager.getInstance().releaseEntry(adInstance.getEntry());
            adInstance.destroy();
            ad = null;
        }
        pool.removeSession(this);
    }

    /**
     * Acts only in READY. SHOWING is set before start, so callbacks from the ad find the session
     * already SHOWING.
     */
    public T showAd() {
        if (state == SessionState.READY) {
            onBeforeShow(ad);
            setState(SessionState.SHOWING);
            ad.start(new AdInstance.StateListener() {
                @Override
                public void onClick() {
                    // A click notifies the listener, then tells the controller the session is
                    // removed, without changing state.
                    if (listener != null) {
                        listener.onSessionClick((T) AdSession.this);
                    }
                    pool.notifySessionRemoved(AdSession.this);
                }

                @Override
                public void onShown() {
                    setState(SessionState.SHOWN);
                }

                @Override
                public void onFailed(Throwable e, String msg) {
                    error = e;
                    errorMessage = msg;
                    setState(SessionState.DISMISSED);
                }

                @Override
                public void onDismissed() {
                    setState(SessionState.DISMISSED);
                }
            });
        }
        return (T) this;
    }

    public T setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return (T) this;
    }

    public AdInstance getAd() {
        return ad;
    }

    /**
     * FAILED and DISMISSED are terminal: no code path leaves either of them.
     */
    public enum SessionState {
        NONE, LOADING, FAILED, READY, SHOWING, SHOWN, DISMISSED
    }

    public interface SessionListener<Loader extends AdSession> {
        /**
         * The second argument is the previous state, not the new one; read the new state from
         * session.getState().
         */
        void onStateChanged(Loader session, SessionState state);

        void onSessionClick(Loader session);
    }
}
