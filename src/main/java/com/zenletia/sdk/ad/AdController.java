/*
 * Manages the ads of one type and purpose for an AdHost. PoolBuilder.build sets the fields and
 * calls loadCache, which reads the cache time and unit configs, groups them by name into
 * priority-sorted AdPools and optionally preloads them; the controller is then added to the host.
 * startAll and stopAll resume or pause every group, and destroy disposes the groups and releases
 * the sessions. Entries, groups and sessions report their changes through the on*Changed hooks,
 * which pass them to the optional PoolListener.
 */
package com.zenletia.sdk.ad;

import android.app.Activity;

import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.ads.AdStatisticsReporter;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.ad.AdEntry.EntryState;
import com.zenletia.sdk.ad.AdPool.PoolState;
import com.zenletia.sdk.ad.AdSession.SessionState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Base for an ad pool of one type and one purpose. It builds one AdPool group per config name and
 * tracks the sessions that reached READY.
 */
public abstract class AdController {
  /**
   * Set only by PoolBuilder.build; null on a controller made any other way.
   */
  private AdHost host;
  private AdPurpose purpose;
  private PoolListener listener;
  /**
   * When false, loadCache builds the groups without preloading them.
   */
  private boolean autoLoad = true;
  private boolean prefetch = false;
  /**
   * In milliseconds; 0 until loadCache, or when the store has no value for the key.
   */
  private long cacheTime;
  /**
   * Created on the first READY session and set to null again by destroy.
   */
  private LinkedList<AdSession> sessions;
  /**
   * active is true between startAll and stopAll; destroyed never goes back to false.
   */
  private boolean destroyed, active;
  private Map<String, ?> extras;
  /**
   * Both stay null until loadCache finds configs and again after destroy, which the null checks in
   * the getters allow for.
   */
  private List<AdPool> groups;
  private Map<String, AdPool> groupsByKey;

  /**
   * Groups are kept in order and also by pool name. With a duplicate name, the list holds both
   * groups but the map returns only the last one added.
   */
  private void addGroup(AdPool group) {
    if (group == null) throw new IllegalArgumentException("group is null");
    String groupName = group.getPoolName();
    if (groups == null) {
      groups = new ArrayList<>();
    }

    groups.add(group);
    if(groupsByKey == null) {
      groupsByKey = new HashMap<>();
    }
    groupsByKey.put(groupName, group);
  }

  public AdHost getHost() {
    return host;
  }

  public abstract String getType();

  /**
   * Only preloads the groups this pool already has. It does nothing before loadCache has built
   * them.
   */
  public void refreshGroups() {
    if (groups != null) {
      for (AdPool adGroup : groups) {
        adGroup.preload();
      }
    }
  }

  public AdSession createSession() {
    // Each call gives a new session bound to this controller; it joins the list only once it
    // reports READY.
    return new AdSession(this);
  }

  /**
   * For example, IN_PAGE with type "4" gives "u_4".
   */
  protected String buildCacheKey() {
    return getPurpose().getKey() + "_" + getType();
  }

  public boolean isPrefetch() {
    return prefetch;
  }

  public int getGroupCount() {
    // Zero before loadCache, when no configs exist, and after destroy.
    return groups == null ? 0 : groups.size();
  }

  /**
   * The index must be below getGroupCount().
   */
  public AdPool getGroup(int index) {
    return groups.get(index);
  }

  public AdPool findGroup(String poolName) {
    // Null for an unknown name, and for every name before loadCache or after destroy.
    return groupsByKey != null ? groupsByKey.get(poolName) : null;
  }

  /**
   * Called after the entry changed state, so entry.getState() is already the new state.
   */
  protected void onEntryChanged(AdEntry entry,
      AdEntry.EntryState oldState) {
    if (listener != null) {
      listener.onEntryStateChanged(entry, oldState, entry.getState());
    }
  }

  /**
   * Called after the group changed state, so group.getState() is already the new state.
   */
  protected void onGroupChanged(AdPool group,
      AdPool.PoolState oldState) {
    if (listener != null) {
      listener.onGroupStateChanged(group, oldState, group.getState());
    }
  }

  void removeSession(AdSession session) {
    if (sessions != null) {
      // Does nothing once destroy has cleared the list.
      sessions.remove(session);
    }
  }

  /**
   * Called after the session has changed state. Only READY sessions are added to the list, and a
   * SHOWN session also has an impression tracked.
   */
  protected void onSessionChanged(AdSession session,
      AdSession.SessionState oldState) {
    switch (session.getState()) {
      case READY:
        if (sessions == null) {
          sessions = new LinkedList<>();
        }
        // Appended at the tail, so the list runs from the oldest READY session to the newest.
        sessions.add(session);
        break;
      case SHOWN:
        // The session is not taken off the list here; only removeSession or destroy does that.
        AdStatisticsReporter.getInstance().trackImpression(session.getAd());
        break;
    }
    if (listener != null) {
      // Forwarded for every state, not only READY and SHOWN, with the new state first.
      listener.onSessionStateChanged(session, session.getState(), oldState);
    }
  }

  protected void loadCache() {
    String cacheKey = buildCacheKey();
    // The stored value is in seconds and a missing key gives 0. For example, 30 becomes 30000 ms.
    cacheTime = SdkCore
        .getInstance()
        .getDataStore()
        .get("cache_time")
        .get(cacheKey)
        .asInt(0) * 1000;
    String type = getType();
    String purposeKey = getPurpose().getKey();
    // Reads the same purpose_type key that buildCacheKey gives, e.g. "u_4".
    List<AdConfig> configs = AdManager
        .getInstance().getAds(purposeKey, type, extras);
    // Without configs no groups are built and getGroupCount stays 0.
    if (configs != null && !configs.isEmpty()) {
      // Configs with the same name make up one group.
      Map<String, List<AdConfig>> configsByName = new HashMap<>();
      for (AdConfig config : configs) {
        List<AdConfig> configList = configsByName.get(config.getName());
        if (configList == null) {
          configList = new ArrayList<>();
          configsByName.put(config.getName(), configList);
        }
        configList.add(config);
      }
      // HashMap order decides the order of groups, so it need not follow the order of configs in
      // the store.
      for (Map.Entry<String, List<AdConfig>> entry :
          configsByName.entrySet()) {
        List<AdConfig> items = entry.getValue();
        // Sorts by priority, highest first.
        Collections.sort(items, new Comparator<AdConfig>() {
          @Override
          public int compare(AdConfig o1, AdConfig o2) {
            // Collections.sort is stable, so equal priorities keep their stored order; e.g.
            // priorities 5, 10, 7 sort to 10, 7, 5.
            return o2.getPriority() - o1.getPriority();
          }
        });
        // The shared config name becomes the pool name that findGroup looks up.
        AdPool group = new AdPool(entry.getKey(), this, items);
        addGroup(group);
      }
      // Groups are preloaded only once every group is registered.
      if (autoLoad) {
        refreshGroups();
      }
    }
  }

  /**
   * Iterates over a copy, so changes to the session list during the calls don't break the loop.
   */
  public void stopSessions() {
    if (sessions != null && sessions.size() > 0) {
      List<AdSession> snapshot = new ArrayList<>(sessions);
      for (AdSession session : snapshot) {
        session.stop();
      }
    }
  }

  public long getCacheTime() {
    return cacheTime;
  }

  /**
   * Default load timeout in milliseconds. Subclasses may override it.
   */
  public long getTimeout() {
    return 3 * 1000;
  }

  /**
   * The active flag makes each group pause once per stop. This does nothing once the pool is
   * destroyed.
   */
  void stopAll() {
    if (!destroyed && active) {
      active = false;
      for (int i = 0, l = getGroupCount(); i < l; i++) {
        getGroup(i).pauseAll();
      }
    }
  }

  /**
   * Resumes each group once per start. This does nothing once the pool is destroyed.
   */
  void startAll() {
    // build calls this right away when the host is already resumed.
    if (!destroyed && !active) {
      active = true;
      for (int i = 0, l = getGroupCount(); i < l; i++) {
        getGroup(i).resumeAll();
      }
    }
  }

  public boolean isDestroyed() {
    return destroyed;
  }

  public AdPurpose getPurpose() {
    return purpose;
  }

  protected void notifySessionRemoved(AdSession session) {
    if (listener != null) {
      listener.onSessionRemoved(session);
    }
  }

  /**
   * Calling this a second time does nothing.
   */
  void destroy() {
    if (destroyed) return;
    // This must run before destroyed is set, because stopAll does nothing on a destroyed pool.
    if (active) {
      stopAll();
    }
    destroyed = true;
    // Groups are disposed after they were paused, then both references dropped, so getGroupCount
    // is 0 from here on.
    for (int i = 0, l = getGroupCount(); i < l; i++) {
      getGroup(i).disposeAll();
    }
    groupsByKey = null;
    groups = null;
      if (sessions != null) {
        // The field is cleared before the loop, so removeSession, which release calls, can't
        // change the list being iterated.
        LinkedList<AdSession> snapshot = sessions;
          sessions = null;
          for(AdSession session : snapshot) {
              session.release();
          }
      }
  }

  /**
   * Callbacks from pool, group, entry and session changes.
   */
  public interface PoolListener {
    void onEntryStateChanged(AdEntry entry, EntryState oldState,
        EntryState newState);

    void onGroupStateChanged(AdPool group, PoolState oldState,
        PoolState newState);

    /**
     * Called only through notifySessionRemoved.
     */
    void onSessionRemoved(AdSession session);

    /**
     * Note the argument order here: the new state comes before the old one.
     */
    void onSessionStateChanged(AdSession session, SessionState newState,
        SessionState oldState);
  }

  /**
   * No-op defaults, so subclasses override only what they need.
   */
  public static abstract class SimplePoolListener implements PoolListener {
    @Override
    public void onEntryStateChanged(AdEntry entry, EntryState oldState,
        EntryState newState) {

    }

    @Override
    public void onGroupStateChanged(AdPool group, PoolState oldState,
        PoolState newState) {

    }

    @Override
    public void onSessionRemoved(AdSession session) {

    }

    @Override
    public void onSessionStateChanged(AdSession session,
        SessionState newState, SessionState oldState) {

    }
  }

  /**
   * The self type Builder lets every setter return the subclass's builder for chaining; subclasses
   * supply buildType.
   */
  public static abstract class PoolBuilder<Builder extends PoolBuilder, T extends AdController> {
    private AdPurpose purpose;
    private Activity activity;
    private Map<String, String> extras;
    private PoolListener listener;
    private boolean autoLoad = true;
    private boolean prefetch = false;

    public Builder setActivity(Activity activity) {
      // Null is rejected at once instead of at build.
      if (activity == null) throw new IllegalArgumentException("activity is null");
      this.activity = activity;
      return (Builder) this;
    }

    public Builder setListener(PoolListener listener) {
      // Null is allowed and means no callbacks.
      this.listener = listener;
      return (Builder) this;
    }

    public Builder setPurpose(AdPurpose purpose) {
      if (purpose == null) throw new IllegalArgumentException("purpose is null");
      this.purpose = purpose;
      return (Builder) this;
    }

    public Builder setAutoLoad(boolean autoLoad) {
      this.autoLoad = autoLoad;
      return (Builder) this;
    }

    /**
     * The fields must be set before loadCache, which reads purpose, extras and autoLoad. Groups
     * start only if the host is already resumed.
     */
    public T build() {
      if (activity == null) throw new IllegalArgumentException("activity is null");
      // Fetching the host first means an activity the tracker does not know fails before any
      // controller exists.
      AdHost adActivityHolder = AdManager.getInstance().getActivityHolder(activity);
      // The casts below are needed to reach AdController's private fields through a T.
      T ads = buildType();
      ((AdController) ads).purpose = purpose;
      ((AdController) ads).extras = extras;
      ((AdController) ads).listener = listener;
      ((AdController) ads).autoLoad = autoLoad;
      ((AdController) ads).host = adActivityHolder;
      ((AdController) ads).prefetch = prefetch;
      ads.loadCache();
      // Added to the host only after its groups exist.
      adActivityHolder.addController(ads);
      // A host not yet resumed leaves the controller inactive; until startAll runs, stopAll does
      // nothing.
      if (adActivityHolder.isResumed()) {
        ads.startAll();
      }
      return ads;
    }

    public Builder setPrefetch(boolean prefetch) {
      this.prefetch = prefetch;
      return (Builder) this;
    }

    /**
     * Returns a new subclass instance with nothing set; build fills its fields.
     */
    protected abstract T buildType();
  }
}
