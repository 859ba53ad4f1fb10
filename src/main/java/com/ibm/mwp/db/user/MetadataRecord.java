package com.ibm.mwp.db.user;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;

import java.io.Serializable;

/**
 * A convenience object to hold a metadata record.
 */
public class MetadataRecord implements Serializable
{

    /** Version numbering */
    private static final long serialVersionUID = 1L;

    /** Copyright statement. */
    private static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";

    /** The logger. */
    private static Logger logger = LogManager.getLogManager().getLogger(MetadataRecord.class);


    /** The node ID */
    public String nodeId;

    /** The Preload Notice ID */
    public int preloadNoticeId;

    /** The Prompt flag */
    public String prompt;

    /** The Last Display time */
    public String lastDisplay;

    /** The Count flag */
    public String count;

    /** Have we updated anything */
    public boolean modified = false;

    /**
     * Any additional data relating to this record.
     */
    public Object additionalData = null;


    /**
     * Constructor.
     */
    public MetadataRecord()
    {
        // The prompt, lastDisplay and count declared below are locals that hide the fields and are
        // never used. The fields keep their default of null, which toString shows as "not set".
        nodeId = "";
        preloadNoticeId = 0;
        String prompt = null;
        String lastDisplay = null;
        String count = null;
    }

    /**
     * Returns a string representation of this object
     * @return a description of this record
     */
    public String toString()
    {
        // A null prompt, count or time is shown as "not set", so a record that was never filled
        // prints without any null values.
        String d_prompt = prompt==null?"not set":prompt;
        String d_count = count==null?"not set":count;
        String d_time = lastDisplay==null?"not set":lastDisplay;

        StringBuffer buf = new StringBuffer();
        buf.append("node=");
        buf.append(nodeId);
        buf.append(" : plnId=");
        buf.append(String.valueOf(preloadNoticeId));
        buf.append(" : prompt=");
        buf.append(d_prompt);
        buf.append(" : count=");
        buf.append(d_count);
        buf.append(" : lastDisplay=");
        buf.append(d_time);
        return buf.toString();
    }
}
