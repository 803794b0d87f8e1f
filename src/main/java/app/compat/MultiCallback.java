/*
 * Callback object that carries a kind and three untyped values and implements several unrelated
 * callback interfaces. Which interface method is called decides how the three values are cast.
 * apply reads stored transport events from a cursor, writes one event with its payload chunks and
 * metadata, builds a report of dropped-event counts, or forwards to another helper. execute stores
 * an event by running a kind 7 instance inside a store transaction and then schedules upload. The
 * remaining methods forward to consent, remote config and rollout helpers, and values that do not
 * match the casts of the path in use raise a ClassCastException.
 */
package app.compat;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzbm;
import com.google.android.gms.internal.consent_sdk.zzbn;
import com.google.android.gms.internal.consent_sdk.zzbo;
import com.google.android.gms.internal.consent_sdk.zzcs;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

import consent.info.ConsentInfoListener;

import transport.encoding.EventPriority;
import transport.encoding.PayloadEncoding;
import transport.event.EventBuilder;
import transport.event.PayloadData;
import transport.event.TransportDestination;
import transport.event.TransportEvent;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.screenshot.impl.d0_2;
import io.appmetrica.analytics.screenshot.impl.g0_2;
import io.appmetrica.analytics.screenshot.impl.n_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import transport.metrics.ClientReport;
import transport.metrics.DropReason;
import transport.metrics.DroppedEvent;
import transport.metrics.GlobalInfo;
import transport.metrics.SourceMetrics;
import transport.metrics.StorageInfo;
import transport.metrics.TimeRange;

import transport.priority.PriorityCodes;

import transport.store.EventStore;
import transport.store.PersistedEntry;
import transport.store.StoreConfig;
import transport.store.StoreFunction;
import transport.store.TimeWindowReader;

import transport.sync.GuardedSection;

import transport.upload.UploadJob;

import yads.rf1;
import yads.vr1;
import yads.wq2;

import stats.AdStats;

import app.ads.ConsentCallbackAdapter;

import consent.ConsentFormHandler;
import consent.ConsentManager;

public final class MultiCallback implements FunctionWithThrowable, Continuation, OnSuccessListener, GuardedSection, StoreFunction, vr1, wq2, ConsentInfoListener {
    /**
     * Selects the branch inside apply and then; the other interface methods ignore it.
     */
    public final int kind;
    /**
     * The three slots hold whatever the chosen path casts them to; for kind 7 they are the event
     * store, the event and its destination, in that order.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public MultiCallback(Object owner, Object request, Object completer, int i) {
        this.kind = i;
        this.first = owner;
        this.second = request;
        this.third = completer;
    }

    @Override
    public final void a(Object obj) {
        rf1.a((rf1) this.first, (String) this.second, (Function1) this.third, (String) obj);
    }

    @Override
    public final Object apply(Object obj) {
        DropReason reason;
        DropReason cacheFull = DropReason.CACHE_FULL;
        // Kinds 0, 6 and 7 have their own branches; every other kind takes the default
        // dropped-event report branch.
        switch (this.kind) {
            case 0:
                // Hands the three stored objects and the ActivityManager argument to d0_2.a and
                // returns its result unchanged.
                return d0_2.a((g0_2) this.first, (d0_2) this.second, (n_2) this.third, (ActivityManager) obj);
            case 6:
                // Kind 6 turns each row of an events query into a persisted entry appended to the
                // caller's list; results come back through that list, and the return value is
                // null.
                EventStore readStore = (EventStore) this.first;
                ArrayList entries = (ArrayList) this.second;
                TransportDestination destination = (TransportDestination) this.third;
                Cursor cursor = (Cursor) obj;
                // Column positions are fixed by the query that produced the cursor: 0 row id, 1
                // transport name, 2 event time, 3 uptime, 4 encoding name, 5 inline payload, 6
                // code, 7 inline flag, 8 product id, 9 pseudonymous id, 10 and 11 clear and
                // encrypted experiment ids.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    boolean inline = cursor.getInt(7) != 0;
                    EventBuilder builder = new EventBuilder();
                    builder.metadata = new HashMap<>();
                    String string = cursor.getString(1);
                    if (string != null) {
                        builder.transportName = string;
                        builder.eventMillis = cursor.getLong(2);
                        builder.uptimeMillis = cursor.getLong(3);
                        if (inline) {
                            String encodingName = cursor.getString(4);
                            // A null encoding column falls back to the store's default encoding.
                            PayloadEncoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(encodingName);
                            builder.payload = new PayloadData(encoding, cursor.getBlob(5));
                        } else {
                            String encodingName = cursor.getString(4);
                            PayloadEncoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(encodingName);
                            // A payload that is not inline is stored as chunks in event_payloads;
                            // ordering by sequence_num restores the order in which kind 7 wrote
                            // them.
                            Cursor query = readStore.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(id)}, null, null, "sequence_num");
                            byte[] bytes;
                            try {
                                Cursor chunkCursor = query;
                                ArrayList chunks = new ArrayList();
                                int total = 0;
                                // Two passes: first collect the chunks and sum their sizes, then
                                // copy each chunk into one array at a running offset. Chunks of 3
                                // and 2 bytes give a 5-byte payload with the second chunk copied
                                // at offset 3, and no chunks give an empty array.
                                while (chunkCursor.moveToNext()) {
                                    byte[] blob = chunkCursor.getBlob(0);
                                    chunks.add(blob);
                                    total += blob.length;
                                }
                                bytes = new byte[total];
                                int offset = 0;
                                for (int i = 0; i < chunks.size(); i++) {
                                    byte[] chunk = (byte[]) chunks.get(i);
                                    System.arraycopy(chunk, 0, bytes, offset, chunk.length);
                                    offset += chunk.length;
                                }
                            } finally {
                                // The chunk cursor is closed even if reading or copying throws.
                                query.close();
                            }
                            builder.payload = new PayloadData(encoding, bytes);
                        }
                        // Optional columns are copied only when they are not SQL NULL, so the
                        // built event leaves them unset otherwise.
                        if (!cursor.isNull(6)) {
                            builder.code = Integer.valueOf(cursor.getInt(6));
                        }
                        if (!cursor.isNull(8)) {
                            builder.productId = Integer.valueOf(cursor.getInt(8));
                        }
                        if (!cursor.isNull(9)) {
                            builder.pseudonymousId = cursor.getString(9);
                        }
                        if (!cursor.isNull(10)) {
                            builder.clearExperimentIds = cursor.getBlob(10);
                        }
                        if (!cursor.isNull(11)) {
                            builder.encryptedExperimentIds = cursor.getBlob(11);
                        }
                        entries.add(new PersistedEntry(id, destination, builder.build()));
                    } else {
                        // A row without a transport name stops the whole read with an exception;
                        // entries added for earlier rows stay in the list.
                        throw new NullPointerException("Null transportName");
                    }
                }
                return null;
            case 7:
                // Kind 7 stores one event inside the caller's transaction and returns the new
                // events row id, or -1 when storage is full.
                EventStore eventStore = (EventStore) this.first;
                TransportEvent event = (TransportEvent) this.second;
                PayloadData payload = event.payload;
                String transportName = event.transportName;
                TransportDestination target = (TransportDestination) this.third;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                Integer zero = 0;
                // Database size is page_count times page_size; for example 2,000 pages of 4,096
                // bytes is 8,192,000 bytes, and reaching the configured maximum drops the event
                // instead of writing it.
                long pageCount = eventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long usedBytes = eventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                StoreConfig config = eventStore.config;
                Long rowId;
                if (usedBytes >= config.maxStorageBytes) {
                    // The drop is counted under the cache-full reason for this transport name, and
                    // no row is inserted.
                    eventStore.recordDroppedEvents(1L, cacheFull, transportName);
                    rowId = -1L;
                } else {
                    // Events share one transport_contexts row per destination; a new row starts
                    // with next_request_ms 0 and stores the extras, if any, as Base64 text.
                    Long existingId = EventStore.getContextId(database, target);
                    long contextId;
                    if (existingId != null) {
                        contextId = existingId;
                    } else {
                        ContentValues contextValues = new ContentValues();
                        contextValues.put("backend_name", target.backendName);
                        contextValues.put("priority", Integer.valueOf(PriorityCodes.toCode(target.priority)));
                        contextValues.put("next_request_ms", zero);
                        byte[] extras = target.extras;
                        if (extras != null) {
                            contextValues.put("extras", Base64.encodeToString(extras, 0));
                        }
                        contextId = database.insert("transport_contexts", null, contextValues);
                    }
                    int maxBlobSize = config.maxBlobBytesPerRow;
                    byte[] payloadBytes = payload.bytes;
                    // A payload no larger than maxBlobBytesPerRow goes into the events row itself;
                    // a larger one leaves an empty payload there and is written to event_payloads.
                    boolean inline = payloadBytes.length <= maxBlobSize;
                    ContentValues eventValues = new ContentValues();
                    eventValues.put("context_id", Long.valueOf(contextId));
                    eventValues.put("transport_name", transportName);
                    eventValues.put("timestamp_ms", Long.valueOf(event.eventMillis));
                    eventValues.put("uptime_ms", Long.valueOf(event.uptimeMillis));
                    eventValues.put("payload_encoding", payload.encoding.name);
                    eventValues.put("code", event.code);
                    eventValues.put("num_attempts", zero);
                    eventValues.put("inline", Boolean.valueOf(inline));
                    eventValues.put("payload", inline ? payloadBytes : new byte[0]);
                    eventValues.put("product_id", event.productId);
                    eventValues.put("pseudonymous_id", event.pseudonymousId);
                    eventValues.put("experiment_ids_clear_blob", event.clearExperimentIds);
                    eventValues.put("experiment_ids_encrypted_blob", event.encryptedExperimentIds);
                    long insert = database.insert("events", null, eventValues);
                    if (!inline) {
                        // Payloads larger than one row are split into numbered chunks
                        int chunkCount = (int) Math.ceil(((double) payloadBytes.length) / maxBlobSize);
                        // Sequence numbers start at 1, and chunk i covers bytes from (i-1)*max up
                        // to min(i*max, length). With 250 bytes and a limit of 100 that makes
                        // three chunks of 100, 100 and 50 bytes, which kind 6 joins back in
                        // sequence order.
                        for (int i = 1; i <= chunkCount; i++) {
                            byte[] copyOfRange = Arrays.copyOfRange(payloadBytes, (i - 1) * maxBlobSize, Math.min(i * maxBlobSize, payloadBytes.length));
                            ContentValues chunkValues = new ContentValues();
                            chunkValues.put("event_id", Long.valueOf(insert));
                            chunkValues.put("sequence_num", Integer.valueOf(i));
                            chunkValues.put("bytes", copyOfRange);
                            database.insert("event_payloads", null, chunkValues);
                        }
                    }
                    // Each metadata entry becomes its own event_metadata row, linked to the event
                    // by the new event id.
                    for (Iterator iterator = Collections.unmodifiableMap(event.metadata).entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        ContentValues metadataValues = new ContentValues();
                        metadataValues.put("event_id", Long.valueOf(insert));
                        metadataValues.put("name", (String) entry.getKey());
                        metadataValues.put("value", (String) entry.getValue());
                        database.insert("event_metadata", null, metadataValues);
                    }
                    rowId = insert;
                }
                return rowId;
            default:
                // The default branch builds a client report; each cursor row gives a source name,
                // a reason code and a dropped count, grouped by source in the caller's map.
                EventStore metricsStore = (EventStore) this.first;
                HashMap map = (HashMap) this.second;
                androidx.work.impl.constraints.trackers.h_2 reportBuilder = (androidx.work.impl.constraints.trackers.h_2) this.third;
                ArrayList sourceList = (ArrayList) reportBuilder.d;
                Cursor reasonCursor = (Cursor) obj;
                while (reasonCursor.moveToNext()) {
                    String sourceName = reasonCursor.getString(0);
                    int reasonCode = reasonCursor.getInt(1);
                    // Codes 1 to 6 map to named drop reasons, and 0 or any unknown code becomes
                    // REASON_UNKNOWN; an unknown code is also logged as a warning, so code 9 warns
                    // and counts as unknown.
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = DropReason.MESSAGE_TOO_OLD;
                        } else if (reasonCode == 2) {
                            reason = cacheFull;
                        } else if (reasonCode == 3) {
                            reason = DropReason.PAYLOAD_TOO_BIG;
                        } else if (reasonCode == 4) {
                            reason = DropReason.MAX_RETRIES_REACHED;
                        } else if (reasonCode == 5) {
                            reason = DropReason.INVALID_PAYLOD;
                        } else if (reasonCode == 6) {
                            reason = DropReason.SERVER_ERROR;
                        } else {
                            AdStats.warn("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode);
                            reason = DropReason.REASON_UNKNOWN;
                        }
                    } else {
                        reason = DropReason.REASON_UNKNOWN;
                    }
                    long count = reasonCursor.getLong(2);
                    // The first row for a source creates its list, so repeated rows for the same
                    // source add several DroppedEvent entries under one key.
                    if (!map.containsKey(sourceName)) {
                        map.put(sourceName, new ArrayList());
                    }
                    ((List) map.get(sourceName)).add(new DroppedEvent(count, reason));
                }
                // Each source becomes one SourceMetrics with a read-only view of its dropped
                // events, appended to the report builder's source list.
                for (Map.Entry sourceEntry : (Set<Map.Entry>) map.entrySet()) {
                    int defaultValue = SourceMetrics.defaultValue;
                    new ArrayList();
                    String key = (String) sourceEntry.getKey();
                    List events = Collections.unmodifiableList((List) sourceEntry.getValue());
                    sourceList.add(new SourceMetrics(key, events));
                }
                // The report's time window is read in its own transaction, using the store clock's
                // current time.
                long now = metricsStore.clock.getTime();
                reportBuilder.c = (TimeRange) metricsStore.inTransaction(new TimeWindowReader(now));
                long pages = metricsStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long storageBytes = metricsStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pages;
                // Storage use is measured the same way as in kind 7 and paired with the maximum
                // from StoreConfig.DEFAULT.
                long maxBytes = StoreConfig.DEFAULT.maxStorageBytes;
                StorageInfo storageInfo = new StorageInfo(storageBytes, maxBytes);
                reportBuilder.e = new GlobalInfo(storageInfo);
                reportBuilder.f = (String) metricsStore.packageNameProvider.get();
                // The report is put together from the builder fields just set, with the source
                // list wrapped read-only.
                return new ClientReport((TimeRange) reportBuilder.c, Collections.unmodifiableList(sourceList), (GlobalInfo) reportBuilder.e, (String) reportBuilder.f);
        }
    }

    @Override // transport.sync.GuardedSection
    public final Object execute() {
        // Storage runs before scheduling, so the event is written by the time work for its
        // destination is requested.
        UploadJob uploadJob = (UploadJob) this.first;
        TransportDestination destination = (TransportDestination) this.second;
        TransportEvent event = (TransportEvent) this.third;
        EventStore store = (EventStore) uploadJob.store;
        EventPriority priority = destination.priority;
        String name = event.transportName;
        String backendName = destination.backendName;
        String tag = "TRuntime.".concat("SQLiteEventStore");
        // The debug line is built and logged only when the tag is loggable at level 3, which is
        // Log.DEBUG.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=" + priority + ", name=" + name + " for destination " + backendName);
        }
        // The new callback gets the store, the event and the destination in the order kind 7 casts
        // them.
        store.inTransaction(new MultiCallback(store, event, destination, 7));
        uploadJob.workScheduler.schedule(destination, 1, false);
        return null;
    }

    @Override // consent.info.ConsentInfoListener
    public final void onConsentInfoUpdateSuccess() {
        // After the consent info update, if ads can already be requested, the form is skipped and
        // the handler gets a null result at once; otherwise the consent form is loaded with two
        // listeners that wrap the same handler.
        Activity activity = (Activity) this.first;
        ConsentManager consentManager = (ConsentManager) this.second;
        ConsentCallbackAdapter consentCallbackAdapter = (ConsentCallbackAdapter) this.third;
        ConsentFormHandler formHandler = new ConsentFormHandler(consentManager, activity, consentCallbackAdapter);
        if (zza.zza(activity).zzb().canRequestAds()) {
            formHandler.onFormResult(null);
            return;
        }
        zzbo consentForms = zza.zza(activity).zzc();
        zzcs.zza();
        consentForms.zzb(new zzbm(activity, formHandler), new zzbn(formHandler));
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // Forwards the stored handler, task and subscriber together with the fetched config
        // container to a static helper on the handler class.
        RolloutsStateSubscriptionsHandler.a((RolloutsStateSubscriptionsHandler) this.first, (Task) this.second, (RolloutsStateSubscriber) this.third, (ConfigContainer) obj);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Kind 1 continues through FirebaseRemoteConfig.h; kind 0 and any other value go through
        // ConfigRealtimeHttpClient.b, and each gets the two stored tasks plus the completed one.
        switch (this.kind) {
            case 0:
            default:
                return ConfigRealtimeHttpClient.b((ConfigRealtimeHttpClient) this.first, (Task) this.second, (Task) this.third, task);
            case 1:
                return FirebaseRemoteConfig.h((FirebaseRemoteConfig) this.first, (Task) this.second, (Task) this.third, task);
        }
    }
}
