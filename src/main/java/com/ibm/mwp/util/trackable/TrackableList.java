package com.ibm.mwp.util.trackable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 *         <p>
 *         Implementation of a trackable list.
 */

public class TrackableList extends TrackableImpl implements List, PropertyChangeListener
{  
    /**
     * current holds the live contents. master is the snapshot taken at construction, at the last
     * setModified(false) or at a synch. The added and removed deltas are differences between the
     * two.
     */
    private List master, current;
    /**
     * Null means not yet computed. The getters build these lazily, and setting one back to null
     * makes the next call recompute it.
     */
    private List added = null, modified = null, removed = null;
    private boolean readOnly = false, isModified = false;
    
        static final String       COPYRIGHT =
            "\n\nLicensed Materials - Property of IBM \n\n5724-L24 " 
            + "\n\n(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved. "
            + "\n\nUS Government Users Restricted Rights - Use, duplication, or"
            + " \ndisclosure restricted by GSA ADP Schedule Contract with " 
            + "\nIBM Corp.\n\n";

	public TrackableList(PropertyChangeListener listener)
    {
		init();
        addPropertyChangeListener(listener);
	}
    
	/**
	 * The initial contents go into both lists, so the new list starts with no deltas and is not
	 * modified. Trackable elements get this list as a listener.
	 */
	public TrackableList(List list, PropertyChangeListener listener)
    {
		this(listener);
        
        // Do not use add methods because they will mark list as modified
		current.addAll(list);
        master.addAll(list);
        listen(list);
	}
    
    private void init()
    {
        current = new ArrayList();
        master = new ArrayList();
    }
	
    /**
     * Tells whether the underlying structure has been modified since
     * construction or since {@link #setModified(boolean)} was
     * called, whichever comes later.
     */
	public boolean isModified() 
    {
		return isModified;
	}

     /**
     * Set or clear the modified flag.  Setting the flag will cause the
     * method to {@link #firePropertyChangeEvent} if the method is not already 
     * marked modified.  This enables listeners to conditionally fire as the most current 
     * structural modification occurs.  
     * <p>
     * Clearing the modified flag will reset the modified deltas (adds, 
     * removes, and modifications) and mark the structure as not modified.  
     * Setting it drops the cached adds and removes, so they are recomputed.
     */
    public void setModified(boolean mod) 
    {
        // The "modified" event fires only on the false-to-true change. Further changes fire
        // nothing until the flag is cleared.
        if (mod && !isModified)  // Make sure setting mod and not already marked as modified
        {
            firePropertyChangeEvent("modified", new Boolean(isModified), new Boolean(mod));
        }  
        
        if (mod) // every mutator sets the flag, so the cached deltas are stale
        {
            added = null;
            removed = null;
        }
        
        // Copying current into master makes every delta empty afterwards.
        if (!mod) // clear modified deltas
        {
            master.clear();
            master.addAll(current); 
            added = null;
            removed = null;
            modified = null;
        }
        
        this.isModified = mod;      
    }

    /*======================= Structural Modification Methods ==================*/
    
	public int size() {
		return current.size();
	}

	public boolean isEmpty() {
		return current.isEmpty();
	}

	public boolean contains(Object o) {
		return current.contains(o);
	}
	
	public Iterator iterator() {
		return new Itr();
	} 
    
    public void sort()    {
        if (current != null) {
        Collections.sort(current);
        }
    } 
	
	public Object[] toArray() {
		return current.toArray();
	} 
	
	public Object[] toArray(Object[] a) {
		return current.toArray(a);
	} 

	public boolean add(Object o) {
        if (readOnly) return false;
        setModified(true); // Only set modified when added since "modified" should never jump back to false on add since an add would remove any corresponding removes and the "modified" flag should already be set.
        listen(o);
		return current.add(o);
	}
    
	public boolean remove(Object o) {
        if (readOnly) return false;
        unlisten(o);
		// The element is unlistened even when it turns out not to be in the list.
		boolean mod = current.remove(o);
        if (mod) setModified(true); // only set modified if actually removed.
        return mod;
	}

	public boolean containsAll(Collection c) {
        return current.containsAll(c);
	}

	public boolean addAll(Collection c) {
        if (readOnly) return false;
        setModified(true);
        listen(c);
        return current.addAll(c);
	}

	public boolean addAll(int index, Collection c) {
        if (readOnly) return false;
        setModified(true);
        listen(c);
		return current.addAll(index, c);
	}

	public boolean removeAll(Collection c) {
        if (readOnly) return false;
        setModified(true);
        unlisten(c);
		return current.removeAll(c);
	}
	
	public boolean retainAll(Collection c) {
		return false;
	} 
	
	/**
	 * Clearing a non-empty list marks it modified. Added and removed are reset, so they are
	 * recomputed against master on the next call.
	 */
	public void clear() {
        if (readOnly) return;
        if (!current.isEmpty()) setModified(true);
        unlisten(current);
		current.clear();
        added = null;
        removed = null;
	} 
	
	public Object get(int index) {
		return current.get(index);
	}
	
	public Object set(int index, Object element) {
        if (readOnly) return null;
        setModified(true);
        // The new element counts as modified only if it was already in master.
        addModified(element);
        unlisten(current.get(index));
        listen(element);
        return current.set(index, element);
	}
	
	public void add(int index, Object element) {
        if (readOnly) return;
        setModified(true);
        listen(element);
		current.add(index, element);
	}
	
	public Object remove(int index) {
        if (readOnly) return null;
        setModified(true);
        unlisten(current.get(index));
		return current.remove(index);
	}

	public int indexOf(Object o) {
		return current.indexOf(o);
	}
	
	public int lastIndexOf(Object o) {
		return current.lastIndexOf(o);
	}

	public ListIterator listIterator() {
		return null;
	}

	public ListIterator listIterator(int index) {
		return null;
	}

	public List subList(int fromIndex, int toIndex) {
		return current.subList(fromIndex, toIndex);
	}
    
	
    /*======================= Modification Tracking Methods =====================*/
    
    public List getAdded() {
        return getAdded(false);
    }
    
    /**
     * With synch true, the added items are merged into master and the cache is dropped. The
     * returned list is still the old delta.
     */
    public List getAdded(boolean synch) {
        if (added == null) {
          added = findDiffs(current, master);
        }
        List retList = added;
        if (synch) {
            // Synch deltas by updating master with added list and clearing the delta.
            master.addAll(added);
            added = null;
        }
        return retList;
    }

    public List getRemoved() {
        return getRemoved(false);
    }
    
    /**
     * With synch true, the removed items leave master. The next call compares master and current
     * afresh.
     */
    public List getRemoved(boolean synch) {
        if (removed == null) {
          removed = findDiffs(master, current);
        }
        List retList = removed;
        if (synch) {
            // Synch deltas by removing the removed list from master and clearing the delta.
            master.removeAll(removed);
            removed = null;
        }
        return retList;
    }
    
    public void replace(List list) 
    {
        // Guarding against this matters: clear() would empty the source before addAll could copy
        // it.
        if (readOnly || (list == this)) return;
        clear();
        addAll(list); 
    }

    /**
     * Returns the items of list1 that are absent from list2, kept in list1's order. For example,
     * [a,b,c] against [b] gives [a,c]. Duplicates in list1 are each kept. The cost is size1 times
     * size2 contains checks.
     */
    public static List findDiffs(List list1, List list2) {
        List diffs = new ArrayList();
        Iterator iter = list1.iterator();
        while (iter.hasNext()) {
            Object o = iter.next();
            if (! list2.contains(o)) {
                diffs.add(o);
            }
        }
        return diffs;
    }
    
    public List getModified()    {
        return getModified(false);
    } 

    public List getModified(boolean synch)     {
        
        // If an item was recorded as modified and later removed, retainAll drops it from the
        // result.
        if (modified == null) {
            modified = new ArrayList();
        }
        else {
            // Only return objects still in current list.
            modified.retainAll(current);
        }
        List retList = modified;
        if (synch) {
            // Synch deltas by clearing the delta.
            modified = null;
        }
        return retList;
    } 
    
    /**
     * Add an object to the list of modified objects that should be
     * returned by {@link #getModified}.  An object may be added if it
     * is listening properly and its modified state changes.
     */
     private void addModified(Object element)
    {      
        if (modified == null) {
            modified = new ArrayList();
        }
        
        // Only items present in master are recorded. Items added since then show up in getAdded
        // instead. Duplicates are skipped.
        if ((! modified.contains(element)) 
            && (master.contains(element))) {
            modified.add(element);
        }
    }

    /*======================= Helper Methods =====================*/

    /**
     * Listen to each element of the collection.
     * 
     * @param c The Collection of elements to listen to.
     */
    private final void listen(Collection c) 
    {
        Iterator it = c.iterator();
        while (it.hasNext()) {
            listen(it.next());
        }
    }
    
    /**
     * Add this list as a listener to the object.
     * 
     * @param o The object to listen to.
     */
    private final void listen(Object o) {
        // Non-Trackable elements are ignored, so plain objects never report changes.
        if (o instanceof Trackable) {
          ((Trackable)o).addPropertyChangeListener(this);
          return;
        }
    }

    /**
     * Stop listening to each element of the collection.
     * 
     * @param c The Collection of elements to stop listening to.
     */
    private final void unlisten(Collection c) 
    {
        Iterator it = c.iterator();
        while (it.hasNext()) {
            unlisten(it.next());
        }
    }

    /**
     * Remove this list as a listener from the object.
     * 
     * @param o The object to stop listening to.
     */
    private final  void unlisten(Object o) {
        if (o instanceof Trackable) 
        {
            ((Trackable)o).removePropertyChangeListener(this);
            return;
        }
    }
    
    /**
     * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) 
    {
        // Have changed the state of this list.
        Object src = evt.getSource();

        // Add to list of modified elements.
        addModified(src);
        
        // Mark this list as modified
        setModified(true);   // Note: This has the side-effect of firing "modified" property change.
        
        // Notify this list's listeners
        firePropertyChangeEvent(evt);
    }
    
    /*======================= Internal Classes =====================*/
    

    /**
     * Iterator over the current list.
     */
    private class Itr implements Iterator 
    {
        /**
         * Index of element to be returned by subsequent call to next.
         */
        int cursor = 0;
  
        /**
         * Index of element returned by most recent call to next.
         * Reset to -1 if this element is deleted by a call
         * to remove.
         */
        int lastRet = -1;
  
        public boolean hasNext() 
        {
            // size() is read on every call, so removals made through this iterator stay in step.
            return cursor != size();
        }
  
        public Object next() 
        {
            try 
            {
                Object next = get(cursor);
                lastRet = cursor++;
                return next;
            } 
            catch(IndexOutOfBoundsException e) 
            {
                // An out-of-range index becomes NoSuchElementException, which is what Iterator
                // promises.
                throw new NoSuchElementException();
            }
        }
  
        public void remove() 
        {
            // On a read-only list the call returns quietly instead of throwing.
            if (readOnly) return;
            if (lastRet == -1)
                throw new IllegalStateException();
  
            try 
            {
                TrackableList.this.remove(lastRet);
                // Step back so the element that slid into the removed slot is not skipped. For
                // example, after next() returns index 2 the cursor is 3; removing index 2 sets the
                // cursor back to 2.
                if (lastRet < cursor)
                    cursor--;
                lastRet = -1;
            } 
            catch (IndexOutOfBoundsException e) 
            {
                throw new ConcurrentModificationException();
            }
        }
    }

	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Setting read-only is one-way, since nothing here clears it. Mutators then return false or
	 * null, or simply do nothing.
	 */
	public void setReadOnly() {
		this.readOnly = true;
	}

}
