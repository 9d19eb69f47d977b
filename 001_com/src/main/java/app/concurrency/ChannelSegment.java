/*
 * A segment whose slots live in an atomic reference array sized by SegmentDefaults.segmentSize(),
 * the same size getSegmentSize reports. Clearing a slot stores the cleared-cell marker there and
 * then calls onSlotCleaned.
 */
package app.concurrency;

import com.lanririo.dc;

import java.util.concurrent.atomic.AtomicReferenceArray;

import coroutines.CallContext;
import segments.Segment;

final class ChannelSegment extends Segment {
    /**
     * Created with the segment, one cell per slot; getCells exposes this same array for reads and
     * writes.
     */
    private final AtomicReferenceArray cells = new AtomicReferenceArray(SegmentDefaults.segmentSize());

    public ChannelSegment(long id, ChannelSegment previous, int i) {
        super(id, previous, i);
    }

    @Override
    public  int getSegmentSize() {
        return SegmentDefaults.segmentSize();
    }

    @Override
    public  void clearSlot(int index, Throwable cause, CallContext context) {
        getCells().set(index, SegmentDefaults.clearedCell());
        onSlotCleaned();
    }

    @Override
    public String toString() {
        // Joins two strings from dc with the id and hashCode, then closes with ']'.
        return dc._̔ɑƓʑ(420584616) + id + dc.ʔɌɑ͔(2110390867) + hashCode() + "]";
    }

    public final AtomicReferenceArray getCells() {
        return this.cells;
    }
}
