package com.ibm.mwp.metadata;

import com.ibm.mwp.util.trackable.TrackableImpl;

/**
 * A minimum/maximum range value for metadata. Changes to the range are
 * reported as property change events through TrackableImpl.
 */
public class Range extends TrackableImpl {

    public static final long serialVersionUID = 1L;

    public static final String COPYRIGHT = "\n\n(C) Copyright Example Corp. 2004, 2005 All Rights Reserved.\n\n";

    /**
     * A null field means that bound is unset. MetaData.hasValue() treats a range with both bounds
     * null as empty.
     */
    private String mMin = null;
    private String mMax = null;

    /**
     * Return the maximum value for this range.
     * If one is not set null will be returned.
     * 
     * @return the maximum value for this range.
     */
    public String getMax() {
        return mMax;
    }

    /**
     * Set the maximum value for this range.
     * A property change event is fired before the value is stored.
     * Note: To set the maximum to null, use the clearMax() method
     * 
     * @param max The maximum value for this range.
     */
    public void setMax(String max) {
        // The event is fired before the field changes. A listener that calls getMax() during the
        // event therefore sees the previous value. MetaData relies only on being notified, and
        // marks itself modified.
        firePropertyChangeEvent("max", mMax, max);
        mMax = max;
    }

    /**
     * Clear the maximum value for this range.
     */
    public void clearMax() {
        // Clearing is an ordinary change to null, so it also fires an event and marks the owning
        // metadata modified.
        setMax(null);
    }

    /**
     * Return the minimum value for this range.
     * If one is not set null will be returned.
     * 
     * @return the minimum value for this range.
     */
    public String getMin() {
        return mMin;
    }

    /**
     * Set the minimum value for this range.
     * A property change event is fired before the value is stored.
     * Note: To set the minimum to null, use the clearMin() method
     * 
     * @param min The minimum value for this range.
     */
    public void setMin(String min) {
        // As with setMax(), listeners see the old minimum while the event is being delivered.
        firePropertyChangeEvent("min", mMin, min);
        mMin = min;
    }

    /**
     * Clear the minimum value for this range.
     */
    public void clearMin() {
        setMin(null);
    }

    /**
     * Return a string representation of this range.
     * @return a string representation of this range.
     */
    public String toString() {
        StringBuffer output = new StringBuffer();
        output.append("\n");
        // Unset bounds print as "null".
        output.append(new StringBuffer().append("range.min = ").append(mMin).append("\n").toString());
        output.append(new StringBuffer().append("range.max = ").append(mMax).append("\n").toString());

        return output.toString();
    }

}
