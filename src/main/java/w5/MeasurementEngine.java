package w5;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;
import com.google.android.gms.measurement.internal.CoB_2;
import com.google.android.gms.measurement.internal.NuE_2;
import com.google.android.gms.measurement.internal.nUR_2;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import ads.internal.AppConfig;
import ads.internal.BatchState;
import app.config2.ConfigData;
import app.config2.Event;
import app.config2.EventBuilder;
import app.config2.Message;
import app.config2.MessageBuilder;
import app.config2.Option;
import app.config2.OptionBuilder;
import app.config2.Param;
import app.config2.ParamBase;
import app.config2.ParamBuilder;

public final class MeasurementEngine implements ComponentProvider {
    public FileLock fileLock;
    public BundleBuilder auditLogger;
    public MeasurementDatabase database;
    public boolean initialized2;
    public EventQueue eventQueue;
    public List<Runnable> pendingTasks;
    public BatchManager batch;
    public boolean initialized = false;
    public final ErrorEventListener eventListener = new EngineCallbacks.ErrorForwarder(this);
    public final CoB_2 appService;
    public long lastEventTimestamp;
    public final NuE_2 eventUtils;
    public final ConfigStore configStore;

    /**
     * Builds one upload bundle from a batch of raw events and stores it in the queue table.
     * Returns false when the batch is empty and true otherwise, even if storing the bundle was
     * only logged as failed.
     */
    public final boolean processBatch(String eventName, long timestampMillis) {
        MeasurementDatabase db = database;
        ensureInitialized(db);
        // All writes in this method share one transaction. The finally block always ends it, and
        // only the two return paths mark it successful, so any exception rolls back the queue
        // insert, aggregate updates and metadata changes together.
        db.beginTransaction();
        try {
            BatchState state = new BatchState(this);
            MeasurementDatabase batchDb = database;
            ensureInitialized(batchDb);
            batchDb.fillBatch(null, timestampMillis, lastEventTimestamp, state);
            List<Event> events = state.events;
            // An empty batch still commits the transaction; the only statement before it is
            // fillBatch.
            if (events == null || events.isEmpty()) {
                MeasurementDatabase emptyDb = database;
                ensureInitialized(emptyDb);
                emptyDb.setTransactionSuccessful();
                return false;
            }
            // The builder starts from the batch message with its events cleared. Each surviving
            // event is appended again at the end of the loop, so blocked events never reach the
            // bundle.
            MessageBuilder builder = state.message.toBuilder();
            builder.clearEvents();
            boolean engagementEnabled = getFlags().isEnabled(state.message.getAppId(), ConfigKeys.ENGAGEMENT_TIME_ENABLED);
            EventBuilder pendingOpen = null;
            int pendingOpenIndex = -1;
            EventBuilder pendingBackground = null;
            int pendingBackgroundIndex = -1;
            long engagementTime = 0L;
            int annotationCount = 0;
            int hasRealtime = 0;
            // Index i walks state.events, while annotationCount counts only events appended to
            // builder. Blocked events are skipped, so the two drift apart. The pending*Index
            // values must use annotationCount, because they address slots in builder.
            for (int i = 0; i < state.events.size(); i++) {
                EventBuilder eventBuilder = state.events.get(i).toBuilder();
                ConfigStore blockConfig = configStore;
                ensureInitialized(blockConfig);
                if (blockConfig.isEventBlacklisted(state.message.getAppId(), eventBuilder.getName())) {
                    getLogger().nuF()
                            .aUx("Dropping blocked raw event. appId",
                                    com.google.android.gms.measurement.internal.CoY_2.nUR(state.message.getAppId()),
                                    appService.nuF().AUZ(eventBuilder.getName()));
                    ConfigStore internalConfig = configStore;
                    ensureInitialized(internalConfig);
                    if (!internalConfig.isUploadBlacklistedInternal(state.message.getAppId())) {
                        ConfigStore publicConfig = configStore;
                        ensureInitialized(publicConfig);
                        // No error event is raised for an app blocked from upload, or when the
                        // blocked event is _err itself, which avoids reporting an error about an
                        // error event.
                        if (!publicConfig.isUploadBlacklistedPublic(state.message.getAppId())
                                && !"_err".equals(eventBuilder.getName())) {
                            getMeasurementUtils().NUL(eventListener, state.message.getAppId(), 11, "_ev",
                                    eventBuilder.getName(), 0);
                        }
                    }
                    continue;
                }
                if (eventBuilder.getName().equals(EventNames.toFullName("_ai"))) {
                    eventBuilder.setName("_ai");
                    getLogger().cOC().aux("Renaming ad_impression to _ai");
                    // Log level 5 is Log.WARN. The parameter scan runs only when that level is
                    // loggable, because its sole effect is a warning.
                    if (Log.isLoggable(getLogger().NuU(), 5)) {
                        for (int p = 0; p < eventBuilder.getParamCount(); p++) {
                            if ("ad_platform".equals(eventBuilder.getParam(p).getName())
                                    && !TextUtils.isEmpty(eventBuilder.getParam(p).getStringValue())
                                    && "admob".equalsIgnoreCase(eventBuilder.getParam(p).getStringValue())) {
                                getLogger().NuE().aux("AdMob ad impression logged from app. Potentially duplicative.");
                            }
                        }
                    }
                }
                ConfigStore conversionConfig = configStore;
                ensureInitialized(conversionConfig);
                boolean shouldLog = conversionConfig.shouldLogEvent(state.message.getAppId(), eventBuilder.getName());
                // Conversions and the _in/_ui/_ug events get the _c/_r markers
                boolean markEvent = shouldLog;
                if (!shouldLog) {
                    ensureInitialized(eventUtils);
                    String eventNameValue = eventBuilder.getName();
                    com.google.android.gms.common.internal.CoY_2.auX(eventNameValue);
                    int eventKind;
                    // The hashCode switch only narrows the choice, and equals() confirms the name,
                    // so a colliding hash falls through to -1.
                    switch (eventNameValue.hashCode()) {
                    case 94660:
                        eventKind = eventNameValue.equals("_in") ? 0 : -1;
                        break;
                    case 95025:
                        eventKind = eventNameValue.equals("_ug") ? 2 : -1;
                        break;
                    case 95027:
                        eventKind = eventNameValue.equals("_ui") ? 1 : -1;
                        break;
                    default:
                        eventKind = -1;
                    }
                    markEvent = eventKind == 0 || eventKind == 1 || eventKind == 2;
                }
                if (markEvent) {
                    boolean hadConversion = false;
                    boolean hadRealtime = false;
                    // Existing _c and _r parameters are forced to 1 rather than duplicated.
                    for (int idx = 0; idx < eventBuilder.getParamCount(); idx++) {
                        if ("_c".equals(eventBuilder.getParam(idx).getName())) {
                            ParamBuilder pb = eventBuilder.getParam(idx).toBuilder();
                            pb.setLongValue(1L);
                            eventBuilder.setParamAt(idx, pb.build());
                            hadConversion = true;
                        } else if ("_r".equals(eventBuilder.getParam(idx).getName())) {
                            ParamBuilder pb = eventBuilder.getParam(idx).toBuilder();
                            pb.setLongValue(1L);
                            eventBuilder.setParamAt(idx, pb.build());
                            hadRealtime = true;
                        }
                    }
                    if (!hadConversion && shouldLog) {
                        getLogger().cOC().Aux("Marking event as conversion", appService.nuF().AUZ(eventBuilder.getName()));
                        ParamBuilder cParam = Param.newBuilder();
                        cParam.setName("_c");
                        cParam.setLongValue(1L);
                        eventBuilder.addParam(cParam);
                    }
                    if (!hadRealtime) {
                        getLogger().cOC().Aux("Marking event as real-time", appService.nuF().AUZ(eventBuilder.getName()));
                        ParamBuilder rParam = Param.newBuilder();
                        rParam.setName("_r");
                        rParam.setLongValue(1L);
                        eventBuilder.addParam(rParam);
                    }
                    MeasurementDatabase countDb = database;
                    ensureInitialized(countDb);
                    // Realtime marking has a cap. Once the counted events exceed MAX_EVENT_COUNT
                    // (strictly greater, so a count equal to the limit still passes), _r is
                    // stripped again. hasRealtime only moves from 0 to 1 and is stored with the
                    // queued bundle.
                    if (countDb.countEvents(getUploadDay(), state.message.getAppId(), false, true).countAll
                            > getFlags().getLongValue(state.message.getAppId(), ConfigKeys.MAX_EVENT_COUNT)) {
                        removeParam(eventBuilder, "_r");
                    } else {
                        hasRealtime = 1;
                    }
                    if (nUR_2.cOME(eventBuilder.getName()) && shouldLog) {
                        MeasurementDatabase conversionDb = database;
                        ensureInitialized(conversionDb);
                        if (conversionDb.countEvents(getUploadDay(), state.message.getAppId(), true, false).countConversions
                                > getFlags().getLongValue(state.message.getAppId(), ConfigKeys.MAX_CONVERSION_COUNT)) {
                            getLogger().nuF()
                                    .Aux("Too many conversions. Not logging as conversion. appId",
                                            com.google.android.gms.measurement.internal.CoY_2.nUR(state.message.getAppId()));
                            ParamBase cParam = null;
                            boolean hasError = false;
                            int cIdx = -1;
                            for (int p = 0; p < eventBuilder.getParamCount(); p++) {
                                Param param = eventBuilder.getParam(p);
                                if ("_c".equals(param.getName())) {
                                    cParam = param.toBuilder();
                                    cIdx = p;
                                } else if ("_err".equals(param.getName())) {
                                    hasError = true;
                                }
                            }
                            // If an _err marker already exists, only _c is removed. Otherwise _c
                            // is rewritten in its own slot as _err with value 10, so parameter
                            // order is kept and no second _err is added.
                            if (hasError && cParam != null) {
                                eventBuilder.removeParamAt(cIdx);
                            } else if (cParam != null) {
                                // Turn the conversion marker into an error marker
                                ParamBuilder errParam = (ParamBuilder) cParam.clone();
                                errParam.setName("_err");
                                errParam.setLongValue(10L);
                                eventBuilder.setParamAt(cIdx, errParam.build());
                            } else {
                                getLogger().CoB()
                                        .Aux("Did not find conversion parameter. appId",
                                                com.google.android.gms.measurement.internal.CoY_2.nUR(state.message.getAppId()));
                            }
                        }
                    }
                }
                if (shouldLog) {
                    // The indices come from a snapshot taken before any removal. valueIdx is
                    // removed before _c is removed by name, so the index is still valid when it is
                    // used.
                    List<Param> params = new ArrayList<>(eventBuilder.getParams());
                    int valueIdx = -1;
                    int currencyIdx = -1;
                    for (int p = 0; p < params.size(); p++) {
                        if ("value".equals(params.get(p).getName())) {
                            valueIdx = p;
                        } else if ("currency".equals(params.get(p).getName())) {
                            currencyIdx = p;
                        }
                    }
                    if (valueIdx != -1) {
                        if (!params.get(valueIdx).hasLongValue() && !params.get(valueIdx).hasDoubleValue()) {
                            getLogger().NuE().aux("Value must be specified with a numeric type.");
                            eventBuilder.removeParamAt(valueIdx);
                            removeParam(eventBuilder, "_c");
                            addErrorParams(eventBuilder, 18, "value");
                        } else {
                            // A value needs a three-letter currency code beside it
                            boolean valid = false;
                            // The currency must be exactly three UTF-16 chars, each a letter code
                            // point. For example, "USD" or "usd" passes, but "US1" or "EURO"
                            // fails.
                            if (currencyIdx != -1) {
                                String valueStr = params.get(currencyIdx).getStringValue();
                                if (valueStr.length() == 3) {
                                    valid = true;
                                    int cp;
                                    for (int offset = 0; offset < valueStr.length(); offset += Character.charCount(cp)) {
                                        cp = valueStr.codePointAt(offset);
                                        if (!Character.isLetter(cp)) {
                                            valid = false;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!valid) {
                                getLogger().NuE()
                                        .aux("Value parameter discarded. You must also supply a 3-letter ISO_4217 currency code in the currency parameter.");
                                eventBuilder.removeParamAt(valueIdx);
                                removeParam(eventBuilder, "_c");
                                addErrorParams(eventBuilder, 19, "currency");
                            }
                        }
                    }
                }
                // Pair engagement events with nearby screen-view events
                if ("_e".equals(eventBuilder.getName())) {
                    ensureInitialized(eventUtils);
                    if (NuE_2.COR(eventBuilder.build(), "_fr") == null) {
                        if (pendingBackground != null && Math.abs(pendingBackground.getTimestamp() - eventBuilder.getTimestamp()) <= 1000L) {
                            EventBuilder merged = pendingBackground.clone();
                            if (mergeEventPair(eventBuilder, merged)) {
                                builder.setHeader(pendingBackgroundIndex, merged);
                                pendingOpen = null;
                                pendingBackground = null;
                            } else {
                                pendingOpen = eventBuilder;
                                pendingOpenIndex = annotationCount;
                            }
                        } else {
                            pendingOpen = eventBuilder;
                            pendingOpenIndex = annotationCount;
                        }
                    }
                } else if ("_vs".equals(eventBuilder.getName())) {
                    ensureInitialized(eventUtils);
                    if (NuE_2.COR(eventBuilder.build(), "_et") == null) {
                        if (pendingOpen != null && Math.abs(pendingOpen.getTimestamp() - eventBuilder.getTimestamp()) <= 1000L) {
                            EventBuilder merged = pendingOpen.clone();
                            if (mergeEventPair(merged, eventBuilder)) {
                                builder.setHeader(pendingOpenIndex, merged);
                                pendingBackground = null;
                                pendingOpen = null;
                            } else {
                                pendingBackground = eventBuilder;
                                pendingBackgroundIndex = annotationCount;
                            }
                        } else {
                            pendingBackground = eventBuilder;
                            pendingBackgroundIndex = annotationCount;
                        }
                    }
                } else if (getFlags().isEnabled(state.message.getAppId(), ConfigKeys.AB_EXPERIMENT_ENABLED)
                        && "_ab".equals(eventBuilder.getName())) {
                    ensureInitialized(eventUtils);
                    if (NuE_2.COR(eventBuilder.build(), "_et") == null
                            && pendingOpen != null && Math.abs(pendingOpen.getTimestamp() - eventBuilder.getTimestamp()) <= 4000L) {
                        EventBuilder merged = pendingOpen.clone();
                        mergeEngagementTime(merged, eventBuilder);
                        com.google.android.gms.common.internal.CoY_2.aux("_e".equals(merged.getName()));
                        ensureInitialized(eventUtils);
                        Param snParam = NuE_2.COR(merged.build(), "_sn");
                        ensureInitialized(eventUtils);
                        Param scParam = NuE_2.COR(merged.build(), "_sc");
                        ensureInitialized(eventUtils);
                        Param siParam = NuE_2.COR(merged.build(), "_si");
                        String snValue = snParam != null ? snParam.getStringValue() : "";
                        if (!TextUtils.isEmpty(snValue)) {
                            ensureInitialized(eventUtils);
                            NuE_2.CoY(eventBuilder, "_sn", snValue);
                        }
                        String scValue = scParam != null ? scParam.getStringValue() : "";
                        if (!TextUtils.isEmpty(scValue)) {
                            ensureInitialized(eventUtils);
                            NuE_2.CoY(eventBuilder, "_sc", scValue);
                        }
                        if (siParam != null) {
                            ensureInitialized(eventUtils);
                            NuE_2.CoY(eventBuilder, "_si", siParam.getLongValue());
                        }
                        builder.setHeader(pendingOpenIndex, merged);
                        pendingOpen = null;
                    }
                }
                // Only one of the two engagement sums runs. When the flag is off, _e durations are
                // added here, including non-positive ones. When it is on, the pass after the loop
                // adds only positive long _et values from any event, so nothing is counted twice.
                if (!engagementEnabled && "_e".equals(eventBuilder.getName())) {
                    if (eventBuilder.getParamCount() == 0) {
                        getLogger().nuF()
                                .Aux("Engagement event does not contain any parameters. appId",
                                        com.google.android.gms.measurement.internal.CoY_2.nUR(state.message.getAppId()));
                    } else {
                        ensureInitialized(eventUtils);
                        Long engTime = (Long) NuE_2.coV(eventBuilder.build(), "_et");
                        if (engTime == null) {
                            getLogger().nuF()
                                    .Aux("Engagement event does not include duration. appId",
                                            com.google.android.gms.measurement.internal.CoY_2.nUR(state.message.getAppId()));
                        } else {
                            engagementTime += engTime;
                        }
                    }
                }
                // The rewritten event replaces the raw one in state.events, so later readers of
                // the batch see the added and removed markers.
                state.events.set(i, eventBuilder.build());
                annotationCount++;
                builder.addHeader(eventBuilder);
            }
            if (engagementEnabled) {
                // setCount is followed by stepping both idx2 and annotationCount back. The loop
                // therefore re-reads the same slot and ends one entry sooner, treating the _e
                // event that carries _fr as dropped.
                for (int idx2 = 0; idx2 < annotationCount; idx2++) {
                    Event rawEvt = builder.getAnnotation(idx2);
                    if ("_e".equals(rawEvt.getName())) {
                        ensureInitialized(eventUtils);
                        if (NuE_2.COR(rawEvt, "_fr") != null) {
                            builder.setCount(idx2);
                            annotationCount--;
                            idx2--;
                            continue;
                        }
                    }
                    ensureInitialized(eventUtils);
                    Param timeParam = NuE_2.COR(rawEvt, "_et");
                    if (timeParam != null) {
                        Long ts = timeParam.hasLongValue() ? Long.valueOf(timeParam.getLongValue()) : null;
                        if (ts != null && ts > 0L) {
                            engagementTime += ts;
                        }
                    }
                }
            }
            // The lifetime _lte property is always written. The session-scoped _se property is
            // written only when the bundle holds a _sid user property; otherwise a stray _se
            // option is removed.
            updateEngagementProperty(builder, engagementTime, false);
            // The break means markSession runs at most once per bundle, however many _s events it
            // holds.
            for (Event anno : builder.getAnnotationsList()) {
                if ("_s".equals(anno.getName())) {
                    MeasurementDatabase sessionDb = database;
                    ensureInitialized(sessionDb);
                    sessionDb.markSession(builder.getDescription(), "_se");
                    break;
                }
            }
            if (NuE_2.NuU(builder, "_sid") >= 0) {
                updateEngagementProperty(builder, engagementTime, true);
            } else {
                int seIndex = NuE_2.NuU(builder, "_se");
                if (seIndex >= 0) {
                    builder.removeOption(seIndex);
                    getLogger().CoB()
                            .Aux("Session engagement user property is in the bundle without session ID. appId",
                                    com.google.android.gms.measurement.internal.CoY_2.nUR(state.message.getAppId()));
                }
            }
            NuE_2 utils = eventUtils;
            ensureInitialized(utils);
            ((CoB_2) utils.NUT).COZ().cOC().aux("Checking account type status for ad personalization signals");
            ConfigStore accountConfig = utils.nuY.configStore;
            ensureInitialized(accountConfig);
            if (accountConfig.isAccountTypeRestricted(builder.getDescription())) {
                MeasurementDatabase accountDb = utils.nuY.database;
                ensureInitialized(accountDb);
                AppMetadata accountMeta = accountDb.getAppMetadata(builder.getDescription());
                if (accountMeta != null && accountMeta.hasAdPersonalizationSignal()
                        && ((CoB_2) utils.NUT).coV().nuF()) {
                    ((CoB_2) utils.NUT).COZ().coV().aux("Turning off ad personalization due to account type");
                    OptionBuilder npaBuilder = Option.newBuilder();
                    npaBuilder.setName("_npa");
                    npaBuilder.setStringValue(((CoB_2) utils.NUT).coV().coV());
                    npaBuilder.setLongValue(1L);
                    Option npaOption = npaBuilder.build();
                    // Replaces an existing _npa option in place or appends one, so the bundle
                    // never holds two _npa options.
                    int optionIdx = 0;
                    while (true) {
                        if (optionIdx >= builder.getOptionCount()) {
                            builder.addOption(npaOption);
                            break;
                        }
                        if ("_npa".equals(builder.getOption(optionIdx).getName())) {
                            builder.setOptionAt(optionIdx, npaOption);
                            break;
                        }
                        optionIdx++;
                    }
                }
            }
            // MAX and MIN sentinels let the first event set both bounds. For example, events at
            // 500, 200 and 900 give a created time of 200 and a max timestamp of 900. With no
            // events the sentinels stay.
            builder.setCreated(Long.MAX_VALUE);
            builder.setMaxTimestamp(Long.MIN_VALUE);
            for (int idx = 0; idx < builder.getAnnotationCount(); idx++) {
                Event evt = builder.getAnnotation(idx);
                if (evt.getTimestamp() < builder.getCreated()) {
                    builder.setCreated(evt.getTimestamp());
                }
                if (evt.getTimestamp() > builder.getMaxTimestamp()) {
                    builder.setMaxTimestamp(evt.getTimestamp());
                }
            }
            builder.clearAudiences();
            builder.signMimeTypes();
            BundleBuilder audienceBuilder = auditLogger;
            ensureInitialized(audienceBuilder);
            // Audience options are computed from the final event list, the options and the time
            // range set just above, so those steps must come first.
            builder.addAllOptions(audienceBuilder.buildOptions(
                    builder.getDescription(),
                    builder.getAnnotationsList(),
                    builder.getOptionsList(),
                    builder.getCreated(),
                    builder.getMaxTimestamp()));
            // Event sampling
            if (getFlags().isAllowed(state.message.getAppId())) {
                HashMap<String, EventCount> counts = new HashMap<>();
                ArrayList<Event> newEvents = new ArrayList<>();
                SecureRandom rnd = getMeasurementUtils().NuE();
                for (int i = 0; i < builder.getAnnotationCount(); i++) {
                    EventBuilder eventBuilder = builder.getAnnotation(i).toBuilder();
                    // An _ep event is kept only when an aggregate exists for its _en name and that
                    // aggregate has no sessionId. The aggregate is cached in counts so each name
                    // is read from the database once.
                    if (eventBuilder.getName().equals("_ep")) {
                        ensureInitialized(eventUtils);
                        String eventNameValue = (String) NuE_2.coV(eventBuilder.build(), "_en");
                        EventCount eventCountData = counts.get(eventNameValue);
                        if (eventCountData == null) {
                            MeasurementDatabase aggregateDb = database;
                            ensureInitialized(aggregateDb);
                            String appId = state.message.getAppId();
                            com.google.android.gms.common.internal.CoY_2.AUK(eventNameValue);
                            eventCountData = aggregateDb.getEventAggregate(appId, eventNameValue);
                            if (eventCountData != null) {
                                counts.put(eventNameValue, eventCountData);
                            }
                        }
                        if (eventCountData != null && eventCountData.sessionId == null) {
                            Long sampleRate = eventCountData.sampleRate;
                            if (sampleRate != null && sampleRate > 1L) {
                                ensureInitialized(eventUtils);
                                NuE_2.CoY(eventBuilder, "_sr", eventCountData.sampleRate);
                            }
                            Boolean sessionScoped = eventCountData.sessionScoped;
                            if (sessionScoped != null && sessionScoped) {
                                ensureInitialized(eventUtils);
                                NuE_2.CoY(eventBuilder, "_efs", 1L);
                            }
                            newEvents.add(eventBuilder.build());
                        }
                        builder.setHeader(i, eventBuilder);
                        continue;
                    }
                    ConfigStore offsetConfig = configStore;
                    ensureInitialized(offsetConfig);
                    String offsetAppId = state.message.getAppId();
                    // An unparsable offset is logged and treated as 0, so sampling still proceeds.
                    String offsetStr = offsetConfig.getConfigValue(offsetAppId, "measurement.account.time_zone_offset_minutes");
                    long offset = 0L;
                    if (!TextUtils.isEmpty(offsetStr)) {
                        try {
                            offset = Long.parseLong(offsetStr);
                        } catch (NumberFormatException e) {
                            ((CoB_2) offsetConfig.service).COZ().nuF()
                                    .aUx("Unable to parse timezone offset. appId",
                                            com.google.android.gms.measurement.internal.CoY_2.nUR(offsetAppId),
                                            e);
                        }
                    }
                    long eventTime = getMeasurementUtils().cOmN(eventBuilder.getTimestamp(), offset);
                    Event builtEvent = eventBuilder.build();
                    // Debug events are never sampled
                    boolean debugEvent = false;
                    // An event with _dbg=1 is forced to rate 1 and is always kept.
                    if (!TextUtils.isEmpty("_dbg")) {
                        for (Param idParam : builtEvent.getParams()) {
                            if ("_dbg".equals(idParam.getName())) {
                                debugEvent = Long.valueOf(1L).equals(idParam.getLongValue());
                                break;
                            }
                        }
                    }
                    int sampleRate;
                    if (debugEvent) {
                        sampleRate = 1;
                    } else {
                        ConfigStore rateConfig = configStore;
                        ensureInitialized(rateConfig);
                        sampleRate = rateConfig.getEventSampleRate(state.message.getAppId(), eventBuilder.getName());
                    }
                    // A non-positive rate cannot be passed to nextInt, so the event is kept
                    // unsampled and without _sr.
                    if (sampleRate <= 0) {
                        getLogger().nuF()
                                .aUx("Sample rate must be positive. event, rate",
                                        eventBuilder.getName(),
                                        sampleRate);
                        newEvents.add(eventBuilder.build());
                        builder.setHeader(i, eventBuilder);
                        continue;
                    }
                    EventCount count = counts.get(eventBuilder.getName());
                    if (count == null) {
                        MeasurementDatabase db2 = database;
                        ensureInitialized(db2);
                        count = db2.getEventAggregate(state.message.getAppId(), eventBuilder.getName());
                        // A missing aggregate is replaced by a fresh one with counts of 1, so
                        // sampling can continue. It is persisted only if a branch below stores it
                        // in counts.
                        if (count == null) {
                            getLogger().nuF()
                                    .aUx("Event being bundled has no eventAggregate. appId, eventName",
                                            state.message.getAppId(),
                                            eventBuilder.getName());
                            count = new EventCount(state.message.getAppId(),
                                    eventBuilder.getName(), 1L, 1L, 1L, eventBuilder.getTimestamp(), 0L, null,
                                    null, null, null);
                        }
                    }
                    ensureInitialized(eventUtils);
                    Long eid = (Long) NuE_2.coV(eventBuilder.build(), "_eid");
                    boolean hasEid = eid != null;
                    if (sampleRate != 1) {
                        // The event is kept with a chance of about 1 in sampleRate. For example, a
                        // rate of 4 keeps roughly 25 percent of events, and each kept one carries
                        // _sr=4.
                        if (rnd.nextInt(sampleRate) == 0) {
                            ensureInitialized(eventUtils);
                            Long rate = (long) sampleRate;
                            NuE_2.CoY(eventBuilder, "_sr", rate);
                            newEvents.add(eventBuilder.build());
                            if (hasEid) {
                                count = count.copyWith(null, rate, null);
                            }
                            counts.put(eventBuilder.getName(), count.withTimestamp(eventBuilder.getTimestamp(), eventTime));
                        } else {
                            // A sampled-out event is still kept when its eventTime differs from
                            // the last sampled value, with _efs=1 and _sr added. Otherwise it is
                            // dropped, and the aggregate remembers its _eid if it has one.
                            Long lastDay = count.lastSampledDay;
                            long previousDay;
                            if (lastDay != null) {
                                previousDay = lastDay;
                            } else {
                                previousDay = getMeasurementUtils().cOmN(eventBuilder.getSessionTime(), offset);
                            }
                            if (previousDay != eventTime) {
                                ensureInitialized(eventUtils);
                                NuE_2.CoY(eventBuilder, "_efs", 1L);
                                ensureInitialized(eventUtils);
                                Long rate = (long) sampleRate;
                                NuE_2.CoY(eventBuilder, "_sr", rate);
                                newEvents.add(eventBuilder.build());
                                EventCount updated = hasEid ? count.copyWith(null, rate, Boolean.TRUE) : count;
                                counts.put(eventBuilder.getName(), updated.withTimestamp(eventBuilder.getTimestamp(), eventTime));
                            } else if (hasEid) {
                                counts.put(eventBuilder.getName(), count.copyWith(eid, null, null));
                            }
                        }
                        builder.setHeader(i, eventBuilder);
                    } else {
                        newEvents.add(eventBuilder.build());
                        // At rate 1, stored sampling fields are reset only for events with an
                        // _eid, and only when any of them is set, which avoids needless writes.
                        if (hasEid && (count.sessionId != null || count.sampleRate != null || count.sessionScoped != null)) {
                            count = count.copyWith(null, null, null);
                            counts.put(eventBuilder.getName(), count);
                        }
                        builder.setHeader(i, eventBuilder);
                    }
                }
                // newEvents gets at most one entry per event in builder, so an equal size means
                // nothing was sampled out. In that case the events rewritten in place by setHeader
                // are kept as they are.
                if (newEvents.size() < builder.getAnnotationCount()) {
                    builder.clearEvents();
                    builder.addAnnotations(newEvents);
                }
                // Each aggregate is written once after the loop, however many events of that name
                // were seen.
                for (Map.Entry<String, EventCount> entry : counts.entrySet()) {
                    MeasurementDatabase aggregateDb = database;
                    ensureInitialized(aggregateDb);
                    aggregateDb.updateEventAggregate(entry.getValue());
                }
            }
            String appId = state.message.getAppId();
            MeasurementDatabase metaDb = database;
            ensureInitialized(metaDb);
            AppMetadata meta = metaDb.getAppMetadata(appId);
            if (meta == null) {
                getLogger().CoB()
                        .Aux("Bundling raw events w/o app info. appId",
                                com.google.android.gms.measurement.internal.CoY_2.nUR(state.message.getAppId()));
            } else if (builder.getAnnotationCount() > 0) {
                long firstCreated = meta.getInstallTime();
                // Install time becomes the bundle timestamp. The offset uses the last open time
                // when it is non-zero, and the install time otherwise. For example, install 1000
                // with last open 0 gives an offset of 1000.
                if (firstCreated != 0L) {
                    builder.setTimestamp(firstCreated);
                } else {
                    builder.clearTimestamp();
                }
                long lastUpdated = meta.getLastOpenTime();
                if (lastUpdated != 0L) {
                    firstCreated = lastUpdated;
                }
                if (firstCreated != 0L) {
                    builder.setOffset(firstCreated);
                } else {
                    builder.clearSize();
                }
                // The launch count is incremented only when app metadata exists and the bundle has
                // events.
                meta.incrementLaunches();
                builder.setMode((int) meta.getLaunchCount());
                meta.setCreationTime(builder.getCreated());
                meta.setExpiry(builder.getMaxTimestamp());
                String rootDirStr = meta.getVersion();
                if (rootDirStr != null) {
                    builder.setLabel(rootDirStr);
                } else {
                    builder.clearLabel();
                }
                MeasurementDatabase updateDb = database;
                ensureInitialized(updateDb);
                updateDb.updateAppMetadata(meta);
            }
            if (builder.getAnnotationCount() > 0) {
                Objects.requireNonNull(appService);
                ConfigStore versionConfig = configStore;
                ensureInitialized(versionConfig);
                ConfigData configData = versionConfig.fetchConfig(state.message.getAppId());
                // A valid config supplies the version. An empty app version gives -1. Otherwise
                // the expiry is left unset and a warning is logged.
                if (configData != null && configData.isValid()) {
                    builder.setExpiry(configData.getVersion());
                } else if (TextUtils.isEmpty(state.message.getAppVersion())) {
                    builder.setExpiry(-1L);
                } else {
                    getLogger().nuF()
                            .Aux("Did not find measurement config or missing version info. appId",
                                    com.google.android.gms.measurement.internal.CoY_2.nUR(state.message.getAppId()));
                }
                MeasurementDatabase queueDb = database;
                ensureInitialized(queueDb);
                Message message = builder.build();
                queueDb.lockForWrite();
                queueDb.unlockAfterWrite();
                com.google.android.gms.common.internal.CoY_2.AUK(message);
                com.google.android.gms.common.internal.CoY_2.auX(message.getAppId());
                com.google.android.gms.common.internal.CoY_2.coU(message.hasEndTimestamp());
                queueDb.flushPending();
                long nowMs = ((CoB_2) queueDb.service).auX().now();
                long timestamp = message.getTimestamp();
                Objects.requireNonNull((CoB_2) queueDb.service);
                // A timestamp outside now plus or minus the max span is only logged, and the
                // bundle is still stored.
                if (timestamp < nowMs - ConfigFlags.getMaxUploadTimeSpan()
                        || message.getTimestamp() > ConfigFlags.getMaxUploadTimeSpan() + nowMs) {
                    ((CoB_2) queueDb.service).COZ().nuF()
                            .AUZ("Storing bundle outside of the max uploading time span. appId, now, timestamp",
                                    com.google.android.gms.measurement.internal.CoY_2.nUR(message.getAppId()),
                                    nowMs,
                                    message.getTimestamp());
                }
                byte[] rawData = message.toByteArray();
                try {
                    NuE_2 bundleUtils = queueDb.engine.eventUtils;
                    ensureInitialized(bundleUtils);
                    // The encoded bytes are stored, not the raw message. A serialization failure
                    // loses this bundle but is only logged, so the transaction still commits.
                    byte[] encoded = bundleUtils.COH1(rawData);
                    ((CoB_2) queueDb.service).COZ().cOC()
                            .Aux("Saving bundle, size", encoded.length);
                    ContentValues cv = new ContentValues();
                    cv.put("app_id", message.getAppId());
                    cv.put("bundle_end_timestamp", Long.valueOf(message.getTimestamp()));
                    cv.put("data", encoded);
                    cv.put("has_realtime", Integer.valueOf(hasRealtime));
                    // retry_count is written only when the message carries one.
                    if (message.hasRetryCount()) {
                        cv.put("retry_count", Integer.valueOf(message.getRetryCount()));
                    }
                    try {
                        // A -1 result is logged rather than thrown, so a failed insert does not
                        // roll back the transaction.
                        if (queueDb.getWritableDb().insert("queue", null, cv) == -1L) {
                            ((CoB_2) queueDb.service).COZ().CoB()
                                    .Aux("Failed to insert bundle (got -1). appId",
                                            com.google.android.gms.measurement.internal.CoY_2.nUR(message.getAppId()));
                        }
                    } catch (SQLiteException e) {
                        ((CoB_2) queueDb.service).COZ().CoB()
                                .aUx("Error storing bundle. appId",
                                        com.google.android.gms.measurement.internal.CoY_2.nUR(message.getAppId()),
                                        e);
                    }
                } catch (IOException e) {
                    ((CoB_2) queueDb.service).COZ().CoB()
                            .aUx("Data loss. Failed to serialize bundle. appId",
                                    com.google.android.gms.measurement.internal.CoY_2.nUR(message.getAppId()),
                                    e);
                }
            }
            MeasurementDatabase rawDb = database;
            ensureInitialized(rawDb);
            rawDb.updateMetadata(state.metadata);
            MeasurementDatabase cleanupDb = database;
            ensureInitialized(cleanupDb);
            SQLiteDatabase sqlite = cleanupDb.getWritableDb();
            try {
                // Deletes metadata rows whose fingerprint no raw event of this app references any
                // more. A failure is logged and does not abort the commit.
                sqlite.execSQL("delete from raw_events_metadata where app_id=? and metadata_fingerprint not in (select distinct metadata_fingerprint from raw_events where app_id=?)",
                        new String[]{appId, appId});
            } catch (SQLiteException e) {
                ((CoB_2) cleanupDb.service).COZ().CoB()
                        .aUx("Failed to remove unused event metadata. appId",
                                com.google.android.gms.measurement.internal.CoY_2.nUR(appId),
                                e);
            }
            MeasurementDatabase doneDb = database;
            ensureInitialized(doneDb);
            doneDb.setTransactionSuccessful();
            return true;
        } finally {
            MeasurementDatabase endDb = database;
            ensureInitialized(endDb);
            endDb.endTransaction();
        }
    }

    /**
     * Adds engagementMillis onto the stored _lte or _se value. For example, 5000 stored plus 1200
     * gives 6200. The option is placed in the bundle even when the added time is 0, but the
     * database is written only for a positive amount.
     */
    public final void updateEngagementProperty(MessageBuilder messageBuilder, long engagementMillis, boolean isSessionScoped) {
        String scope = isSessionScoped ? "_se" : "_lte";
        MeasurementDatabase db = database;
        ensureInitialized(db);
        UserAttributeEntry existing = db.getUserProperty(messageBuilder.getDescription(), scope);
        UserAttributeEntry updated;
        // The stored value must be a Long, or the cast fails.
        if (existing != null && existing.value != null) {
            updated = new UserAttributeEntry(messageBuilder.getDescription(), "auto", scope, getClock().now(), (Long) existing.value + engagementMillis);
        } else {
            updated = new UserAttributeEntry(messageBuilder.getDescription(), "auto", scope, getClock().now(), engagementMillis);
        }
        OptionBuilder propertyBuilder = Option.newBuilder();
        propertyBuilder.setName(scope);
        propertyBuilder.setStringValue(getClock().now());
        propertyBuilder.setLongValue((Long) updated.value);
        Option property = propertyBuilder.build();
        int index = NuE_2.NuU(messageBuilder, scope);
        if (index >= 0) {
            // A built builder's instance may be shared with a message already returned by build(),
            // so it is copied before being mutated.
            if (messageBuilder.isBuilt) {
                messageBuilder.copyOnWrite();
                messageBuilder.isBuilt = false;
            }
            Message.setOption(messageBuilder.instance, index, property);
        } else {
            if (messageBuilder.isBuilt) {
                messageBuilder.copyOnWrite();
                messageBuilder.isBuilt = false;
            }
            Message.addOption(messageBuilder.instance, property);
        }
        if (engagementMillis > 0L) {
            MeasurementDatabase updateDb = database;
            ensureInitialized(updateDb);
            updateDb.setUserProperty(updated);
            String modeLabel = isSessionScoped ? "session-scoped" : "lifetime";
            getLogger().PRN.aUx("Updated engagement user property. scope, value", modeLabel, updated.value);
        }
    }

    @Override
    public final AppConfig getConfig() {
        throw null;
    }
}
