package com.ibm.mwp.util.trackable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 *         <p>
 *         Implementation provided for {@link Trackable}.
 *         </p>
 *         
 */

public class TrackableImpl implements Trackable, java.io.Serializable
{
	protected static final boolean DEBUG = false;

	// PropertyChangeSupport supports the multicast of PropertyChangeEvent.
	PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	
        static final String       COPYRIGHT =
            "\n\nLicensed Materials - Property of IBM \n\n5724-L24 " 
            + "\n\n(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved. "
            + "\n\nUS Government Users Restricted Rights - Use, duplication, or"
            + " \ndisclosure restricted by GSA ADP Schedule Contract with " 
            + "\nIBM Corp.\n\n";

	/**
	 * Define property change listener.
	 * 
	 * @param l The PropertyChangeListener to add.
	 * 
	 * @see Trackable#addPropertyChangeListener(PropertyChangeListener)
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) 
    {
		// Null listeners are dropped here, so a later fire never reaches a null listener.
		if(l != null)
        {
			changeSupport.addPropertyChangeListener(l);
		}
	}

	/**
	 * Remove property change listener.
	 * 
	 * @param l The PropertyChangeListener to remove.
	 * 
	 * @see Trackable#removePropertyChangeListener(PropertyChangeListener)
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) 
    {
		changeSupport.removePropertyChangeListener(l);
	}
	
	/**
	 * Generate PropertyChangeEvent.
	 * 
	 * @param name The name of the property that changed.
	 * @param oldValue The old value of the field that changed.
	 * @param newValue The new value of the field that changed.
	 * 
	 * @see Trackable#firePropertyChangeEvent(String, Object, Object)
	 */
	public void firePropertyChangeEvent(String name, Object oldValue, Object newValue) 
    {
		// The event source is always this object. PropertyChangeSupport fires nothing when the old
		// and new values are equal and non-null.
		firePropertyChangeEvent(new PropertyChangeEvent(this, name, oldValue, newValue));
	}
	
    /**
     * Generate PropertyChangeEvent.
     * 
     * @param evt The PropertyChangeEvent to be fired.
     * 
     */
   protected void firePropertyChangeEvent(PropertyChangeEvent evt) 
    {
        // This lets subclasses pass on an event built elsewhere. TrackableList uses it to
        // rebroadcast a child's event with the child still as source.
        changeSupport.firePropertyChange(evt);
    }

}
