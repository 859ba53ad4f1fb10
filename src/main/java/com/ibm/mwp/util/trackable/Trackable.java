package com.ibm.mwp.util.trackable;

import java.beans.PropertyChangeListener;

/**
 * Interface that allows listeners to track objects that can be changed and which
 * require notification when changes are made.
 */
public interface Trackable {

  //------------------------------------------------------
  // Methods
  //------------------------------------------------------

  public void addPropertyChangeListener(PropertyChangeListener 
                                        propertyChangeListener);

  /**
   * Detaches a listener registered through addPropertyChangeListener.
   */
  public void removePropertyChangeListener(PropertyChangeListener 
                                           propertyChangeListener);

}
