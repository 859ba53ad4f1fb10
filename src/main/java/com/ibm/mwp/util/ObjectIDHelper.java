package com.ibm.mwp.util;

import com.ibm.portal.ObjectID;
import com.ibm.portal.serialize.SerializationException;
import com.ibm.wps.services.identification.IdentificationMgr;

public class ObjectIDHelper {

	
	/**
	 * Get a String representation of the given ObjectID object.  Current implementation 
	 * uses a portal-specific interface.  This method automatically set crossPortal to true.  
	 * 
	 * @param id - ObjectID object to be serialized.
	 * @return Serialized ID.
	 */
	public static String getSerializedID(ObjectID id) {
		
		// The default is crossPortal true; importPortletPolicies passes false to build the local
		// WAR directory name.
		return getSerializedID(id, true);
		
	}	// getSerializedID
	
	
	/**
	 * Get a String representation of the given ObjectID object.  Current implementation 
	 * uses a portal-specific interface.
	 * 
	 * @param id - ObjectID object to be serialized.
	 * @param crossPortal - a boolean value indicating whether this ObjectID will be used 
	 * for another portal or for this portal.   
	 * @return Serialized ID, or null if serialization failed.
	 */
	public static String getSerializedID(ObjectID id, boolean crossPortal) {
		
		// com.ibm.portal.ObjectID has no serialize
		// try using the portal-specific implementation

		String idString = null;
		
		try {
			// On SerializationException the stack trace is printed and null is returned, so
			// callers must handle a null ID string.
			idString = IdentificationMgr.getIdentification().serialize(id, crossPortal);
		} catch (SerializationException e1) {
			e1.printStackTrace();
		}
		
		return idString;

	}	// getSerializedID
	
	
	/**
	 * Create an ObjectID object given a serialized String representation of this 
	 * ObjectID.  Current implementation uses a portal-specific interface.
	 * 
	 * @param idString - serialized ID in String format.
	 * @return an ObjectID object, or null if deserialization failed.
	 */
	public static ObjectID getIDFromString(String idString) {
	
		ObjectID id = null;
		
		try {
			
			// On failure null is returned after the stack trace is printed.
			id = IdentificationMgr.getIdentification().deserialize(idString, 0);

		} catch (SerializationException e) {
			e.printStackTrace();
		}
		
		return id;
		
	}	// getIDFromString
}
