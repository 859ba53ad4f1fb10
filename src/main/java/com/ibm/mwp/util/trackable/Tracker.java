package com.ibm.mwp.util.trackable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 *         Class that tracks whether the underlying Trackable
 *         has changed.
 *  */

public class Tracker implements PropertyChangeListener, java.io.Serializable
{  
    Trackable mTrackable;
    boolean mModified;
    
    static final String       COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM \n\n5724-L24 " 
        + "\n\n(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved. "
        + "\n\nUS Government Users Restricted Rights - Use, duplication, or"
        + " \ndisclosure restricted by GSA ADP Schedule Contract with " 
        + "\nIBM Corp.\n\n";

    /**
     * Registration happens at construction, so argTrackable must not be null. Events fired before
     * this point are not seen.
     */
    Tracker(Trackable argTrackable){
        this.mTrackable = argTrackable; // Save the reference
        mTrackable.addPropertyChangeListener(this); // Listen to changes.
    }
    
    /**
     * Called when a property change occurs to the Trackable.
     * 
     * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Any event sets the flag, whatever the property or values. It stays set until
        // clearModified.
        mModified = true; // Flag as modified.
    }
    
    /**
     * @return True if the Trackable has changed, false otherwise.
     */
    public boolean isModified()
    {
        return mModified;
    }
    
    /**
     * Reset the tracker's state.
     */
    public void clearModified()
    {
        // Only this tracker's flag is reset. The Trackable's own state is untouched.
        mModified = false;
    }
    
    /**
     * Returns a reference to the underlying Trackable.
     * @return The Trackable tracked by this Tracker.
     */
    public Trackable getTrackable()
    {
        return mTrackable;
    }
    
}
