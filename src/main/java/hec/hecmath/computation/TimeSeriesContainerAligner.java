/*
 * Steps several time series together, using the series at the controlling index (0 unless changed)
 * as the clock. Each positioning call sets that series' cursor, then moves every other cursor to
 * the first entry at or after the reference time, or to its last entry, and records whether the
 * times are equal. Callers position with alignFirst, alignLast, align, alignNext or alignPrevious,
 * then read getValue and getQuality. Every positioning call rewrites the shared cursor and aligned
 * arrays, then recomputes the boundary flags from all cursors.
 */
package hec.hecmath.computation;

import hec.data.tx.QualityTx;
import hec.io.TimeSeriesContainer;

public class TimeSeriesContainerAligner {
    /**
     * Quality returned for a series not aligned at the current time: the missing flag set on a
     * zero quality.
     */
    protected static int nonAlignedQuality = QualityTx.setMissing_int(0);
    
    protected int controllingIndex = 0;
    protected int count = 0;
    protected TimeSeriesContainer[] tscs = null;
    /**
     * Per-series cursor into times and values; -1 means before the start and numberValues means
     * past the end, the two states left when alignPrevious or alignNext runs off an end.
     */
    protected int[] indicies = null;
    protected boolean[] aligned = null;
    protected boolean hasNext = false;
    protected boolean hasPrevious = false;
    protected boolean hasCurrent = false;
    
    public TimeSeriesContainerAligner(TimeSeriesContainer... tscs) throws ComputationException {
        if (tscs == null) {
            throw new ComputationException("At least one TimeSeriesContainer must be supplied.");
        }
        this.tscs = tscs;
        this.count = tscs.length;
        int i;
        for (i = 0; i < count; ++i) {
            if (tscs[i] == null) {
                throw new ComputationException("All TimeSeriesContainers must not be null.");
            }
        }

        indicies = new int[count];
        aligned = new boolean[count];
        for (i = 0; i < count; ++i) {
            aligned[i] = false;
            indicies[i] = -1;
        }
        // Every series needs at least one value here, since alignFirst reads times[0] of the
        // controlling series.
        this.alignFirst();
    }
    
    /**
     * Only later positioning calls use the new clock; the current cursors and aligned flags are
     * not recomputed.
     */
    public void setControllingIndex(int index) {
        this.controllingIndex = index;
    }

    public void alignFirst() {
        int i;
        for (i = 0; i < count; ++i) {
            indicies[i] = 0;
        }
        int referenceTime = tscs[this.controllingIndex].times[0];
        for (i = 0; i < count; ++i) {
            // The cursor stops at the last entry even when every time is earlier, so a series
            // ending before the reference time is left unaligned there.
            while (tscs[i].times[indicies[i]] < referenceTime && indicies[i] < (tscs[i].numberValues - 1)) {
                ++indicies[i];
            }
            aligned[i] = (tscs[i].times[indicies[i]] == referenceTime);
        }
        setBoundaryFlags();
    }

    public void alignLast() {
        int i;
        for (i = 0; i < count; ++i) {
            indicies[i] = tscs[i].numberValues - 1;
        }
        int referenceTime = tscs[this.controllingIndex].times[tscs[this.controllingIndex].numberValues - 1];
        for (i = 0; i < count; ++i) {
            while (tscs[i].times[indicies[i]] > referenceTime && indicies[i] > 0) {
                --indicies[i];
            }
            aligned[i] = (tscs[i].times[indicies[i]] == referenceTime);
        }
        setBoundaryFlags();
    }

    public void alignNext() {
        // For example, with controlling times {0,60,120} and another series {60,90}, the other
        // cursor stays at 0 for reference 0 (unaligned) and 60 (aligned), then moves to 1 (90) for
        // reference 120 and is unaligned.
        ++indicies[this.controllingIndex];
        if (indicies[this.controllingIndex] < tscs[this.controllingIndex].numberValues) {
            int referenceTime = tscs[this.controllingIndex].times[indicies[controllingIndex]];
            for(int i = 0; i < count; ++i) {
                // Clamps a -1 left by alignPrevious running off the start, so times is never read
                // at -1.
                indicies[i] = Math.max(indicies[i], 0);
                while (tscs[i].times[indicies[i]] > referenceTime && indicies[i] > 0) {
                    --indicies[i];
                }
                // Stepping back first and then forward lands on the first entry at or after the
                // reference time, whichever direction the cursor has to move.
                while (tscs[i].times[indicies[i]] < referenceTime && indicies[i] < (tscs[i].numberValues - 1)) {
                    ++indicies[i];
                }
                aligned[i] = (tscs[i].times[indicies[i]] == referenceTime);
            }
        }
        else {
            // Past the controlling series' end: all cursors move beyond their data, so hasCurrent
            // becomes false.
            for (int i = 0; i < count; ++i) {
                indicies[i] = tscs[i].numberValues;
                aligned[i] = false;
            }
        }
        setBoundaryFlags();
    }

    public void alignPrevious() {
        --indicies[this.controllingIndex];
        if (indicies[this.controllingIndex] >= 0) {
            int referenceTime = tscs[this.controllingIndex].times[indicies[this.controllingIndex]];
            for(int i = 0; i < count; ++i) {
                // Clamps a numberValues left by alignNext running off the end, before any times
                // lookup.
                indicies[i] = Math.min(indicies[i], tscs[i].numberValues - 1);
                while (tscs[i].times[indicies[i]] < referenceTime && indicies[i] < (tscs[i].numberValues - 1)) {
                    ++indicies[i];
                }
                while (tscs[i].times[indicies[i]] > referenceTime && indicies[i] > 0) {
                    --indicies[i];
                }
                aligned[i] = (tscs[i].times[indicies[i]] == referenceTime);
            }
        }
        else {
            for (int i = 0; i < count; ++i) {
                indicies[i] = -1;
                aligned[i] = false;
            }
        }
        setBoundaryFlags();
    }

    public void align(int index) {
        // The index must lie within the controlling series; it is used before any clamping.
        indicies[controllingIndex] = index;
        int referenceTime = tscs[controllingIndex].times[index];
        for (int i = 0; i < count; ++i) {
            // Clamped on both sides, because the previous call may have left cursors at -1 or at
            // numberValues.
            indicies[i] = Math.max(0, Math.min(indicies[i], tscs[i].numberValues - 1));
            while (tscs[i].times[indicies[i]] > referenceTime && indicies[i] > 0) {
                --indicies[i];
            }
            while (tscs[i].times[indicies[i]] < referenceTime && indicies[i] < tscs[i].numberValues - 1) {
                ++indicies[i];
            }
            aligned[i] = (tscs[i].times[indicies[i]] == referenceTime);
        }
        setBoundaryFlags();
    }

    public int getCount() {
        return count;
    }

    public int getAlignedCount() {
        int alignedCount = 0;
        for (int i = 0; i < count; ++i) {
            if (aligned[i]) {
                ++alignedCount;
            }
        }
        return alignedCount;
    }

    public boolean aligned(int i) {
        return aligned[i];
    }

    public int getIndex(int i) {
        return indicies[i];
    }

    public double getValue(int i) {
        return aligned[i] ? tscs[i].values[indicies[i]] : Value.UNDEFINED;
    }

    public int getQuality(int i) {
        // A series without a quality array reports 0 when aligned.
        return aligned[i] ? (tscs[i].quality == null ? 0 : tscs[i].quality[indicies[i]]) : nonAlignedQuality;
    }
    
    public boolean hasNext() {
        return hasNext;
    }
    
    public boolean hasPrevious() {
        return hasPrevious;
    }
    
    public boolean hasCurrent() {
        return hasCurrent;
    }
    
    TimeSeriesContainer getTsc(int i) {
        return tscs[i];
    }

    /**
     * Flags describe all series, not just the clock: hasPrevious is false if any cursor is at 0,
     * hasNext is false if any is at its last entry, and hasCurrent is false if any is outside 0 to
     * numberValues-1.
     */
    protected void setBoundaryFlags() {
        boolean hasNext = true;
        boolean hasPrevious = true;
        boolean hasCurrent = true;
        int i;
        for (i = 0; i < count; ++i) {
            if (indicies[i] == 0) {
                hasPrevious = false;
            }
            if (indicies[i] == tscs[i].numberValues - 1) {
                hasNext = false;
            }
            if (indicies[i] < 0 || indicies[i] >= tscs[i].numberValues) {
                hasCurrent = false;
            }
        }
        this.hasNext = hasNext;
        this.hasPrevious = hasPrevious;
        this.hasCurrent = hasCurrent;
    }
}
