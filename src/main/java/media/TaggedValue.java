/*
 * Wraps an int value with a fixed kind code that picks what each interface method does with it.
 * Kind 12 trims stack traces to a frame budget, and other kinds collapse repeated frame cycles.
 * accept pushes the value into a setter on another object, and toString renders kind 2 as four
 * characters. The value stays mutable, and the bit helpers test it against masks.
 */
package media;

import java.util.HashMap;

import sizing.SizeSetter;
import tracking.Tracker;
import video.DepthSetter;
import video.LimitSetter;
import video.ObjectConsumer;
import video.SizeHolder;
import video.StackTraceFilter;
import video.ValueCarrier;

public class TaggedValue implements ObjectConsumer, ValueCarrier, StackTraceFilter, Tracker {
    public final int kind;
    public int value;

    /**
     * Only kind 9 gets a non-zero starting value, 2. Every other kind starts at 0.
     */
    public TaggedValue(int kind) {
        this.kind = kind;
        if (kind == 9) {
            value = 2;
        }
    }

    /**
     * Copies only the value. The copy always has kind 10, whatever the source's kind, so it falls
     * into the default branches.
     */
    public TaggedValue(TaggedValue taggedValue) {
        kind = 10;
        value = taggedValue.value;
    }

    public TaggedValue(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    // Packs the four bytes of the value, most significant first, into a four-character string
    public static String fourCcToString(int code) {
        // Each shift and mask isolates one byte, so 0x41424344 gives "ABCD". Bytes above 0x7f
        // become chars U+0080 to U+00FF.
        return new StringBuilder(4).append((char) (code >> 24 & 0xff)).append((char) (code >> 16 & 0xff))
                .append((char) (code >> 8 & 0xff)).append((char) (code & 0xff)).toString();
    }

    public static int topByte(int i) {
        // The mask undoes the sign extension of >>, so 0xFF000000 gives 255 rather than -1.
        return i >> 24 & 0xff;
    }

    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] elements) {
        switch (this.kind) {
            case 12: {
                // Keep the first and last frames, dropping the middle
                int maxFrames = this.value;
                // Traces within the budget are returned unchanged. For value 5 and 10 frames, tail
                // is 2 and head is 3, keeping frames 0-2 and 8-9, so an odd budget favours the
                // head. Value 0 empties any non-empty trace.
                if (elements.length > maxFrames) {
                    int tail = maxFrames / 2;
                    int head = maxFrames - tail;
                    StackTraceElement[] trimmed = new StackTraceElement[maxFrames];
                    System.arraycopy(elements, 0, trimmed, 0, head);
                    System.arraycopy(elements, elements.length - tail, trimmed, head, tail);
                    return trimmed;
                }
                return elements;
            }
            // Every kind except 12 lands here, with value read as the most copies of a repeated
            // cycle to keep.
            default: {
                // Collapse repeated frame sequences, keeping at most maxRepetitions copies
                int maxRepetitions = this.value;
                HashMap<StackTraceElement, Integer> lastSeen = new HashMap<>();
                StackTraceElement[] buffer = new StackTraceElement[elements.length];
                int count = 0;
                int repetitions = 1;
                int index = 0;
                while (index < elements.length) {
                    StackTraceElement element = elements[index];
                    Integer previous = lastSeen.get(element);
                    int last = index;
                    boolean repeated = false;
                    // A frame last seen at previous may start a repeat of the cycle
                    // previous..index-1. It only counts if the next length frames fit in the array
                    // and equal that cycle frame by frame.
                    if (previous != null) {
                        int length = index - previous;
                        if (index + length <= elements.length) {
                            repeated = true;
                            for (int j = 0; j < length; j++) {
                                if (!elements[previous + j].equals(elements[index + j])) {
                                    repeated = false;
                                    break;
                                }
                            }
                        }
                    }
                    // Take A B A B A B C with a limit of 2. The first A and B are copied singly.
                    // At index 2 the cycle A B matches and is copied, making repetitions 2. At
                    // index 4 it matches again but is skipped. C is then copied, giving A B A B C.
                    if (repeated) {
                        int length = index - previous;
                        // repetitions is reset only by a non-repeating frame, not when a different
                        // cycle starts. With a limit of 1 or less, every repeat is dropped.
                        if (repetitions < maxRepetitions) {
                            System.arraycopy(elements, index, buffer, count, length);
                            count += length;
                            repetitions++;
                        }
                        // Whether copied or dropped, the whole cycle is stepped over in one move.
                        last = index + length - 1;
                    } else {
                        buffer[count] = elements[index];
                        count++;
                        repetitions = 1;
                    }
                    // Only the frame at each step's start is recorded, so frames inside a skipped
                    // cycle never become later start points.
                    lastSeen.put(element, index);
                    index = last + 1;
                }
                StackTraceElement[] trimmed = new StackTraceElement[count];
                System.arraycopy(buffer, 0, trimmed, 0, count);
                // When nothing was dropped, the original array is returned rather than the copy.
                return count < elements.length ? trimmed : elements;
            }
        }
    }

    @Override
    public void accept(Object obj) {
        // obj must be of the type each kind casts to, or a ClassCastException is thrown. Kind 3
        // and every unlisted kind both set depth, and kinds 4 and 6 both go through SizeSetter.
        switch (this.kind) {
            case 3:
                ((DepthSetter) obj).setDepth(this.value);
                return;
            case 4:
                ((SizeSetter)obj).setSize(this.value);
                return;
            case 5:
                ((SizeHolder)obj).setSize(this.value);
                return;
            case 6:
                ((SizeSetter) obj).setSize(this.value);
                return;
            case 7:
                ((LimitSetter) obj).setLimit(this.value);
                return;
            default:
                ((DepthSetter) obj).setDepth(this.value);
                return;
        }
    }
    @Override
    public String toString() {
        // Only kind 2 has its own text. Every other kind falls back to Object's
        // class-name-and-hash form.
        switch (this.kind) {
            case 2:
                return fourCcToString(this.value);
        }

        return super.toString();
    }

    public boolean isHighBitSet() {
        // Integer.MIN_VALUE is 0x80000000, so this tests bit 31, the sign bit of value.
        return hasFlags(Integer.MIN_VALUE);
    }

    public boolean isBit2Set() {
        // Mask 4 is 0b100, which is bit 2.
        return hasFlags(4);
    }

    public boolean hasFlags(int flags) {
        // True only when every mask bit is set in value. Value 6 passes mask 4 but fails mask 5,
        // since 6 & 5 is 4, and mask 0 always passes.
        return (value & flags) == flags;
    }
}
