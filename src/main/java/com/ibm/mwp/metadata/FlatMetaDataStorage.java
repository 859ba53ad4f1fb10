/*
 * Wraps one metadata source (a content node, a portlet definition or a portlet stub) behind a
 * single read, modify and save interface, with the constructor recording which kind in the type
 * field that every switch branches on. Reads go straight to the source: the node's metadata, the
 * definition's preferences and then its init parameters, or the stub's configuration map. Writes
 * are only recorded on a composition command (nodes) or a settings bean (stubs) and reach the
 * portal when save() runs. Writing needs an instance built from a node with a model context and
 * user, or from a stub with a user, since only those constructors create the command or bean.
 */
package com.ibm.mwp.metadata;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.portal.ObjectID;
import com.ibm.portal.content.ContentNode;
import com.ibm.portal.puma.User;
import com.ibm.wps.command.ObjectKey;
import com.ibm.wps.command.composition.ModifyCompositionCommand;
import com.ibm.wps.command.portlets.PortletSettingsBean;
import com.ibm.wps.command.portlets.PortletStub;
import com.ibm.wps.command.portlets.SetPortletSettingCommand;
import com.ibm.wps.model.factory.ModelContext;
import com.ibm.wps.pe.om.common.Parameter;
import com.ibm.wps.pe.om.common.ParameterSet;
import com.ibm.wps.pe.om.common.Preference;
import com.ibm.wps.pe.om.common.PreferenceSet;
import com.ibm.wps.pe.om.definition.PortletDefinition;
import com.ibm.wps.util.DataBackendException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This does not allow for the hierarchical notion of meta data storage.
 */
public class FlatMetaDataStorage {

	private static final long serialVersionUID = 1L;
    private final static String COPYRIGHT = "\n\n(C) Copyright Example Software Co. 2004, 2005 All Rights Reserved.\n\n";

    public final static String CLASS_NAME = "FlatMetaDataStorage";

    /**
     * The MWP logger for this class.
     */
    private static final Logger logger = LogManager.getLogManager().getLogger(FlatMetaDataStorage.class);

    /**
     * The type of the metadata
     */
    public static final int TYPE_NODE = 0;
    /**
     * Each constructor sets exactly one of these two values, and getMetaDataNames,
     * getMetaDataValue, setMetaData, removeMetaData and save all branch on it.
     */
    public static final int TYPE_PORTLET = 1;

    /**
     * Only the fields for the chosen source are filled in; the others stay null for the life of
     * the instance.
     */
    protected com.ibm.portal.MetaData portalMetaData = null;
    protected ModifyCompositionCommand mcc = null;
    protected PortletDefinition portletDef = null;
    protected SetPortletSettingCommand psc = null;
    protected PortletStub portletStub = null;
    protected PortletSettingsBean psb = null;
    protected ObjectID oid = null;
    /**
     * Set by any setMetaData or removeMetaData call and cleared only after save() has executed the
     * pending command, so save() does nothing when no change was recorded.
     */
    protected boolean hasChanges = false;
    protected int type = TYPE_NODE;
            
    /**
     * Constructor for class FlatMetaDataStorage
     */
    protected FlatMetaDataStorage() {
    }
    
    /**
     * The node must also be a com.ibm.portal.MetaData, because it is cast to one for all later
     * reads; the composition command is aimed at the node's own object key.
     */
    public FlatMetaDataStorage(ContentNode cnode, ModelContext modelContext, User user) throws DataBackendException {
        final String METHOD = "FlatMetaDataStorage(ContentNode cnode, ModelContext modelContext, User user)";
        if (logger.isLogging(112)) {
            logger.entry(112, METHOD);
        }
        type = TYPE_NODE;
    	oid = cnode.getObjectID();
    	portalMetaData = (com.ibm.portal.MetaData)cnode;
        // Without both a model context and a user no command is created, so such an instance can
        // only be read.
        if (modelContext != null && user != null) {
        	mcc = new ModifyCompositionCommand();
          	mcc.setModelContext(modelContext);
          	mcc.setUser(user);
          	mcc.setComposition(ObjectKey.getObjectKey(oid));
        }
        if (logger.isLogging(112)) {
            logger.exit(112, METHOD);
        }
    }
    
    /**
     * Reads here come from the definition's preference set and init parameter set; no command or
     * settings bean is created.
     */
    public FlatMetaDataStorage(PortletDefinition portletDef) {
	    final String METHOD = "FlatMetaDataStorage(PortletDefinition portletDef)";
	    if (logger.isLogging(112)) {
	        logger.entry(112, METHOD);
	    }
	    type = TYPE_PORTLET;
	    oid = portletDef.getId();
		this.portletDef = portletDef;
        if (logger.isLogging(112)) {
            logger.exit(112, METHOD);
        }
    }
    
    public FlatMetaDataStorage(PortletStub portletStub, User user) throws DataBackendException {
        final String METHOD = "FlatMetaDataStorage(PortletStub portletStub, User user)";
        if (logger.isLogging(112)) {
            logger.entry(112, METHOD);
        }
        type = TYPE_PORTLET;
     	oid = portletStub.getObjectID();
        this.portletStub = portletStub; 
        // The settings bean starts from the stub's current settings, and the command is bound to
        // the same stub and user that save() later executes with.
        if (portletStub != null && user != null) {
	     	psb = new PortletSettingsBean(portletStub);
	     	psc = new SetPortletSettingCommand();
		    psc.setUser(user);
		    psc.setPortletStub(portletStub);
        }
        if (logger.isLogging(112)) {
            logger.exit(112, METHOD);
        }
    }

    /**
     * Names are returned in source order with no duplicate check.
     */
    public Iterator getMetaDataNames() throws Exception {
        final String METHOD = "getMetaDataNames()";
        if (logger.isLogging(112)) {
            logger.entry(112, METHOD);
        }
        Iterator ret = null;
        switch (type) {
        case TYPE_NODE:
        	ret = portalMetaData.getNames().iterator();
            break;
        case TYPE_PORTLET:
        	// For a definition, preference names come first and init parameter names follow, so
        	// preferences {a, b} and parameters {b, c} yield a, b, b, c.
        	if (portletDef != null) {
        	    // the metadata will be in the PreferenceSet and the ParameterSet
        	    ArrayList list = new ArrayList();
        	    // PreferenceSet
				PreferenceSet preferences = (PreferenceSet)portletDef.getPreferenceSet();
				if (preferences != null) {
				    for (Iterator it = preferences.getPreferenceNames().iterator(); it.hasNext(); ) {
				        list.add(it.next());
				    }
				}
				
				// ParameterSet
	            ParameterSet parameters = (ParameterSet)portletDef.getInitParameterSet();
				if (parameters != null) {
				    for (Iterator it = parameters.iterator(); it.hasNext(); ) {
				    	list.add(((Parameter)it.next()).getName());
				    }
	            }
				ret = list.iterator();
        	}
        	else {
        		// A stub without a definition exposes the keys of its configuration map.
        		ret = portletStub.getConfiguration().keySet().iterator();
        	}
            break;
        }
        if (logger.isLogging(112)) {
            logger.exit(112, METHOD, ret);
        }
        return ret;
    }

    public String getMetaDataValue(String metaDataName) throws Exception {
        final String METHOD = "getMetaDataValue(String metaDataName)";
        if (logger.isLogging(112)) {
            logger.entry(112, METHOD, metaDataName);
        }
        String ret = null;
        switch (type) {
        case TYPE_NODE:
	        ret = (String)portalMetaData.getValue(metaDataName);
            break;
        case TYPE_PORTLET:
	        // Preferences take priority over init parameters: the parameter set is consulted only
	        // when no preference of that name exists or it has no values.
	        if (portletDef != null) {
	            // the metadata will be in the PreferenceSet and the ParameterSet
	            try {
	    	        // PreferenceSet
	    	        PreferenceSet preferences = (PreferenceSet)portletDef.getPreferenceSet();
	    	        if (preferences != null) {
	    	            Preference preference = (Preference)preferences.get(metaDataName);
	    	            if (preference != null) {
	    	                for (Iterator values = preference.getValues(); values.hasNext(); ) {
	    	                    ret = (String)values.next();
	    	                    // A preference holding x and y gives x.
	    	                    break;  // we are only ever concerned with the first value 
	    	                }
	    	            }
	    	        }
		            if (ret == null) {
		    	        // ParameterSet
		        	    ParameterSet parameters = (ParameterSet)portletDef.getInitParameterSet();
		        	    if (parameters != null) {
		    	            Parameter parameter = (Parameter)parameters.get(metaDataName);
		    	            if (parameter != null) {
		    	                ret = parameter.getValue();
		    	            }
		    	        }
	    	        }
	            }
	            catch (Throwable t) {
	                t.printStackTrace();
	            }
	        }
	        else {
	    		// Configuration values are cast to String, so a value of another type raises
	    		// ClassCastException.
	    		ret = (String)portletStub.getConfiguration().get(metaDataName);
	    	}
            break;
        }
        if (logger.isLogging(112)) {
            logger.exit(112, METHOD, ret);
        }
        return ret;
    }

    /**
     * The change is only recorded on the pending command or bean; nothing is written until save()
     * is called.
     */
    public void setMetaData(String metaDataName, String value) {
        final String METHOD = "setMetaData(String metaDataName, String value)";
        if (logger.isLogging(112)) {
            logger.entry(112, METHOD, metaDataName, value);
        }
        hasChanges = true;
        switch (type) {
        case TYPE_NODE:
	        mcc.setParameter(metaDataName, value);
	        break;
        case TYPE_PORTLET:
	        // Applies to stub-based instances, since only that constructor creates the settings
	        // bean.
	        psb.add(metaDataName, value);
            break;
        }
        if (logger.isLogging(112)) {
            logger.exit(112, METHOD);
        }
    }

    /**
     * Like setMetaData, this only marks the name for removal on the pending command or bean until
     * save() runs.
     */
    public void removeMetaData(String metaDataName) {
        final String METHOD = "removeMetaData(String metaDataName)";
        if (logger.isLogging(112)) {
            logger.entry(112, METHOD, metaDataName);
        }
        hasChanges = true;
        switch (type) {
        case TYPE_NODE:
	        mcc.removeParameter(metaDataName, null);
	        break;
        case TYPE_PORTLET:
	        psb.remove(metaDataName);
            break;
        }
        if (logger.isLogging(112)) {
            logger.exit(112, METHOD);
        }
    }

    public void save() throws Exception {
        final String METHOD = "save()";
        if (logger.isLogging(112)) {
            logger.entry(112, METHOD);
        }
        if (hasChanges) {
	        switch (type) {
	        case TYPE_NODE:
	        	mcc.execute();
		        break;
	        case TYPE_PORTLET:
	        	// The bean is attached just before execution, so every add and remove made since
	        	// the last save goes out in one command.
	        	psc.setBean(psb);
	        	psc.execute();
	            break;
	        }
	        // Reached only when execute returns normally; if it throws, the flag stays true and a
	        // later save() runs the same pending changes again.
	        hasChanges = false;
        }
        if (logger.isLogging(112)) {
            logger.exit(112, METHOD);
        }
    }
    
    /**
     * Holds the node's object ID, the definition's ID or the stub's object ID, depending on which
     * constructor was used.
     */
    public ObjectID getOid() {
        return oid;
    }

    public boolean hasChanges() {
        return hasChanges;
    }

}
