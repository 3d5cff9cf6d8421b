/*
 * Holds a protocol message's field values in a SortedMapBase keyed by field descriptor, and
 * computes sizes, initialization and merges over them. Values enter through setField, which
 * type-checks them and copies lists, or through mergeFromEntry, which appends lists, merges
 * messages and copies byte arrays. Walks over the map visit array entries first, then overflow
 * entries. The static size helpers chain computeEntrySize to computeFieldSize to computeSingleSize
 * to computeElementSize, and hasLazyValues decides whether iterator() wraps entries.
 */
package app.proto;

import com.google.android.gms.internal.clearcut.f_2;
import com.google.android.gms.internal.clearcut.m_2;
import com.google.android.gms.internal.clearcut.n_2;
import com.google.android.gms.internal.clearcut.zzbn;
import com.google.android.gms.internal.clearcut.zzew;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public final class FieldSet<FieldDescriptorType extends FieldDescriptorLite<FieldDescriptorType>> {
    /**
     * Shared empty set made with the boolean constructor, so its map starts at capacity 0 and is
     * made immutable when the class loads.
     */
    public static final FieldSet DEFAULT_INSTANCE = new FieldSet(true);

    public final SortedMapBase<FieldDescriptorType, Object> fields;

    /**
     * Set by setField when it stores a LazyField, copied by clone, and read by iterator() to
     * decide whether to wrap entries.
     */
    public boolean hasLazyValues = false;

    public boolean isImmutable;

    public FieldSet() {
        this.fields = new FieldSortedMap(16);
    }

    /**
     * The flag's value is never read; every call makes the map immutable and marks the set as
     * such.
     */
    public FieldSet(boolean dummy) {
        this.fields = new FieldSortedMap(0);
        if (!this.isImmutable) {
            ((FieldSortedMap) this.fields).makeImmutable();
            this.isImmutable = true;
        }
    }

    public static void checkType(m_2 type, Object object) {
        Charset charset = Internal.CHARSET;
        // null check
        object.getClass();
        // A null value has already thrown NullPointerException from getClass above. A kind with no
        // case leaves matches false and is rejected.
        boolean matches = false;
        switch (type.zzek()) {
            case INT:
                matches = object instanceof Integer;
                break;
            case LONG:
                matches = object instanceof Long;
                break;
            case FLOAT:
                matches = object instanceof Float;
                break;
            case DOUBLE:
                matches = object instanceof Double;
                break;
            case BOOLEAN:
                matches = object instanceof Boolean;
                break;
            case STRING:
                matches = object instanceof String;
                break;
            case BYTE_STRING:
                matches = (object instanceof ByteString) || (object instanceof byte[]);
                break;
            case ENUM:
                matches = (object instanceof Integer) || (object instanceof EnumLite);
                break;
            case MESSAGE:
                matches = (object instanceof MessageLite) || (object instanceof LazyField);
                break;
            default:
                break;
        }
        if (!matches) {
            throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
        }
    }

    public static int computeElementSize(m_2 type, Object object) {
        // The default of 4 is kept by FLOAT, FIXED32 and SFIXED32, whose cases only unbox the
        // value; the cast still throws ClassCastException on a wrong value type.
        int size = 4;
        switch (type) {
            case DOUBLE:
                Double.valueOf(((Double) object).doubleValue()).doubleValue();
                Logger logger = zzbn.b;
                size = 8;
                break;
            case FLOAT:
                Float.valueOf(((Float) object).floatValue()).floatValue();
                Logger logger_2 = zzbn.b;
                break;
            case INT64:
                size = zzbn.K(((Long) object).longValue());
                break;
            case UINT64:
                size = zzbn.K(((Long) object).longValue());
                break;
            case INT32:
                size = zzbn.b0(((Integer) object).intValue());
                break;
            case FIXED64:
                size = 8;
                ((Long) object).longValue();
                Logger logger_3 = zzbn.b;
                break;
            case FIXED32:
                ((Integer) object).intValue();
                Logger logger_4 = zzbn.b;
                break;
            case BOOL:
                Boolean.valueOf(((Boolean) object).booleanValue()).booleanValue();
                Logger logger_5 = zzbn.b;
                size = 1;
                break;
            // A group adds only its serialized size here; its two tags are counted by
            // computeSingleSize.
            case GROUP:
                MessageLite groupMessage = (MessageLite) object;
                Logger logger_6 = zzbn.b;
                size = groupMessage.getSerializedSize();
                break;
            // Eager and LazyField messages are both sized as their serialized size plus zzbn.c0 of
            // it. For example, a 10-byte message yields 10 + zzbn.c0(10).
            case MESSAGE:
                if (!(object instanceof LazyField)) {
                    MessageLite messageLite = (MessageLite) object;
                    Logger logger_7 = zzbn.b;
                    size = messageLite.getSerializedSize();
                    size += zzbn.c0(size);
                    break;
                } else {
                    LazyMessage lazyMessage = (LazyField) object;
                    Logger logger_8 = zzbn.b;
                    size = lazyMessage.getSerializedSize();
                    size += zzbn.c0(size);
                    break;
                }
            case STRING:
                // A STRING value may also be a ByteString, sized by zzbn.r; otherwise it must be a
                // String.
                if (!(object instanceof ByteString)) {
                    size = zzbn.R((String) object);
                    break;
                } else {
                    size = zzbn.r((ByteString) object);
                    break;
                }
            case BYTES:
                // A byte[] counts its length plus zzbn.c0 of that length; a ByteString goes
                // through zzbn.r, as in STRING.
                if (!(object instanceof ByteString)) {
                    byte[] bytes = (byte[]) object;
                    Logger logger_11 = zzbn.b;
                    size = bytes.length;
                    size += zzbn.c0(size);
                    break;
                } else {
                    size = zzbn.r((ByteString) object);
                    break;
                }
            case UINT32:
                size = zzbn.c0(((Integer) object).intValue());
                break;
            case SFIXED32:
                ((Integer) object).intValue();
                Logger logger_9 = zzbn.b;
                break;
            case SFIXED64:
                size = 8;
                ((Long) object).longValue();
                Logger logger_10 = zzbn.b;
                break;
            case SINT32:
                size = zzbn.d0(((Integer) object).intValue());
                break;
            case SINT64:
                size = zzbn.O(((Long) object).longValue());
                break;
            case ENUM:
                // ENUM uses the same helper as INT32, fed either the Integer itself or
                // EnumLite.zzc().
                if (!(object instanceof EnumLite)) {
                    size = zzbn.b0(((Integer) object).intValue());
                    break;
                } else {
                    size = zzbn.b0(((EnumLite) object).zzc());
                    break;
                }
            default:
                throw new RuntimeException("There is no way to get here, but the compiler thinks otherwise.");
        }
        return size;
    }

    public static int computeEntrySize(Map.Entry entry) {
        FieldDescriptorLite fieldDescriptor = (FieldDescriptorLite) entry.getKey();
        Object value = entry.getValue();
        // Only a singular, unpacked MESSAGE field takes the special sizing below; every other
        // field uses computeFieldSize.
        if ((fieldDescriptor.getLiteJavaType() != n_2.MESSAGE) || fieldDescriptor.isRepeated() || fieldDescriptor.isPacked()) {
            return computeFieldSize(fieldDescriptor, value);
        }
        boolean isLazy = value instanceof LazyField;
        int zzc = ((FieldDescriptorLite) entry.getKey()).zzc();
        // Both branches add the same prefix: twice zzbn.a0(1) plus zzbn.Q(2, number). A LazyField
        // then adds zzbn.a0(3), its own size and zzbn.c0 of that size without being parsed, while
        // an eager message uses zzbn.B(3, message).
        if (isLazy) {
            LazyMessage lazyMessage = (LazyField) value;
            int headerSize = zzbn.a0(1) << 1;
            int prefixSize = zzbn.Q(2, zzc) + headerSize;
            int tagSize = zzbn.a0(3);
            int messageSize = lazyMessage.getSerializedSize();
            return zzbn.c0(messageSize) + messageSize + tagSize + prefixSize;
        }
        MessageLite messageLite = (MessageLite) value;
        int headerSize = zzbn.a0(1) << 1;
        int prefixSize = zzbn.Q(2, zzc) + headerSize;
        return zzbn.B(3, messageLite) + prefixSize;
    }

    public static int computeFieldSize(FieldDescriptorLite<?> fieldDescriptor, Object object) {
        m_2 type = fieldDescriptor.getLiteType();
        int zzc = fieldDescriptor.zzc();
        // Singular fields are one tag plus one element.
        if (!fieldDescriptor.isRepeated()) {
            return computeSingleSize(type, zzc, object);
        }
        if (!fieldDescriptor.isPacked()) {
            // Unpacked repeated fields repeat the tag for every element, so an empty list sizes to
            // 0.
            int i = 0;
            for (Object next : (List) object) {
                i += computeSingleSize(type, zzc, next);
            }
            return i;
        }
        // Packed fields sum the element sizes once, then add one zzbn.a0(number) and zzbn.c0 of
        // the sum. An empty packed list therefore still yields zzbn.a0(number) + zzbn.c0(0).
        int i2 = 0;
        for (Object next2 : (List) object) {
            i2 += computeElementSize(type, next2);
        }
        return zzbn.a0(zzc) + i2 + zzbn.c0(i2);
    }

    public static int computeSingleSize(m_2 type, int number, Object object) {
        int tagSize = zzbn.a0(number);
        // Only GROUP doubles the tag size; the cast below throws ClassCastException if a group
        // value is not a MessageLite.
        if (type == m_2.GROUP) {
            MessageLite group = (MessageLite) object;
            Charset charset = Internal.CHARSET;
            // groups carry a start and an end tag
            tagSize <<= 1;
        }
        return computeElementSize(type, object) + tagSize;
    }

    public static Object copyValue(Object object) {
        // Builders are duplicated through copy() and byte arrays into a fresh array, so later
        // edits to the source do not reach this set. Every other value, messages and strings
        // included, is shared as is.
        if (object instanceof MessageBuilder) {
            return ((MessageBuilder) object).copy();
        }
        if (!(object instanceof byte[])) {
            return object;
        }
        byte[] bArr = (byte[]) object;
        byte[] bArr2 = new byte[bArr.length];
        System.arraycopy(bArr, 0, bArr2, 0, bArr.length);
        return bArr2;
    }

    public static boolean isInitializedEntry(Map.Entry entry) {
        boolean initialized;
        FieldDescriptorLite fieldDescriptor = (FieldDescriptorLite) entry.getKey();
        // Only message-typed fields can be uninitialized; every other field passes.
        if (fieldDescriptor.getLiteJavaType() != n_2.MESSAGE) {
            return true;
        }
        boolean repeated = fieldDescriptor.isRepeated();
        Object value = entry.getValue();
        // A repeated field fails on its first uninitialized element; an empty list passes.
        if (repeated) {
            for (MessageLite messageLite : (List<MessageLite>) value) {
                if (!messageLite.isInitialized()) {
                    return false;
                }
            }
            return true;
        }
        if (value instanceof MessageLite) {
            initialized = ((MessageLite) value).isInitialized();
        } else if (value instanceof LazyField) {
            initialized = true;
        } else {
            throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
        }
        return initialized;
    }

    public final void mergeFromEntry(Map.Entry<FieldDescriptorType, Object> entry) {
        FieldDescriptorType key = entry.getKey();
        Object value = entry.getValue();
        // lazy values are not supported
        if (value instanceof LazyField) {
            throw new NoSuchMethodError();
        }
        // Copies of the incoming elements are appended to the stored list, which is changed in
        // place, or to a new list when none is stored. Merging [a] into [b] gives [b, a].
        if (key.isRepeated()) {
            Object obj = this.fields.get(key);
            if (obj instanceof LazyField) {
                throw new NoSuchMethodError();
            }
            if (obj == null) {
                obj = new ArrayList();
            }
            for (Object obj2 : (List) value) {
                ((List) obj).add(copyValue(obj2));
            }
            this.fields.putValue(key, obj);
        } else if (key.getLiteJavaType() == n_2.MESSAGE) {
            Object obj3 = this.fields.get(key);
            if (obj3 instanceof LazyField) {
                throw new NoSuchMethodError();
            }
            if (obj3 == null) {
                this.fields.putValue(key, copyValue(value));
                return;
            }
            Object merged;
            if (obj3 instanceof MessageBuilder) {
                merged = key.mergeBuilders((MessageBuilder) obj3, (MessageBuilder) value);
            } else {
                f_2 message = (f_2) ((f_2.a_2) key.mergeFrom(((MessageLite) obj3).toBuilder(), (MessageLite) value)).e();
                merged = message;
                // the built message must be fully initialized
                boolean initialized = true;
                // e(1, ...) yields a memoized byte: 1 is taken as initialized and 0 as not. Any
                // other byte runs the schema check, whose outcome is stored back through e(2,
                // ...).
                byte memoized = (Byte) message.e(1, null, null);
                if (memoized != 1) {
                    if (memoized == 0) {
                        initialized = false;
                    } else {
                        initialized = SchemaRegistry.INSTANCE.schemaFor(merged).isInitialized(merged);
                        message.e(2, initialized ? merged : null, null);
                    }
                }
                // An uninitialized merge result throws zzew, and the old value stays in place.
                if (!initialized) {
                    throw new zzew();
                }
            }
            this.fields.putValue(key, merged);
        } else {
            // Any other singular value replaces the old one with a copy.
            this.fields.putValue(key, copyValue(value));
        }
    }

    @Override
    public final Object clone() {
        // The clone is always mutable and refills through setField. Array entries then overflow
        // entries are re-checked and lists land in new ArrayLists, while the element objects
        // themselves are shared.
        FieldSet<FieldDescriptorType> fieldSet = new FieldSet<>();
        for (int i = 0; i < this.fields.getNumArrayEntries(); i++) {
            Map.Entry<FieldDescriptorType, Object> arrayEntryAt = this.fields.getArrayEntryAt(i);
            fieldSet.setField(arrayEntryAt.getKey(), arrayEntryAt.getValue());
        }
        for (Map.Entry<FieldDescriptorType, Object> entry : this.fields.getOverflowEntries()) {
            fieldSet.setField(entry.getKey(), entry.getValue());
        }
        fieldSet.hasLazyValues = this.hasLazyValues;
        return fieldSet;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashCode depend only on the field map; hasLazyValues and isImmutable play
        // no part.
        if (this != obj) {
            if (!(obj instanceof FieldSet)) {
                return false;
            }
            if (!this.fields.equals(((FieldSet) obj).fields)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.fields.hashCode();
    }

    public final boolean isEmpty() {
        return this.fields.isEmpty();
    }

    public final boolean isInitialized() {
        // Checks array entries, then overflow entries, stopping at the first failing one; an empty
        // set is initialized.
        for (int i = 0; i < this.fields.getNumArrayEntries(); i++) {
            if (!isInitializedEntry(this.fields.getArrayEntryAt(i))) {
                return false;
            }
        }
        for (Map.Entry<FieldDescriptorType, Object> entry : this.fields.getOverflowEntries()) {
            if (!isInitializedEntry(entry)) {
                return false;
            }
        }
        return true;
    }

    public final Iterator<Map.Entry<FieldDescriptorType, Object>> iterator() {
        // With lazy values present, entries pass through LazyEntryIterator; otherwise the map's
        // own entry iterator is returned.
        if (this.hasLazyValues) {
            return new LazyEntryIterator<>(this.fields.entrySet().iterator());
        }
        return this.fields.entrySet().iterator();
    }

    public final void setField(FieldDescriptorType fieldDescriptortype, Object obj) {
        // A repeated field needs a List, copied into a new ArrayList with each element checked,
        // and a non-list throws IllegalArgumentException. Storing happens last, so a rejected
        // value leaves the set unchanged.
        if (fieldDescriptortype.isRepeated()) {
            if (obj instanceof List) {
                ArrayList arrayList = new ArrayList();
                arrayList.addAll((List) obj);
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    checkType(fieldDescriptortype.getLiteType(), arrayList.get(i));
                }
                obj = arrayList;
            } else {
                throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
            }
        } else {
            checkType(fieldDescriptortype.getLiteType(), obj);
        }
        // For a repeated field obj is an ArrayList by now, so only a singular LazyField sets the
        // flag.
        if (obj instanceof LazyField) {
            this.hasLazyValues = true;
        }
        this.fields.putValue(fieldDescriptortype, obj);
    }
}
