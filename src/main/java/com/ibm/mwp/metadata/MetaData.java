package com.ibm.mwp.metadata;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.descriptor.Descriptor;
import com.ibm.mwp.util.ObjectCloner;
import com.ibm.mwp.util.ObjectIDHelper;
import com.ibm.mwp.util.trackable.Trackable;
import com.ibm.mwp.util.trackable.TrackableList;
import com.ibm.portal.ObjectID;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * A class for entity metadata.
 * The entities supported for this class include users, groups and resources. The objects of this
 * class easily allow for chaining additional data to be bound under a top level OID.  
 */
public class MetaData implements Trackable, PropertyChangeListener, Serializable, Cloneable {
    /** Define the serial version UID for serialization */
    private static final long serialVersionUID = 1L;

    private static final String COPYRIGHT = "\n\n(C) Copyright Example Corp. 2004, 2005 All Rights Reserved.\n\n";

    /** A simple string representation of this class name */
    private final static String CLASS_NAME = "MetaData";
    /**
     * One logger is shared by all instances and is used only when clone() fails.
     */
    private static final Logger logger = LogManager.getLogManager().getLogger(MetaData.class);

    private String mShortName = null;
    private String mFullName = null;
    private String mLiteral = null;
    private TrackableList mEnumeration = null;
    private Range mRange = null;
    private TrackableList mChildren = null;
    private boolean mModified = false;
    private PropertyChangeSupport mChanges;

    protected boolean mPropertyTrackingEnabled;

    protected Set mChangedProperties;

    // map of child metadata keyed by full name.
    protected transient Map       metaDataByFullName          = null;

    private String        oid;
    private ObjectID      objectID                            = null;
    private MetaData      parent;
    private Descriptor    descriptor;
    private Map           ruleObjects                         = null;
    private boolean       readOnly                            = false;

    private static final boolean DEBUG = false;

    /**
     * Create metadata rooted at the given oid. Typical
     * usage of this is when a new hierarchy is being built.
     * @param container The object id for the new top level node.
     */
    public MetaData(String container) {
        // The string and ObjectID forms are kept side by side. A null container leaves both null.
        this.oid = container;

        if (container != null) {
            objectID = ObjectIDHelper.getIDFromString(container);
        }
    }

    /**
     * Create metadata rooted at the given ObjectID.
     * @param id the id for the new top level node.
     */
    public MetaData(ObjectID id) {
        // The serialized oid is derived from the id here. It is never recomputed if either value
        // changes later.
        objectID = id;

        if (id != null) {
            oid = ObjectIDHelper.getSerializedID(id);
        }
    }

    /**
     * Create a metadata node for the given oid
     * @param parent The parent of this node.
     * @param name The short name of this node.
     */
    public MetaData(MetaData parent, String name) {
        // The full name is built once from the parent's current full name. For parent "a.b" and
        // name "c" it is "a.b.c". Under a root whose full name is null it is just "c". Renaming an
        // ancestor later does not update descendants.
        this.parent = parent;
        mShortName = name;

        if (parent != null) {
            // A child always shares its parent's oid. It does not get its own.
            oid = parent.getOid();
            String parentName = parent.getFullName();
            if (parentName == null) {
                mFullName = name;
            } else {
                mFullName = new StringBuffer().append(parentName).append(".").append(name)
                        .toString();
            }

            // The node registers itself with its parent. If the parent is read-only, addChild()
            // refuses it: the node keeps its parent reference but is not listed among the parent's
            // children.
            parent.addChild(this);
        } else {
            mFullName = name;
        }
    }

    /**
     * Clean up any resources used for this object.
     */
    public synchronized void dispose() {
        // After this, setModified() fires no events. A later addPropertyChangeListener() creates a
        // fresh support object with no earlier listeners.
        mChanges = null;
    }

    /**
     * Finalize this object.
     */
    protected void finalize() throws Throwable {
        super.finalize(); 
    }

    /**
     * Return this metadata's short name.
     * @return the name of this metadata node.
     */
    public String getShortName() {
        return mShortName;
    }

    /**
     * Returns true if this metadata has a literal value.
     * @return true if this metadata has a literal value.
     */
    public boolean isLiteral() {
        return (mLiteral != null);
    }

    /**
     * Set the literal for this metadata. This will set the isLiteral
     * property to true.
     * @param literal The value of the literal.
     */
    public void setLiteral(String literal) {
        if (readOnly)
            return;

        // Setting the same value, including null over null, leaves the modified state untouched.
        if (!equal(mLiteral, literal)) {
            String oldLiteral = mLiteral;
            mLiteral = literal;
            firePropertyChangeEvent("literal", oldLiteral, literal);
        }
    }

    /**
     * Convenience method to set a boolean literal.
     * @param bool The value of the boolean literal.
     */
    public void setBooleanLiteral(boolean bool) {
        if (bool)
            setLiteral("true");
        else
            setLiteral("false");
    }

    /**
     * Convenience method to get a boolean literal.
     * @return The value of the literal.
     */
    public boolean getBooleanLiteral() {
        boolean bool = false;

        // The comparison ignores case, so "TRUE" is true. A null literal or any other text gives
        // false.
        if (mLiteral != null && mLiteral.equalsIgnoreCase("true"))
            bool = true;
        return bool;
    }

    /**
     * Convenience method to set an integer literal.
     * @param integer The value of the integer literal.
     */
    public void setIntegerLiteral(int integer) {
        setLiteral(Integer.toString(integer));
    }

    /**
     * Convenience method to get an integer literal.
     * @return The value of the literal.
     */
    public int getIntegerLiteral() {
        int integer = 0;

        if (mLiteral != null) {
            // A non-numeric literal makes parseInt throw NumberFormatException. A null literal
            // gives 0.
            integer = Integer.parseInt(mLiteral);
        }
        return integer;
    }

    /**
     * Return this metadata's literal value.
     * @return the literal value for this metadata.
     */
    public String getLiteral() {
        return mLiteral;
    }

    /**
     * Return true if this metadata is an enumeration.
     * @return true if this metadata is an enumeration.
     */
    public boolean isEnumeration() {
        return (mEnumeration != null);
    }

    /**
     * Return a list of values if there are any enumerated values.
     * Otherwise return null.
     * @return this metadata's enumerated values or null if none are set.
     */
    public java.util.List getEnumeration() {
        return mEnumeration;
    }

    /**
     * Add the value to the next available enumeration. If the enumeration
     * does not yet exist it will be created. This will set the isEnumeration
     * property to true.
     * @param value The value of the enumeration to add.
     * @return true if the value was successfully added, false otherwise.
     */
    public boolean addValue(String value) {
        // Read-only nodes report false rather than changing the list.
        if (readOnly)
            return false;

        if (mEnumeration == null) {
            mEnumeration = new TrackableList(this);
        }

        return mEnumeration.add(value);
    }

    /**
     * Remove the given value from the enumeration if it exists.
     * @param value The value to remove.
     * @return true if the value was successfully removed, false otherwise.
     */
    public boolean removeValue(String value) {
        if (readOnly)
            return false;

        if (mEnumeration == null) {
            return false;
        }

        return mEnumeration.remove(value);
    }

    /**
     * Return true if this metadata has a range.
     * @return true if this metadata has a range.
     */
    public boolean isRange() {
        return (mRange != null);
    }

    /**
     * Set the minimum value for a range. If the range does not yet
     * exist it will be created. This will set the isRange property to true.
     * @param min The value of the minimum range.
     */
    public void setRangeMin(String min) {
        if (readOnly)
            return;

        if (mRange == null) {
            mRange = new Range();
            // This node listens to its range, so any min or max change marks this node modified
            // through propertyChange().
            mRange.addPropertyChangeListener(this);
        }

        mRange.setMin(min);
    }

    /**
     * Return the minimum range value for this metadata, or null.
     * @return the minimum range value for this metadata or null.
     */
    public String getRangeMin() {
        if (mRange == null) {
            return null;
        }

        return mRange.getMin();
    }

    /**
     * Set the maximum value for a range. If the range does not yet
     * exist it will be created. This will set the isRange property to true.
     * @param max The value of the maximum range.
     */
    public void setRangeMax(String max) {
        if (readOnly)
            return;

        if (mRange == null) {
            mRange = new Range();
            mRange.addPropertyChangeListener(this);
        }

        mRange.setMax(max);
    }

    /**
     * Return the maximum range value for this metadata or null.
     * @return the maximum range value for this metadata or null.
     */
    public String getRangeMax() {
        if (mRange == null) {
            return null;
        }

        return mRange.getMax();
    }

    /**
     * Clear the range minimum for this metadata.
     */
    public void clearRangeMin() {
        if (readOnly)
            return;

        if (mRange == null) {
            return;
        }

        mRange.clearMin();
    }

    /**
     * Clear the range maximum for this metadata.
     */
    public void clearRangeMax() {
        if (readOnly)
            return;

        if (mRange == null) {
            return;
        }

        mRange.clearMax();
    }

    /**
     * Add the given name and value to this metadata.  If the name does not
     * exist under this metadata, it will be created. The path of this metadata
     * needs to also be given to be able to set enumerations, ranges, and
     * literals.
     * @param fullName The dotted name for the value to set. This is the name
     *        relative to this metadata.
     * @param value The value to add to this metadata.
     * @return The metadata node under which the name and value were stored.
     */
    public MetaData addMetaData(String fullName, String value) {
        if (readOnly)
            return null;

        // Tokens are split on '.', and empty segments are skipped. "a.b.min" creates a and b and
        // sets b's range minimum. "a.3" appends the value to a's enumeration: the number is never
        // used as an index, so "a.0" and "a.7" both just append. Tokens after min, max or a number
        // are ignored. An empty name sets the literal on this node. This returns null when the
        // node is read-only.
        StringTokenizer st = new StringTokenizer(fullName, ".");
        MetaData parentMetaData = this;
        MetaData metaData = this;

        while (st.hasMoreTokens()) {
            String token = st.nextToken();

            // "min" and "max" set the range of the node reached so far
            if (token.equalsIgnoreCase("min")) {
                metaData.setRangeMin(value);
                return metaData;
            }

            if (token.equalsIgnoreCase("max")) {
                metaData.setRangeMax(value);
                return metaData;
            }

            // a numeric token adds an enumeration value; any other token names a child
            try {
                // Any int parses here, including "-1", and it selects the enumeration branch.
                Integer.parseInt(token);
                metaData.addValue(value);
                return metaData;
            } catch (NumberFormatException nfe) {
                parentMetaData = metaData;
                metaData = parentMetaData.getChild(token);
                if (metaData == null) {
                    // The new node attaches itself to parentMetaData in its constructor.
                    metaData = new MetaData(parentMetaData, token);
                }
            }
        }

        // The literal is reached only when every token named a child.
        metaData.setLiteral(value);

        return metaData;
    }

    /**
     * Add the given metadata node to this metadata.
     * @param metaData The metadata node to add.
     * @return true if successful.
     */
    private boolean addChild(MetaData metaData) {
        // Only the constructor calls this, so children are always nodes whose parent field points
        // here.
        if (readOnly)
            return false;

        boolean rc = false;

        if (mChildren == null) {
            mChildren = new TrackableList(this);
        }

        rc = mChildren.add(metaData);

        return rc;
    }

    /**
     * Remove the given metadata node from this node.
     * @param metaData The metadata node to remove.
     */
    public void removeChild(MetaData metaData) {
        if (readOnly)
            return;

        if (mChildren != null) {
            mChildren.remove(metaData);
        }
    }

    /**
     * Remove the metadata node for the given fully qualified name.
     * @param fullName The fully qualified name of the metadata node to remove.
     */
    public void removeMetaData(String fullName) {
        if (readOnly)
            return;

        // If any segment is missing, the method returns without change. Removal goes through the
        // direct parent of the last node found.
        StringTokenizer st = new StringTokenizer(fullName, ".");

        MetaData parentMetaData = this;
        MetaData metaData = this;

        while (st.hasMoreTokens()) {
            String token = st.nextToken();

            parentMetaData = metaData;
            metaData = parentMetaData.getChild(token);

            if (metaData == null) {
                return;
            }
        }

        parentMetaData.removeChild(metaData);
    }

    /**
     * Remove the metadata node for the given short name under this metadata node.
     * @param shortName The short name of the metadata node to remove.
     */
    public void removeChild(String shortName) {
        if (readOnly)
            return;

        if (mChildren != null) {
            MetaData metaData;
            // Only the first child with a matching short name is removed.
            for (Iterator it = mChildren.iterator(); it.hasNext();) {
                metaData = (MetaData) it.next();
                if (equal(metaData.mShortName, shortName)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Returns true of this metadata has any children.
     * @return true of this metadata has any children.
     */
    public boolean hasChildren() {
        return ((mChildren != null) && (mChildren.size() > 0));
    }

    /**
     * Returns a list of metadata nodes for this metadata.
     * If there are no children a new empty list is returned; otherwise
     * the list of children of this metadata itself is returned.
     * @return a list of metadata nodes for this metadata.
     */
    public java.util.List getChildren() {
        // The empty list is detached. Adding to it does not add children to this node.
        if (mChildren == null) {
            return new TrackableList(this);
        }

        return mChildren;
    }

    /** Find the metadata node for the given fully qualified name under this metadata node.
     * @return the metadata node or null if none is found.
     */
    public MetaData getMetaData(String fullName) {
        MetaData metaData = null;
        // Check the map first for performance gain
        if (readOnly) {
            if (metaDataByFullName == null) {
                metaDataByFullName = new HashMap();
            }

            metaData = (MetaData) metaDataByFullName.get(fullName);
        }

        if (metaData == null) {
            StringTokenizer st = new StringTokenizer(fullName, ".");

            metaData = this;
            while (st.hasMoreTokens()) {
                String token = st.nextToken();

                metaData = metaData.getChild(token);
                if (metaData == null) {
                    break;
                }
            }

            // Only hits are stored, so a missing name is walked again on every call.
            if (readOnly && metaData != null) {
                // save this in the map so we don't have to compute result again next time
                metaDataByFullName.put(fullName, metaData);
            }
            return metaData;
        }
        return metaData;
    }

    /**
     * Return the metadata node of the given short name under this metadata node.
     * @param shortName The short name of the child node to return.
     * @return The child node with the given short name or null if none exists.
     */
    private MetaData getChild(String shortName) {
        if (mChildren != null) {
            MetaData metaData;
            for (Iterator it = mChildren.iterator(); it.hasNext();) {
                metaData = (MetaData) it.next();
                if (equal(metaData.mShortName, shortName)) {
                    return metaData;
                }
            }
        }

        return null;
    }

    /**
     * Return the modified state of this metadata.
     * @return true if this metadata has been modified, false otherwise.
     */
    public boolean isModified() {
        return mModified;
    }

    /**
     * Set the modified state of this metadata. A "modified" property change
     * event is fired only when the state changes from unmodified to modified.
     * This does not set the modified state on its children.
     * @param modified Set the state of modification for the metadata.
     */
    public void setModified(boolean modified) {
        // The event fires only on the change from unmodified to modified. Later changes raise no
        // event until the flag is cleared.
        if (!mModified && modified && (mChanges != null)) {
            mChanges.firePropertyChange("modified", mModified, modified);
        }

        setModifiedFlag(modified);
    }

    /**
     * Set the modifed flag to the given flag
     *
     * @param modified
     */
    protected void setModifiedFlag(boolean modified) {
        mModified = modified;
    }

    /**
     * Clear the modified state of this metadata.
     * This resets the modified state of Trackable objects under this metadata.
     */
    public void clearModified() {
        // This clears the flags recursively, but fires no property change event.
        setModifiedFlag(false);
        if (mEnumeration != null) {
            mEnumeration.setModified(false);
        }

        if (mChildren != null) {
            mChildren.setModified(false);
            for (Iterator it = mChildren.iterator(); it.hasNext();) {
                MetaData child = (MetaData) it.next();
                child.clearModified();
            }
        }
    }

    /**
     * Return a bolean for determining if properties that have been changed are being tracked
     * @return boolean indicating if properties that have been changed are being tracked.
     */
    public boolean isPropertyTrackingEnabled() {
        return mPropertyTrackingEnabled;
    }

    /**
     * Set boolean for determining if properties that have been changed are being tracked
     * @param enable indicates whether properties that have been changed should be tracked.
     */
    public void setPropertyTrackingEnabled(boolean enable) {
        // Disabling tracking discards any recorded changed names.
        mPropertyTrackingEnabled = enable;
        if (!mPropertyTrackingEnabled) {
            mChangedProperties = null;
        }
    }

    /**
     * Returns the set of changed property names for this metadata.
     * @return the set of changed property names for this metadata, or null.
     */
    public Set getChangedProperties() {
        return mChangedProperties;
    }

    /**
     * Return whether a particular property has been changed
     * @param propertyName the name of the property to check.
     */
    public boolean hasPropertyChanged(String propertyName) {
        if (mChangedProperties == null) {
            return false;
        } else {
            return mChangedProperties.contains(propertyName);
        }
    }

    /**
     * Add a property change listener.
     * @param l The listener to add.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (mChanges == null) {
            mChanges = new PropertyChangeSupport(this);
        }

        if (l != null) {
            mChanges.addPropertyChangeListener(l);
        }
    }

    /**
     * Remove a property change listener if it exists.
     * @param l The listener to remove.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (mChanges != null) {
            mChanges.removePropertyChangeListener(l);
        }
    }

    /**
     * Process an event when a property of this metadata has changed.
     * @param evt The PropertyChangeEvent object.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Every event from a range or other tracked object is treated as a modification. Its
        // content is ignored.
        setModified(true);
    }

    /**
     * Test the two given objects for equality. They are equal
     * if <ol>
     *   <li> newValue is not null and newValue.equals(oldValue) is true </li>
     *   <li> .. or both newValue and oldValue are null</li></ol>
     */
    protected static boolean equal(Object oldValue, Object newValue) {
        // Null equals null, and a null never equals a non-null value. Otherwise
        // newValue.equals(oldValue) decides.
        if (newValue != null)
            return newValue.equals(oldValue);

        if (oldValue != null)
            return false;

        return true;
    }

    /**
     * Fire a change event for this metadata. This sets the modified state.
     * @param property The name of the property that has changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    public void firePropertyChangeEvent(String property, Object oldValue, Object newValue) {
        // The property, old value and new value are not forwarded. Only the modified state
        // changes, and it may fire the "modified" event.
        setModified(true);
    }

    /**
     * Determine if this is the same MeataData object as the given one. The full
     * name is compared for this. So, the same piece of metadata must be stored
     * under the same roots to be considered equal.
     */
    public boolean equals(MetaData md) {
        // This overloads, rather than overrides, Object.equals(Object). List operations such as
        // remove() therefore still compare nodes by identity. A null argument throws
        // NullPointerException.
        return equal(mFullName, md.mFullName);
    }

    /**
     * Return a string representation of this metadata.
     * @return A string representation of this metadata.
     */
    public String toString() {
        return new StringBuffer().append("OID: ").append(oid).append(" fullName:").append(mFullName).toString();
    }

    /**
     * Return a string representation of this metadata with all attribute name/values.
     * @return A string representation of this metadata with all attribute name/values.
     */
    public String toVerboseString() {
        return new StringBuffer().append(toString()).append("\nName/values:\n").append(getAllAttributeNameValuesAsString())
                .toString();
    }

    /**
     * Returns a Unique Object ID (OID) String associated with this MetaData object.
     * @return String A unique string representation of the object id associated with this MetaData object.
     */
    public String getOid() {
        return oid;
    }

    /**
     * Returns a Unique Object ID (OID) associated with this MetaData object.
     * @return ObjectID A unique Object id associated with this user metadata object.
     */
    public ObjectID getObjectID() {
        return objectID;
    }

    /**
     * Returns a parent metadata object for this metadata.  Will be null if this metadata
     * is a top-level metadata node (i.e., it has no parent).
     * @return MetaData The parent for this metadata.  Can be null.
     */
    public MetaData getParent() {
        return parent;
    }

    /**
     * Returns full name for this metadata.  The full name includes the dotted parent
     * names preceding this metadata instance's short name.
     * @return String The full name for this metadata.
     */
    public String getFullName() {
        return mFullName;
    }

    /**
     * Returns the descriptor for this metadata object.
     * @return Descriptor The descriptor for this metadata.
     */
    public Descriptor getDescriptor() {
        return descriptor;
    }

    /**
     * @param descriptor descriptor to set
     */
    public void setDescriptor(Descriptor descriptor) {
        if (readOnly)
            return;

        this.descriptor = descriptor;
    }

    /** Determines if this metadata node has any values worth saving.
     * @return true if any of its values are not empty or null. 
     * Returns false otherwise. 
     */
    public boolean hasValue() {
        if (mLiteral != null) {
            return true;
        }

        if (mEnumeration != null && (!mEnumeration.isEmpty())) {
            return true;
        }

        if (mRange != null && ((mRange.getMax() != null) || (mRange.getMin() != null))) {
            return true;
        }

        return false;
    }

    /**
     * Test to determine if this metadata instance is set to the readonly state.
     * @return true is this metadata instance is set to the readonly state.
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Set the readonly state of this metadata instance.
     */
    public void setReadOnly() {
        // The guard makes repeated calls cheap. The modified flag is cleared before locking,
        // because setters return early once readOnly is set.
        if (!readOnly) {
            readOnly = true;
            this.setModified(false);

            if (mEnumeration != null) {
                mEnumeration.setReadOnly();
            }

            if (mChildren != null) {
                mChildren.setReadOnly();
                for (Iterator it = mChildren.iterator(); it.hasNext();) {
                    MetaData child = (MetaData) it.next();
                    child.setReadOnly();
                }
            }
        }
    }

    /**
     * Return whether this instance is the root of the metadata heirarchy.
     * @return true if this instance is the root of the metadata heirarchy.
     */
    public boolean isRoot() {
        return (parent == null);
    }

    /*
     * Clear all values of this metadata and its children
     */
    public void clearAllValues() {
        // Each setter is skipped when this node is read-only. The enumeration and the children are
        // still visited.
        setLiteral(null);
        clearRangeMax();
        clearRangeMin();

        if (mEnumeration != null) {
            mEnumeration.clear();
        }

        if (mChildren != null) {
            for (Iterator it = mChildren.iterator(); it.hasNext();) {
                MetaData child = (MetaData) it.next();
                child.clearAllValues();
            }
        }
    }

    /**
     *
     * Return an List of all attribute names for the given child metadata.
     * @return an List of all attribute names for the given child metadata.
     *
     */
    public java.util.List getAllAttributeNames(String childMetaDataName) {
        MetaData childMetaData = getMetaData(childMetaDataName);
        // A name that matches no node makes this call throw NullPointerException.
        return childMetaData.getAllAttributeNames();
    }

    /**
     *
     * Return an List of all attribute names for this metadata.  Children
     * whose descriptor type is 0 are not listed themselves, but their
     * descendants are.
     * @return an List of all attribute names for this metadata.
     *
     */
    public java.util.List getAllAttributeNames() {
        java.util.List attributeNames = new ArrayList();

        if (mChildren != null) {
            for (Iterator it = mChildren.iterator(); it.hasNext();) {
                MetaData child = (MetaData) it.next();

                // Children of type 0 are not listed themselves, but their descendants are. A
                // child built by addMetaData has no descriptor and is listed.
                if (child.getDescriptor() == null || child.getDescriptor().getType() != Descriptor.TYPE_GROUP) {
                    attributeNames.add(child.getFullName());
                }

                java.util.List childAttributeNames = child.getAllAttributeNames();
                attributeNames.addAll(childAttributeNames);
            }
        }

        return attributeNames;
    }

    /**
     *
     * Return an List of all attributes keys in the format of attribute.key
     * where:
     * - literal attributes are their simple full name; e.g., group.attr1
     * - enumeration key is the index into the enumeration list; e.g., group.attr1.1
     * - range key is .min and .max; e.g., group.attr1.min
     *
     * @return an List of all attributes.
     *
     */
    public java.util.List getAllAttributeNameValueKeys() {
        java.util.List attributeNames = new ArrayList();

        // Names are made relative to this node before lookup. For full name "user" the count is 5,
        // so "user.a.b" becomes "a.b". A node with a null full name strips nothing.
        int strippedPrefixCount = 0;
        if (mFullName != null) {
            strippedPrefixCount = mFullName.length() + 1;
        }

        java.util.List attributes = getAllAttributeNames();
        for (Iterator it = attributes.iterator(); it.hasNext();) {
            String attributeName = (String) it.next();
            if (strippedPrefixCount > 0) {
                attributeName = attributeName.substring(strippedPrefixCount);
            }

            MetaData metaData = getMetaData(attributeName);

            // Enumeration is checked before range and literal, so a node with several kinds
            // reports only the first.
            if (metaData.isEnumeration()) {
                int index = 0;
                for (Iterator it2 = metaData.getEnumeration().iterator(); it2.hasNext();) {
                    // Null entries are skipped and do not use up an index. Keys therefore count
                    // non-null values, not list positions.
                    if (it2.next() != null) {
                        attributeNames.add(new StringBuffer().append(metaData.getFullName()).append(".").append(index++)
                                .toString());
                    }
                }
            } else if (metaData.isRange()) {
                String rangeMin = metaData.getRangeMin();
                String rangeMax = metaData.getRangeMax();
                if (rangeMin != null) {
                    attributeNames.add(new StringBuffer().append(metaData.getFullName()).append(".min").toString());
                }
                if (rangeMax != null) {
                    attributeNames.add(new StringBuffer().append(metaData.getFullName()).append(".max").toString());
                }
            } else if (metaData.isLiteral()) {
                attributeNames.add(metaData.getFullName());
            }
        }
        return attributeNames;
    }

    /**
     *
     * Return a simple text representation of all attribute name values
     * for this metadata.  Each attribute name and
     * associated value will be separated by a newline. For multiple values,
     * such as enumerations or ranges, a single name value will be output
     * for each value.
     *
     * name1=value
     * name1.1=value2
     * name1.min=value
     * name1.max=value1
     * name2.b.c=value3
     * etc.
     *
     * This may be handy when used as input to Properties to quickly
     * iterate over property names and values.
     *
     *
     * This useful for debugging the contents of this class.
     * @return a String containing all attributes names and values
     *         separated by a newline.
     */
    public String getAllAttributeNameValuesAsString() {
        StringBuffer allUserValues = new StringBuffer();

        int strippedPrefixCount = 0;
        if (mFullName != null) {
            strippedPrefixCount = mFullName.length() + 1;
        }

        java.util.List attributes = getAllAttributeNames();
        for (Iterator it = attributes.iterator(); it.hasNext();) {
            String attributeName = (String) it.next();
            if (strippedPrefixCount > 0) {
                attributeName = attributeName.substring(strippedPrefixCount);
            }

            MetaData metaData = getMetaData(attributeName);

            if (metaData.isEnumeration()) {
                int index = 0;
                for (Iterator it2 = metaData.getEnumeration().iterator(); it2.hasNext();) {
                    // Unlike getAllAttributeNameValueKeys(), null entries are printed here as
                    // "null" and do use up an index. The two methods can number the same list
                    // differently.
                    String value = (String) it2.next();
                    // A newline is written before every entry but the first, so there is no
                    // trailing newline.
                    if (allUserValues.length() > 0) {
                        allUserValues.append("\n");
                    }
                    allUserValues.append(new StringBuffer().append(metaData.getFullName()).append(".").append(index++)
                            .append("=").append(value).toString());
                }
            } else if (metaData.isRange()) {
                String rangeMin = metaData.getRangeMin();
                String rangeMax = metaData.getRangeMax();
                if (rangeMin != null) {
                    if (allUserValues.length() > 0) {
                        allUserValues.append("\n");
                    }
                    allUserValues.append(new StringBuffer().append(metaData.getFullName()).append(".min=").append(rangeMin)
                            .toString());
                }
                if (rangeMax != null) {
                    if (allUserValues.length() > 0) {
                        allUserValues.append("\n");
                    }
                    allUserValues.append(new StringBuffer().append(metaData.getFullName()).append(".max=").append(rangeMax)
                            .toString());
                }
            } else if (metaData.isLiteral()) {
                if (allUserValues.length() > 0) {
                    allUserValues.append("\n");
                }
                allUserValues.append(new StringBuffer().append(metaData.getFullName()).append("=")
                        .append(metaData.getLiteral()).toString());
            }
        }
        return allUserValues.toString();
    }

    public void addRuleObject(String type, Serializable ruleObj){
        if (readOnly)
            return;
        
        if (ruleObjects == null){
            ruleObjects = new HashMap();
        }
        
        // A second object of the same type replaces the first.
        ruleObjects.put(type, ruleObj);        
    }
    
    public Serializable getRuleObject(String type){
        if (ruleObjects == null){
            return null;
        }
        
        return (Serializable) ruleObjects.get(type);
    }
    
    public void removeRuleObject(String type){
        if (readOnly)
            return;
        
        if (ruleObjects == null){
            return;
        }
        
        ruleObjects.remove(type);                
    }
    
    public Object clone() {
        final String METHOD = "clone()";
        Object obj = null;

        try {
            // On any failure the error is logged and null is returned, so callers must handle a
            // null copy.
            obj = ObjectCloner.deepCopy(this);
        } catch (Exception e) {
            logger.text(112, METHOD, "Clone should not throw exception!!!", e);
        }

        return obj;
    }

}
