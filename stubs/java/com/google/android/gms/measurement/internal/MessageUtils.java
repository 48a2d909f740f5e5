package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.text.TextUtils;

import app.config2.BaseMessage;
import app.config2.BatchProto;
import app.config2.Event;
import app.config2.EventBuilder;
import app.config2.MessageBuilder;
import app.config2.MessageBuilderBase;
import app.config2.OptionBuilder;
import app.config2.Param;
import app.config2.ParamBuilder;
import app.config2.ProtoParseException;
import app.measurement.AppDataController;
import app.measurement.AppRegistration;
import app.measurement.BaseConfigComponent;
import app.measurement.EventEnvelope;
import app.measurement.EventRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Replaces the measurement hub's message utilities: reading and writing event
 * parameters and bundle bytes.
 */
public final class MessageUtils extends BaseConfigComponent {
    public MessageUtils(AppDataController controller) {
        super(controller);
    }

    /** A fingerprint of bytes: the first 8 bytes of their MD5. */
    public long fingerprint(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            long value = 0;
            for (int i = 0; i < 8; i++) {
                value = (value << 8) | (digest[i] & 0xFF);
            }
            return value;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An upload as text for the log. */
    public String describe(BatchProto batch) {
        StringBuilder text = new StringBuilder("batch {");
        for (app.config2.Message bundle : batch.getBundlesList()) {
            text.append(" bundle { app_id: ").append(bundle.getAppId()).append(", events: ").append(bundle.getEventCount()).append(" }");
        }
        return text.append(" }").toString();
    }

    public byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(bytes);
        }
        return out.toByteArray();
    }

    /** The stored form of an event: its name, times and parameters. */
    public Event toEvent(EventEnvelope envelope) {
        EventBuilder event = Event.newBuilder().setName(envelope.name).setTimestamp(envelope.timestamp)
                .setPreviousTimestamp(envelope.previousTimestamp);
        Bundle params = envelope.params.bundle;
        for (String key : params.keySet()) {
            ParamBuilder param = Param.newBuilder().setName(key);
            if (set(param, params.get(key))) {
                event.addParam(param);
            }
        }
        return event.build();
    }

    /** Sets value (String, Long or Double) on an option. */
    public void setOptionValue(OptionBuilder option, Object value) {
        if (value instanceof String) {
            option.setStringValue((String) value);
        } else if (value instanceof Long) {
            option.setLongValue((Long) value);
        } else if (value instanceof Double) {
            option.setDoubleValue((Double) value);
        } else {
            hub.getLogger().error.log("Ignoring invalid (type) user attribute value", value);
        }
    }

    /** Whether interval has passed since time (a time of 0 never happened). */
    public boolean hasElapsed(long time, long interval) {
        return time == 0 || interval <= 0 || Math.abs(hub.getClock().currentTimeMillis() - time) > interval;
    }

    private static boolean set(ParamBuilder param, Object value) {
        if (value instanceof String) {
            param.setStringValue((String) value);
        } else if (value instanceof Long || value instanceof Integer) {
            param.setLongValue(((Number) value).longValue());
        } else if (value instanceof Double || value instanceof Float) {
            param.setDoubleValue(((Number) value).doubleValue());
        } else {
            return false;
        }
        return true;
    }

    /** builder with bytes read into it. */
    public static <M extends BaseMessage<M>, B extends MessageBuilderBase<M, B>> B parseInto(B builder, byte[] bytes) throws ProtoParseException {
        M read = builder.instance.parse(bytes);
        builder.instance = builder.message = read;
        builder.isBuilt = false;
        return builder;
    }

    public static Param findParam(Event event, String name) {
        return findParam(event.getParams(), name);
    }

    /** The parameter of that name, or null. */
    public static Param findParam(List<Param> params, String name) {
        for (Param param : params) {
            if (param.getName().equals(name)) {
                return param;
            }
        }
        return null;
    }

    /** Sets the parameter of that name to value, adding it when missing. */
    public static void setParam(EventBuilder event, String name, Object value) {
        ParamBuilder param = Param.newBuilder().setName(name);
        set(param, value);
        for (int i = 0; i < event.getParamCount(); i++) {
            if (name.equals(event.getParam(i).getName())) {
                event.setParamAt(i, param.build());
                return;
            }
        }
        event.addParam(param);
    }

    /** The value of the parameter of that name, or null. */
    public static Object getParamValue(Event event, String name) {
        Param param = findParam(event, name);
        if (param == null) {
            return null;
        } else if (param.hasStringValue()) {
            return param.getStringValue();
        } else if (param.hasLongValue()) {
            return param.getLongValue();
        } else if (param.hasDoubleValue()) {
            return param.getDoubleValue();
        }
        return null;
    }

    /** The index of the user property of that name, or -1. */
    public static int indexOfUserProperty(MessageBuilder bundle, String name) {
        for (int i = 0; i < bundle.getOptionCount(); i++) {
            if (name.equals(bundle.getOption(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the app's events can be sent: it has a GMP app id or a second one. */
    public static boolean hasAppId(EventRecord event, AppRegistration app) {
        return !TextUtils.isEmpty(app.gmpAppId) || !TextUtils.isEmpty(app.backupId);
    }

    public static List<Long> toLongList(BitSet bits) {
        List<Long> words = new ArrayList<>();
        for (long word : bits.toLongArray()) {
            words.add(word);
        }
        return words;
    }
}
