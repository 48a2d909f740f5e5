/*
 * Keeps a message's field values in a map keyed by field number, and turns them into protobuf wire
 * bytes and back. Subclasses name their fields and kinds through schema(). The typed getters str,
 * num, bool, dbl, msg and list read the map and return zero, empty or the shared default instance
 * when a field is absent. set, clear and mutableList change the map. toByteArray walks the fields
 * in ascending number order and writes each value, or each list element, behind a tag. parse makes
 * a fresh instance by reflection and fills it through mergeFrom, which uses the schema to turn raw
 * wire values into the Java types the getters expect.
 */
package app.config2;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the SDK's messages: values by field number, written and read in the protobuf wire format
 * (varints for Long, Integer and Boolean, fixed64 for Double, length-delimited for String and messages)
 * as the message's schema says. A message is changed only through its builder (MessageBuilderBase).
 */
public abstract class BaseMessage<M extends BaseMessage<M>> {
    /**
     * Holds one default instance per message class, made the first time it is asked for. It is
     * shared by every caller that asks for the same class, including msg() for absent fields and
     * each builder's constructor.
     */
    private static final Map<Class<?>, BaseMessage<?>> DEFAULTS = new ConcurrentHashMap<>();
    /**
     * Maps each field number to its value: a String, Long, Integer, Boolean, Double, nested
     * message, or an ArrayList for repeated fields. The TreeMap keeps numbers ascending, so
     * toByteArray always writes fields in number order.
     */
    final TreeMap<Integer, Object> fields = new TreeMap<>();

    protected abstract MessageSchemaInfo schema();

    @SuppressWarnings("unchecked")
    public static <T extends BaseMessage<?>> T getDefaultInstance(Class<T> cls) {
        // ConcurrentHashMap.computeIfAbsent applies the factory at most once per class even when
        // threads race. The class needs a no-argument constructor; a reflection failure surfaces
        // as IllegalStateException.
        return (T) DEFAULTS.computeIfAbsent(cls, c -> {
            try {
                return (BaseMessage<?>) c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Operation 3 gives the message's schema. */
    public Object dynamicMethod(int op, Object arg, Object arg2) {
        // Only op 3 is answered; every other op throws.
        if (op == 3) {
            return schema();
        }
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings("unchecked")
    final M copy() {
        // Builds a new instance of the same runtime class and copies each entry into it.
        M copy = (M) newInstance();
        for (Map.Entry<Integer, Object> field : fields.entrySet()) {
            Object value = field.getValue();
            // A list value gets a fresh ArrayList, so adding to or removing from the copy's lists
            // leaves this message's lists alone. Nested messages and other values are shared by
            // reference.
            copy.fields.put(field.getKey(), value instanceof List ? new ArrayList<>((List<?>) value) : value);
        }
        return copy;
    }

    private BaseMessage<?> newInstance() {
        try {
            // Needs the subclass's no-argument constructor, so copy and parse return an object of
            // this message's own class.
            return getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected final boolean has(int number) {
        return fields.containsKey(number);
    }

    protected final String str(int number) {
        Object value = fields.get(number);
        // An absent string field reads as "", never null.
        return value == null ? "" : (String) value;
    }

    protected final long num(int number) {
        Object value = fields.get(number);
        // An absent field reads as 0 and a Boolean as 1 or 0; any other Number widens to long, so
        // a stored Integer 7 gives 7L.
        return value == null ? 0L : value instanceof Boolean ? ((Boolean) value ? 1L : 0L) : ((Number) value).longValue();
    }

    protected final boolean bool(int number) {
        // Any nonzero stored value reads as true, so a Long 2 is true as well.
        return num(number) != 0;
    }

    protected final double dbl(int number) {
        Object value = fields.get(number);
        // An absent field reads as 0.0; a present value must be a Double or the cast throws
        // ClassCastException.
        return value == null ? 0d : (Double) value;
    }

    @SuppressWarnings("unchecked")
    protected final <T> T msg(int number, Class<T> cls) {
        Object value = fields.get(number);
        // An absent message field yields the shared default instance of cls, never null.
        return value == null ? (T) getDefaultInstance((Class) cls) : (T) value;
    }

    @SuppressWarnings("unchecked")
    protected final <T> List<T> list(int number) {
        Object value = fields.get(number);
        // An absent field yields Collections.emptyList(), which cannot be changed; code that needs
        // to add must use mutableList.
        return value == null ? Collections.emptyList() : (List<T>) value;
    }

    @SuppressWarnings("unchecked")
    protected final <T> List<T> mutableList(int number) {
        // Creates and stores an empty ArrayList on first use. From then on the field counts as
        // present for has() even while empty, although an empty list writes no bytes.
        return (List<T>) fields.computeIfAbsent(number, n -> new ArrayList<>());
    }

    protected final void set(int number, Object value) {
        // Null is refused with NullPointerException. clear is what removes a field, after which
        // the getters return their defaults.
        if (value == null) {
            throw new NullPointerException();
        }
        fields.put(number, value);
    }

    protected final void clear(int number) {
        fields.remove(number);
    }

    public final byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, Object> field : fields.entrySet()) {
            Object value = field.getValue();
            // A list writes one tagged record per element, all with the same field number; any
            // other value writes a single record.
            for (Object item : value instanceof List ? (List<?>) value : Collections.singletonList(value)) {
                write(out, field.getKey(), item);
            }
        }
        return out.toByteArray();
    }

    /**
     * The tag is the field number shifted left three bits, ORed with the wire type: 1 for Double,
     * 2 for String or nested message, and 0 for the rest. Field 3 holding a String gives 3<<3|2 =
     * 26.
     */
    private static void write(ByteArrayOutputStream out, int number, Object value) {
        if (value instanceof Double) {
            writeVarint(out, number << 3 | 1);
            long bits = Double.doubleToLongBits((Double) value);
            for (int i = 0; i < 8; i++) {
                // Writes the eight bytes of the IEEE bits lowest byte first, which is the order
                // mergeFrom reads them back in.
                out.write((int) (bits >>> (8 * i)));
            }
        } else if (value instanceof String || value instanceof BaseMessage) {
            // A String goes out as its UTF-8 bytes and a nested message as its own toByteArray
            // output; either is preceded by its varint byte length.
            byte[] bytes = value instanceof String ? ((String) value).getBytes(StandardCharsets.UTF_8)
                    : ((BaseMessage<?>) value).toByteArray();
            writeVarint(out, number << 3 | 2);
            writeVarint(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        } else {
            writeVarint(out, number << 3);
            // A Boolean becomes 0 or 1, and other numbers widen to long. A negative Integer such
            // as -1 is therefore written as ten varint bytes of its 64-bit two's complement.
            writeVarint(out, value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).longValue());
        }
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        // Emits seven bits at a time, low bits first, with the high bit 0x80 set on every byte but
        // the last. The unsigned shift lets the loop end for negative values too. Example: 300
        // (0x12C) is written as 0xAC, then 0x02.
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    /** Reads bytes into this (new, unshared) message; fields the schema does not name are skipped. */
    @SuppressWarnings("unchecked")
    final M mergeFrom(byte[] bytes) throws ProtoParseException {
        // Each pass reads one tag and its raw value, then converts the value using the schema's
        // kind for that field number.
        MessageSchemaInfo schema = schema();
        // A one-element array, so that readVarint and the loop share and advance one read
        // position.
        int[] pos = {0};
        while (pos[0] < bytes.length) {
            long tag = readVarint(bytes, pos);
            // The low three bits are the wire type and the rest is the field number; tag 26 gives
            // field 3 with wire type 2.
            int number = (int) (tag >>> 3);
            int wireType = (int) (tag & 7);
            Object value;
            if (wireType == 0) {
                // A varint stays a Long here; the kind check below narrows it.
                value = readVarint(bytes, pos);
            } else if (wireType == 1) {
                check(bytes, pos[0] + 8);
                long bits = 0;
                for (int i = 0; i < 8; i++) {
                    // Rebuilds the little-endian bits written by write; the check above makes sure
                    // eight bytes remain.
                    bits |= (bytes[pos[0]++] & 0xFFL) << (8 * i);
                }
                value = Double.longBitsToDouble(bits);
            } else if (wireType == 2) {
                // The raw bytes are copied out and only interpreted once the field's kind is
                // known.
                int length = (int) readVarint(bytes, pos);
                check(bytes, pos[0] + length);
                byte[] part = java.util.Arrays.copyOfRange(bytes, pos[0], pos[0] + length);
                pos[0] += length;
                value = part;
            } else {
                // Any wire type other than 0, 1 or 2 stops the parse with ProtoParseException.
                throw new ProtoParseException("Protocol message had invalid wire type " + wireType);
            }
            Class<?> kind = schema.kinds.get(number);
            // A field the schema does not name is dropped after its bytes are consumed, so the
            // position has already moved past it.
            if (kind == null) {
                continue;
            }
            // Converts by kind. Bytes become a UTF-8 String; a Long becomes an Integer by
            // truncation (4294967297L gives 1) or a Boolean that is true when nonzero; bytes
            // become a nested message parsed through that class's default instance. Long and
            // Double values are kept as read.
            if (kind == String.class) {
                value = new String((byte[]) value, StandardCharsets.UTF_8);
            } else if (kind == Integer.class) {
                value = (int) (long) (Long) value;
            } else if (kind == Boolean.class) {
                value = (Long) value != 0;
            } else if (BaseMessage.class.isAssignableFrom(kind)) {
                value = ((BaseMessage<?>) getDefaultInstance((Class) kind)).parse((byte[]) value);
            }
            // A repeated field appends one element per record, in input order. A singular field
            // keeps the last record seen for its number.
            if (schema.repeated.contains(number)) {
                mutableList(number).add(value);
            } else {
                fields.put(number, value);
            }
        }
        return (M) this;
    }

    private static long readVarint(byte[] bytes, int[] pos) throws ProtoParseException {
        long value = 0;
        // Reads at most ten bytes (shifts 0 to 63); a tenth byte that still has its continuation
        // bit makes the varint malformed.
        for (int shift = 0; shift < 64; shift += 7) {
            check(bytes, pos[0] + 1);
            byte b = bytes[pos[0]++];
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new ProtoParseException("CodedInputStream encountered a malformed varint.");
    }

    private static void check(byte[] bytes, int end) throws ProtoParseException {
        // The end < 0 test also rejects an end that wrapped negative when a large length was
        // added.
        if (end > bytes.length || end < 0) {
            throw new ProtoParseException("While parsing a protocol message, the input ended unexpectedly.");
        }
    }

    /** A new message of this type read from bytes. */
    @SuppressWarnings("unchecked")
    public final M parse(byte[] bytes) throws ProtoParseException {
        // Always fills a fresh instance, so this message, often the shared default, is never
        // changed.
        return (M) newInstance().mergeFrom(bytes);
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when the runtime classes match and the field maps match. An absent field
        // differs from one set to its default, an absent list from an empty one, and an Integer 5
        // from a Long 5.
        return other != null && other.getClass() == getClass() && ((BaseMessage<?>) other).fields.equals(fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }
}
