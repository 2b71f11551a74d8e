/*
 * Keeps the list of candidate Xfr hosts for one channel, restoring it from a cached JSON snapshot
 * when that snapshot is fresh and names only hosts from the default list, and otherwise rebuilding
 * it from the default list. Each host becomes an AddressRecord in the shared XfrState candidate
 * list and, in most paths, a ConnectionProbe in entryMap keyed by host name, while xfrMap holds
 * records filled by loadFromJson and updateXfr. refresh decides from lastTime whether probing is
 * due, and if so startTasks submits one ProbeConnectTask per probe to a shared pool. scheduleSave
 * delays and coalesces calls to saveToCache, which writes the probe records through ConfigStore,
 * and saveConfig persists the retry and status fields of XfrState. Subclasses supply the channel
 * type, which picks the ConfigStore slot, and the callback attached to every probe.
 */
package com.igexin.push.connect;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.base.core.util.AddressParser;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.control.PushController;
import com.igexin.push.core.MessageDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.config.ConfigStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class XfrListManager {

    /**
     * Insertion-ordered so that syncWithDefault trims the oldest probes first; read and written
     * under entryLock.
     */
    public final Map<String, ConnectionProbe> entryMap = new LinkedHashMap<>();
    private final Object entryLock = new Object();
    /**
     * Records keyed by host name; clearXfrMap and updateXfr guard it with xfrLock.
     */
    public final Map<String, AddressRecord> xfrMap = new HashMap<>();
    private final Object xfrLock = new Object();
    /**
     * Epoch millis of the last save or probe start, restored from the snapshot; 0 after falling
     * back to defaults, which makes the next age check see the list as stale.
     */
    public long lastTime;
    /**
     * Created lazily by scheduleSave on its own HandlerThread and reused for every later save.
     */
    private Handler handler;

    /**
     * Interned prefix joined with the class name, used as the start of every log line here.
     */
    private static final String TAG = StringDecoder.decode("").intern() + XfrListManager.class.getName();

    public static String getTag() {
        return TAG;
    }

    /**
     * Shared candidate list, cursor, retry counters and status that the constructor restores and
     * saveConfig persists.
     */
    public XfrState state = new XfrState();

    private final Comparator<Map.Entry<String, AddressRecord>> entryComparator = new Comparator<Map.Entry<String, AddressRecord>>() {
        @Override
        public final int compare(Map.Entry<String, AddressRecord> first, Map.Entry<String, AddressRecord> second) {
            return (int) (first.getValue().getLatency() - second.getValue().getLatency());
        }
    };

    public abstract XfrCallback getCallback();

    public abstract int getChannelType();

    /**
     * Runs two independent restores: the host list from xfrIpStr, then the XfrState fields from
     * inComeXfrConfigStr. Any parse failure in the first part ends in useDefaultXfrList; a failure
     * in the second part just leaves that field at its default.
     */
    public XfrListManager(String xfrIpStr, String inComeXfrConfigStr) {
        // With at most one configured host there is nothing to choose between, so the cache is
        // ignored entirely.
        if (!SDKUrlConfig.hasMultipleXfr()) {
            useDefaultXfrList();
            return;
        }

        // === restore xfr ===

        if (!TextUtils.isEmpty(xfrIpStr)) {
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(xfrIpStr);

            } catch (JSONException ignore) {
            }

            // An unparseable string leaves jsonObject null and an empty object has nothing to
            // restore; both fall through to the default list.
            if (jsonObject != null && jsonObject.length() != 0) {
                // 获取保存时间
                String lastTimeKey = StringDecoder.decode("").intern();
                if (jsonObject.has(lastTimeKey)) {
                    try {
                        this.lastTime = jsonObject.getLong(lastTimeKey);

                    } catch (JSONException ignore) {
                    }
                }

                // 判断时间是否过期
                if (Math.abs(System.currentTimeMillis() - this.lastTime) >= UpdateRecord.signature) {
                    // Reached when the snapshot is UpdateRecord.signature millis old or older, in
                    // either direction since the difference is absolute; a missing time key leaves
                    // lastTime at 0, so the age equals the current epoch time and the snapshot
                    // counts as stale.
                    useDefaultXfrList();

                } else {
                    // 读取XFR列表
                    String listKey = StringDecoder.decode("").intern();
                    JSONArray array = null;
                    if (jsonObject.has(listKey)) {
                        try {
                            array = jsonObject.getJSONArray(listKey);

                        } catch (JSONException ignore) {
                        }
                    }

                    if (array == null || array.length() == 0) {
                        useDefaultXfrList();
                    } else {
                        // parseUrls may return fewer strings than the array holds if an element
                        // fails to parse; that shorter list is what the check below compares.
                        List<String> cacheList = parseUrls(array);
                        if (cacheList.isEmpty()) {
                            useDefaultXfrList();
                        } else {
                            List<String> defaultList = SDKUrlConfig.getDefaultXfrList();
                            // 获取匹配列表
                            List<String> intersection = new ArrayList<>(defaultList);
                            // Keeps the default entries that also occur in the cache; the cache is
                            // accepted only if that count equals the cache count. Example:
                            // defaults [a, b, c] and cache [a, c] give [a, c], size 2 equals 2,
                            // accepted; cache [a, d] gives [a], size 1 against 2, rejected.
                            intersection.retainAll(cacheList);

                            // Duplicates break the match: defaults [a, b] with cache [a, a] keep
                            // [a], 1 against 2, so the defaults are used.
                            if (intersection.size() == cacheList.size()) {
                                DebugLog.print(XfrListManager.getTag() + StringDecoder.decode("").intern());
                                loadFromJson(array);

                            } else {
                                DebugLog.print(XfrListManager.getTag() + StringDecoder.decode("").intern());
                                // The three lists are emptied before falling back; defaultList is
                                // whatever SDKUrlConfig returned.
                                intersection.clear();
                                defaultList.clear();
                                cacheList.clear();
                                useDefaultXfrList();
                            }
                        }
                    }
                }

            } else {
                useDefaultXfrList();
            }

        } else {
            useDefaultXfrList();
        }

        // === restore config ===

        if (!TextUtils.isEmpty(inComeXfrConfigStr)) {
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(inComeXfrConfigStr);

            } catch (JSONException ignore) {
            }

            // Each of the four keys is read independently, so one bad value does not stop the
            // others from being restored.
            if (jsonObject != null && jsonObject.length() != 0) {
                // 获取重试次数
                String retryCountKey = StringDecoder.decode("").intern();
                if (jsonObject.has(retryCountKey)) {
                    try {
                        this.state.retryCount = jsonObject.getInt(retryCountKey);

                    } catch (JSONException ignore) {
                    }
                }

                // 获取最后成功时间
                String lastSuccessKey = StringDecoder.decode("").intern();
                if (jsonObject.has(lastSuccessKey)) {
                    try {
                        this.state.lastSuccessTime = jsonObject.getLong(lastSuccessKey);

                    } catch (JSONException ignore) {
                    }
                }

                // 获取最后失败时间
                String lastFailureKey = StringDecoder.decode("").intern();
                if (jsonObject.has(lastFailureKey)) {
                    try {
                        this.state.lastFailureTime = jsonObject.getLong(lastFailureKey);

                    } catch (JSONException ignore) {
                    }
                }

                // 获取当前状态
                String statusKey = StringDecoder.decode("").intern();
                if (jsonObject.has(statusKey)) {
                    try {
                        this.state.status = XfrState.Status.fromCode(jsonObject.getInt(statusKey));
                        // 处于 PENDING 状态时保持 pending 标记
                        if (this.state.status == XfrState.Status.PENDING) {
                            // Keeps the pending flag consistent with a restored PENDING status;
                            // activate later moves that status to RECOVERED.
                            this.state.pending.set(true);
                        }

                    } catch (JSONException ignore) {
                    }
                }

            }
        }
    }

    /**
     * Builds a record from one cached host object, returning null when the host key is absent.
     * Optional fields keep their AddressRecord defaults when absent, and a present value that
     * can't be read as the needed type throws JSONException to the caller.
     */
    private static AddressRecord parseXfr(JSONObject xfrObj) throws JSONException {
        String hostKey = StringDecoder.decode("").intern();
        if (!xfrObj.has(hostKey)) return null;

        AddressRecord record = new AddressRecord();
        record.setHostName(xfrObj.getString(hostKey));

        String portKey = StringDecoder.decode("").intern();
        if (xfrObj.has(portKey)) {
            record.port = xfrObj.getInt(portKey);
        }

        String ipKey = StringDecoder.decode("").intern();
        if (xfrObj.has(ipKey)) {
            record.ip = xfrObj.getString(ipKey);
        }

        String latencyKey = StringDecoder.decode("").intern();
        if (xfrObj.has(latencyKey)) {
            record.latency = xfrObj.getLong(latencyKey);
        }

        String timeKey = StringDecoder.decode("").intern();
        if (xfrObj.has(timeKey)) {
            record.timestamp = xfrObj.getLong(timeKey);
        }

        String updateKey = StringDecoder.decode("").intern();
        if (xfrObj.has(updateKey)) {
            record.needsRefresh = xfrObj.getBoolean(updateKey);
        }

        return record;
    }

    /**
     * Reads one string field from each array element. The first failure stops the loop and the
     * strings gathered so far are returned, so a broken array yields a shorter list rather than an
     * exception.
     */
    private static List<String> parseUrls(JSONArray ipList) {
        List<String> urlList = new ArrayList<>();
        try {
            for (int i = 0; i < ipList.length(); i++) {
                JSONObject jsonObject = ipList.getJSONObject(i);
                urlList.add(jsonObject.getString(StringDecoder.decode("").intern()));
            }

        } catch (Exception ignore) {
        }

        return urlList;
    }

    // XFR 回退方案
    private void useDefaultXfrList() {
        // Zeroing lastTime marks the list as never saved, so isExpired will report it stale.
        this.lastTime = 0;

        {
            // Overwrites this channel's cached snapshot slot in ConfigStore, but only when the
            // matching third-party key or id is set.
            String resetValue = StringDecoder.decode("").intern();
            if (isPrimaryChannel()) {
                if (PushConfig.thirdPartyAppKey != null) {
                    ConfigStore.getInstance().setAppSecret(resetValue, true);
                }
            } else {
                if (PushConfig.thirdPartyAppId != null) {
                    ConfigStore.getInstance().setAppSecret(resetValue, false);
                }
            }
        }

        List<String> defaultList = SDKUrlConfig.getDefaultXfrList();
        List<AddressRecord> cacheList = new ArrayList<>();

        for (String str : defaultList) {
            // The port is the third element of AddressParser's split of the host string; a
            // non-numeric value throws NumberFormatException out of this method.
            AddressRecord record = new AddressRecord(str, Integer.parseInt(AddressParser.parse(str)[2]));
            // A single default host becomes a candidate but gets no probe, so startTasks has
            // nothing to submit in that case.
            if (defaultList.size() > 1) {
                addEntry(record);
            }
            cacheList.add(record);
        }

        // Candidates are always replaced, even when no probes were created.
        this.state.setCandidates(cacheList);
        defaultList.clear();
    }

    private static List<String> getDefaultList() {
        return SDKUrlConfig.getDefaultXfrList();
    }

    /**
     * Wraps a record in a new probe bound to the subclass callback and stores it by host name; a
     * second record with the same host replaces the earlier probe.
     */
    private void addEntry(AddressRecord record) {
        ConnectionProbe connectionProbe = new ConnectionProbe();
        // The probe is marked active only for the ACTIVE channel type.
        connectionProbe.active = getChannelType() == UpdateRecord.ChannelType.ACTIVE;
        connectionProbe.setListener(getCallback());
        connectionProbe.record = record;

        synchronized (entryLock) {
            entryMap.put(record.getHostName(), connectionProbe);
        }
    }

    /**
     * Performs the same freshness and default-list checks as the constructor's host restore, with
     * early returns instead of nested branches; every rejection ends in useDefaultXfrList.
     */
    private void loadFromCache(String xfrCacheStr) {
        if (TextUtils.isEmpty(xfrCacheStr)) {
            useDefaultXfrList();
            return;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(xfrCacheStr);
        } catch (JSONException ignore) {
        }

        if (jsonObject == null || jsonObject.length() == 0) {
            useDefaultXfrList();
            return;
        }

        // 获取保存时间

        String lastTimeKey = StringDecoder.decode("").intern();

        if (jsonObject.has(lastTimeKey)) {
            try {
                this.lastTime = jsonObject.getLong(lastTimeKey);
            } catch (JSONException ignore) {
            }
        }

        // 判断时间是否过期
        if (Math.abs(System.currentTimeMillis() - this.lastTime) >= UpdateRecord.signature) {
            useDefaultXfrList();
            return;
        }

        String listKey = StringDecoder.decode("").intern();
        // 获取列表

        JSONArray array = null;
        if (jsonObject.has(listKey)) {
            try {
                array = jsonObject.getJSONArray(listKey);
            } catch (JSONException ignore) {
            }
        }

        if (array == null || array.length() == 0) {
            useDefaultXfrList();
            return;
        }

        List<String> cacheList = parseUrls(array);

        if (cacheList.isEmpty()) {
            useDefaultXfrList();
            return;
        }

        // 获取默认列表
        List<String> defaultList = SDKUrlConfig.getDefaultXfrList();

        // 获取匹配列表
        List<String> matched = new ArrayList<>(defaultList);
        matched.retainAll(cacheList);

        // True only when every cached string also appears in the default list, counting duplicates
        // as in the constructor.
        boolean valid = matched.size() == cacheList.size();
        if (valid) {
            DebugLog.print(XfrListManager.getTag() + StringDecoder.decode("").intern());
            loadFromJson(array);
        } else {
            DebugLog.print(XfrListManager.getTag() + StringDecoder.decode("").intern());
            matched.clear();
            defaultList.clear();
            cacheList.clear();
            useDefaultXfrList();
        }
    }

    /**
     * Turns each cached host object into a record that goes into xfrMap, entryMap and the new
     * candidate list, then installs the candidates once the whole array is read.
     */
    private void loadFromJson(JSONArray jsonArray) {
        String errKey = StringDecoder.decode("").intern();
        String hostKey = StringDecoder.decode("").intern();
        String potKey = StringDecoder.decode("").intern();
        String ipKey = StringDecoder.decode("").intern();
        String latencyKey = StringDecoder.decode("").intern();
        String timeKey = StringDecoder.decode("").intern();
        String updateKey = StringDecoder.decode("").intern();

        List<AddressRecord> cacheList = new ArrayList<>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                AddressRecord record;
                // An object without the host key yields no record here and takes the createXfr
                // branch below.
                if (!jsonObject.has(hostKey)) {
                    record = null;
                } else {
                    record = new AddressRecord();
                    record.setHostName(jsonObject.getString(hostKey));

                    if (jsonObject.has(potKey)) {
                        record.port = jsonObject.getInt(potKey);
                    }

                    if (jsonObject.has(ipKey)) {
                        record.ip = jsonObject.getString(ipKey);
                    }

                    if (jsonObject.has(latencyKey)) {
                        record.latency = jsonObject.getLong(latencyKey);
                    }

                    if (jsonObject.has(timeKey)) {
                        record.timestamp = jsonObject.getLong(timeKey);
                    }

                    if (jsonObject.has(updateKey)) {
                        record.needsRefresh = jsonObject.getBoolean(updateKey);
                    }

                }

                if (record != null) {
                    xfrMap.put(record.getHostName(), record);
                } else {
                    // If this branch throws, the records already placed in xfrMap are cleared and
                    // the default list replaces everything, including any probes added so far.
                    try {
                        record = createXfr(jsonObject.getString(hostKey));
                    } catch (Exception e) {
                        DebugLog.print(XfrListManager.getTag() + errKey + e.toString());
                        xfrMap.clear();
                        useDefaultXfrList();
                        return;
                    }
                }

                // Reached with a record from either branch; each one gets a probe and a place in
                // the candidates.
                if (record != null) {
                    addEntry(record);
                    cacheList.add(record);
                }
            }

            // 重新设置候选列表
            this.state.setCandidates(cacheList);
        } catch (Exception e) {
            // An element that is not an object, or a field of the wrong type, lands here: it is
            // logged, the probes added so far remain, and the candidate list is left unchanged.
            DebugLog.print(XfrListManager.getTag() + errKey + e.toString());
        }
    }

    /**
     * Restores the four XfrState fields exactly as the constructor's second part does; an empty or
     * unparseable string returns without touching the state.
     */
    private void loadConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(configStr);
        } catch (JSONException ignore) {
        }

        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }

        // 获取重试次数

        String retryCountKey = StringDecoder.decode("").intern();

        if (jsonObject.has(retryCountKey)) {
            try {
                this.state.retryCount = jsonObject.getInt(retryCountKey);
            } catch (JSONException ignore) {
            }
        }

        // 获取最后成功时间

        String lastSuccessKey = StringDecoder.decode("").intern();

        if (jsonObject.has(lastSuccessKey)) {
            try {
                this.state.lastSuccessTime = jsonObject.getLong(lastSuccessKey);
            } catch (JSONException ignore) {
            }
        }

        // 获取最后失败时间

        String lastFailureKey = StringDecoder.decode("").intern();

        if (jsonObject.has(lastFailureKey)) {
            try {
                this.state.lastFailureTime = jsonObject.getLong(lastFailureKey);
            } catch (JSONException ignore) {
            }
        }

        // 获取当前状态

        String statusKey = StringDecoder.decode("").intern();

        if (jsonObject.has(statusKey)) {
            try {
                this.state.status = XfrState.Status.fromCode(jsonObject.getInt(statusKey));

                // 处于 PENDING 状态时保持 pending 标记
                if (this.state.status == XfrState.Status.PENDING) {
                    this.state.pending.set(true);
                }
            } catch (JSONException ignore) {
            }
        }
    }

    /**
     * Reports whether a new probing round is due and, when it is not, makes sure a HeartbeatTask
     * is scheduled to check again.
     */
    private boolean isExpired() {
        // ms形式的时间差，不是实际时间戳
        long diff = Math.abs(System.currentTimeMillis() - lastTime);
        long signature = UpdateRecord.signature;

        // The threshold is twice the window minus 3600 ms. Example with a window of 10000 ms: the
        // limit is 16400 ms, so an age of 17000 ms is expired while 5000 ms is not.
        if (diff >= 2 * signature - 3600) {
            DebugLog.print(XfrListManager.getTag() + StringDecoder.decode("").intern() + signature / 1000 + StringDecoder.decode("").intern());
            // Marks the heartbeat as running, so the scheduling branch below is skipped on later
            // calls.
            HeartbeatTask.enabled.set(true);
            return true;
        } else {
            // getAndSet lets only the first caller after the flag was cleared schedule the task;
            // concurrent callers see true and schedule nothing.
            boolean enabled = HeartbeatTask.enabled.getAndSet(true);
            if (!enabled) {
                // Waits for the rest of the window: with a 10000 ms window and an age of 5000 ms
                // the delay is 5000 ms. Past the window the absolute value turns the overshoot
                // into the delay.
                long delays = Math.abs(signature - diff);
                HeartbeatTask.getInstance().schedule(delays, TimeUnit.MILLISECONDS);
                DebugLog.print(XfrListManager.getTag() + StringDecoder.decode("").intern() + delays);
            }
            return false;
        }
    }

    private boolean isPrimaryChannel() {
        return getChannelType() == UpdateRecord.ChannelType.PRIMARY;
    }

    /**
     * Builds a record from a bare host string, taking the port from AddressParser as
     * useDefaultXfrList does; a non-numeric port throws.
     */
    private static AddressRecord createXfr(String host) {
        AddressRecord record = new AddressRecord();
        String destPort = AddressParser.parse(host)[2];
        record.setHostName(host);
        record.port = Integer.parseInt(destPort);
        return record;
    }

    /**
     * Writes the same value into both channels' snapshot slots, regardless of channel type.
     */
    public static void clearCache() {
        ConfigStore store = ConfigStore.getInstance();
        String value = StringDecoder.decode("").intern();
        store.setAppSecret(value, true);
        ConfigStore.getInstance().setAppSecret(value, false);
    }

    private void clearXfrMap() {
        synchronized (xfrLock) {
            xfrMap.clear();
        }
    }

    /**
     * Stores a reported record, then rewinds the cursor to 0 and re-sorts the candidates with the
     * state's comparator, so the next selection starts from the head of the new order. The two
     * locks are taken one after the other, never nested.
     */
    public final void updateXfr(AddressRecord record) {
        synchronized (xfrLock) {
            xfrMap.put(record.getHostName(), record);
        }
        // 重置游标并重新排序候选列表
        XfrState state = this.state;
        synchronized (state.lock) {
            state.cursor = 0;
            Collections.sort(state.candidates, state.comparator);
        }
    }

    /**
     * Scans entries comparing keys with equals and returns the matching probe or null; a null key
     * matches nothing and returns null.
     */
    public final ConnectionProbe getEntry(String key) {
        synchronized (entryLock) {
            for (Map.Entry<String, ConnectionProbe> entry : entryMap.entrySet()) {
                if (entry.getKey().equals(key)) return entry.getValue();
            }

            return null;
        }
    }

    /**
     * Probes start only when isExpired says so; otherwise isExpired has already arranged a later
     * heartbeat check.
     */
    public final void refresh() {
        if (isExpired()) {
            DebugLog.print(TAG + StringDecoder.decode("").intern());
            startTasks();
        } else {
            DebugLog.print(TAG + StringDecoder.decode("").intern());
        }
    }

    /**
     * Each probe loses its listener before it reports, so nothing it does afterwards reaches the
     * callback.
     */
    public final void resetEntries() {
        synchronized (entryLock) {
            entryMap.forEach((k, v) -> {
                v.setListener(null);
                v.reportStatus();
            });
        }
    }

    /**
     * Rebuilds probes and candidates from the default list while reusing existing probe objects
     * where possible.
     */
    public final void syncWithDefault() {
        resetEntries();
        clearXfrMap();

        List<String> defaultList = SDKUrlConfig.getDefaultXfrList();

        synchronized (entryLock) {
            int size = entryMap.size();

            // Drops the surplus from the front of the insertion order. Example: 5 probes and 3
            // defaults remove the 2 oldest and reuse the other 3.
            if (defaultList.size() < size) {
                int count = size - defaultList.size();

                Iterator<Map.Entry<String, ConnectionProbe>> iterator = entryMap.entrySet().iterator();
                int index = 0;
                while (iterator.hasNext() && index < count) {
                    Map.Entry<String, ConnectionProbe> next = iterator.next();
                    next.getValue().detach();
                    iterator.remove();
                    index++;
                }
            }

            // After trimming, this list holds min(size, defaults) probes, so index i stays inside
            // it whenever i is less than size.
            List<ConnectionProbe> probeList = new ArrayList<>(entryMap.values());
            entryMap.clear();

            List<AddressRecord> candidate = new ArrayList<>();
            for (int i = 0; i < defaultList.size(); i++) {
                AddressRecord xfr = new AddressRecord();
                String port = AddressParser.parse(defaultList.get(i))[2];
                xfr.setHostName(defaultList.get(i));
                xfr.port = Integer.parseInt(port);

                // Probes are reused in order with fresh records; defaults beyond the old count get
                // new probes. Example: 2 probes and 3 defaults reuse 2 and add 1.
                if (i < size) {
                    ConnectionProbe entry = probeList.get(i);
                    entry.record = xfr;
                    entryMap.put(xfr.getHostName(), entry);
                } else {
                    addEntry(xfr);
                }
                candidate.add(xfr);
            }
            this.state.setCandidates(candidate);
        }
    }

    /**
     * Detaches and drops every probe and makes the first default host the only candidate, leaving
     * startTasks nothing to submit. An empty default list makes get(0) throw.
     */
    public final void useFirstXfr() {
        resetEntries();
        clearXfrMap();

        List<String> defaultList = SDKUrlConfig.getDefaultXfrList();

        synchronized (entryLock) {
            entryMap.forEach((k, v) -> v.detach());
            entryMap.clear();

            List<AddressRecord> candidate = new ArrayList<>();

            AddressRecord record = new AddressRecord();
            String port = AddressParser.parse(defaultList.get(0))[2];
            record.setHostName(defaultList.get(0));
            record.port = Integer.parseInt(port);
            candidate.add(record);
            this.state.setCandidates(candidate);
            candidate.clear();
        }
    }

    /**
     * Starts a probing round; stamping lastTime first restarts the window that isExpired measures.
     */
    public final void startTasks() {
        lastTime = System.currentTimeMillis();

        synchronized (entryLock) {
            entryMap.forEach((k, v) -> {
                v.setListener(getCallback());
                // Clears the record's previous results before the new probe runs.
                if (v.record != null) v.record.clear();

                // 共享线程池按需创建，仅在已有回调时提交探测任务
                synchronized (XfrCallback.class) {
                    // Probes whose callback is null are skipped.
                    if (v.listener != null) {
                        if (ConnectionProbe.probePool == null) {
                            // The pool is shared by every manager and created once under the
                            // XfrCallback class lock: no idle core threads, at most 12 threads,
                            // idle threads exit after 60 s. With a SynchronousQueue there is no
                            // backlog, so a submit while 12 tasks are running is rejected by the
                            // default ThreadPoolExecutor policy.
                            ConnectionProbe.probePool = new ThreadPoolExecutor(0, 12, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                        }
                        // The Future is kept on the probe so the running task stays reachable from
                        // it.
                        v.probeTask = ConnectionProbe.probePool.submit(new ProbeConnectTask(v));
                    }
                }
            });
        }
    }

    /**
     * Serializes the current probes as a save time and an array of record objects, the same two
     * parts the constructor reads back, and stores the text in this channel's ConfigStore slot.
     */
    public final synchronized void saveToCache() {
        lastTime = System.currentTimeMillis();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        synchronized (entryLock) {
            try {
                {
                    String key = StringDecoder.decode("").intern();
                    jsonObject.put(key, this.lastTime);
                }
                {
                    String key = StringDecoder.decode("").intern();
                    // The array is attached before it is filled; JSONObject keeps the reference,
                    // so the records added below appear in the output.
                    jsonObject.put(key, jsonArray);
                }

                // Records whose toJson returns null are skipped; any exception stops the loop and
                // the object is kept with the records gathered so far.
                entryMap.forEach((k, v) -> {
                    JSONObject xfrObj = v.record.toJson();
                    if (xfrObj != null) jsonArray.put(xfrObj);
                });

            } catch (Exception ignore) {
            }
        }

        // The object is empty only when even the first put failed, and then nothing is written.
        if (jsonObject.length() > 0) {
            if (isPrimaryChannel()) {
                ConfigStore.getInstance().setAppSecret(jsonObject.toString(), true);
            } else {
                ConfigStore.getInstance().setAppSecret(jsonObject.toString(), false);
            }
        }
    }

    /**
     * Only a PENDING status changes here; any other status is just logged.
     */
    public final synchronized void activate() {
        XfrState state = this.state;
        XfrState.Status status = state.status;

        DebugLog.print(XfrState.LOG_PREFIX + StringDecoder.decode("").intern() + state.status);
        if (state.status == XfrState.Status.PENDING) {
            state.setStatus(XfrState.Status.RECOVERED);
            // 状态重置
            MessageDispatcher.instance.reset();
            // After RECOVERED is set, the dispatcher and the connection are reset.
            PushController.resetConnection(true);
        }
    }

    /**
     * Coalesces saves: each call cancels the pending one and schedules saveToCache 5 s later, so a
     * burst of calls writes once, 5 s after the last.
     */
    public final void scheduleSave() {
        // The class-wide lock makes the check-and-create of the handler atomic across threads.
        synchronized (XfrListManager.class) {
            if (handler == null) {
                HandlerThread handlerThread = new HandlerThread(StringDecoder.decode("").intern());
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
        }

        // Handler matches the token by reference, and interning makes every call use the same
        // String instance, so the removal below finds the earlier post.
        String token = StringDecoder.decode("").intern();

        handler.removeCallbacksAndMessages(token);
        handler.postAtTime(() -> {
            XfrListManager.getTag();
            // Any Throwable from the save is swallowed so it can't end the handler thread's loop.
            try {
                saveToCache();
            } catch (Throwable ignore) {
            }
        }, token, SystemClock.uptimeMillis() + 5000);
    }

    /**
     * Persists the XfrState fields the constructor restores into this channel's switch slot in
     * ConfigStore, separate from the host snapshot written by saveToCache.
     */
    public final synchronized void saveConfig() {
        JSONObject jsonObject = new JSONObject();

        try {
            {
                String retryCountKey = StringDecoder.decode("").intern();
                jsonObject.put(retryCountKey, this.state.retryCount);
            }
            {
                String successTimeKey = StringDecoder.decode("").intern();
                jsonObject.put(successTimeKey, this.state.lastSuccessTime);
            }
            {
                String failureTimeKey = StringDecoder.decode("").intern();
                jsonObject.put(failureTimeKey, this.state.lastFailureTime);
            }
            {
                String statusKey = StringDecoder.decode("").intern();
                // The status is written as its numeric code, which XfrState.Status.fromCode
                // converts back on restore.
                jsonObject.put(statusKey, this.state.status.code);
            }

        } catch (Exception ignore) {
        }

        // An empty object means the first put failed, and then nothing is stored.
        if (jsonObject.length() > 0) {
            if (isPrimaryChannel()) {
                ConfigStore.getInstance().setSwitchValue(jsonObject.toString(), true);
            } else {
                ConfigStore.getInstance().setSwitchValue(jsonObject.toString(), false);
            }
        }
    }
}
