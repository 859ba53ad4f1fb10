package com.ibm.mwp.metadata;

import com.ibm.mwp.attribute.beans.Attribute;
import com.ibm.mwp.attribute.beans.AttributeGroup;
import com.ibm.mwp.attribute.beans.AttributeGroupFactory;
import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.descriptor.Descriptor;
import com.ibm.mwp.metadata.rule.RuleGeneratorFactory;
import com.ibm.mwp.nls.UtilMsgs;
import com.ibm.mwp.util.aggregation.AggregatorConfig;
import com.ibm.mwp.util.trackable.TrackableList;
import com.ibm.portal.ObjectID;
import com.ibm.portal.content.ContentNode;
import com.ibm.portal.puma.User;
import com.ibm.websphere.cache.DistributedMap;
import com.ibm.wps.command.ObjectKey;
import com.ibm.wps.command.portlets.PortletStub;
import com.ibm.wps.command.portlets.QueryPortletCommand;
import com.ibm.wps.model.factory.ModelContext;
import com.ibm.wps.pe.om.definition.PortletDefinition;
import com.ibm.ws.cache.spi.DistributedMapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.xml.sax.InputSource;

/**
 * Repository that builds, caches and saves MetaData instances for portlets
 * and content nodes.
 */
public class MetaDataRepository
{
    public static final long serialVersionUID = 1L;
    public final static String COPYRIGHT =
        "\n\n" +
        "(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved.\n\n";
    
    public static final String CLASS_NAME = "MetaDataRepository";

    private static final Logger logger = 
        LogManager.getLogManager().getLogger(MetaDataRepository.class);
    
    public static final String METADATA_CACHE_NAME = 
                        "mwp/cache/metadata";
    public static final String DESCRIPTOR_CACHE_NAME = 
                        "mwp/cache/descriptor";
    public static final String DESCRIPTOR_FILE = 
                        "attr-descriptor.xml";
    public static final String DESCRIPTOR_FILE_PATH = 
                        "/config/" + DESCRIPTOR_FILE;
    public static final String DESCRIPTOR_KEY = "descriptor";
    public static final boolean ENABLE_CACHE = true;

    private static MetaDataRepository metaDataRepository = null;

    private DistributedMap metaDataCache;
    private DistributedMap descriptorCache;

    /**
     * This method will return the singleton instance of the MetaData 
     * Repository.
     * @return MetaDataRepository  The MetaData Repository is returned. 
     */
    public synchronized static MetaDataRepository getInstance()
    {
        final String METHOD = "getInstance()";
        // If the constructor throws, the error is logged and null is returned, and every later
        // call tries to construct again.
        if (metaDataRepository == null) {
            try {
                metaDataRepository = new MetaDataRepository();
            }
            catch (FileNotFoundException fnfe) {
                logger.message(100, METHOD, 
                               UtilMsgs.DESCRIPTOR_FILE_NOT_FOUND_1, 
                               new Object[] { DESCRIPTOR_FILE_PATH }, fnfe);
            }
        }
        return metaDataRepository;
    }

    /**
     * This method will set the singleton instance of the MetaData Repository.
     * @param instance MetaDataRepository  The MetaData Repository.
     */
    protected synchronized static void setSingleton(MetaDataRepository instance)
    {
        metaDataRepository = instance;
    }

    /**
     * This constructor will instantiate a MetaDataRepository instance.
     */
    protected MetaDataRepository()
    throws FileNotFoundException
    {
        final String METHOD = "MetaDataRepository()";
        if (logger.isLogging(110))
            logger.entry(110, METHOD);

        // initialize and configure the metaDataCache
        Properties metaDataProps = new Properties();
        metaDataProps.put("com.ibm.ws.cache.CacheConfig.cacheSize", 
                          Integer.toString
                          (AggregatorConfig.getMetadataCacheSize()));
        metaDataProps.put("com.ibm.ws.cache.CacheConfig.enableDiskOffload", 
                          AggregatorConfig.getMetadataCacheDiskOffLoad());
        metaDataProps.put("com.ibm.ws.cache.CacheConfig.diskOffloadLocation", 
                          AggregatorConfig.getMetadataCacheDiskOffLoadLocation());
        metaDataCache = DistributedMapFactory.getMap(METADATA_CACHE_NAME, 
                                                     metaDataProps);
        metaDataCache.setSharingPolicy
                  (AggregatorConfig.getMetadataCacheSharingPolicy());

        // initialize and configure the descriptorCache
        Properties descriptorProps = new Properties();
        // The descriptor cache holds only the single root template entry under DESCRIPTOR_KEY.
        descriptorProps.put("com.ibm.ws.cache.CacheConfig.cacheSize", "1");
        descriptorProps.put("com.ibm.ws.cache.CacheConfig.enableDiskOffload", 
                            "false");
        descriptorCache = DistributedMapFactory.getMap(DESCRIPTOR_CACHE_NAME, 
                                                       descriptorProps);

        // The descriptor cache can be shared and outlive this instance, so the file is parsed only
        // when the template is missing.
        if (!descriptorCache.containsKey(DESCRIPTOR_KEY)) {
            loadDescriptor();
        }

        if (logger.isLogging(110))
            logger.exit(110, METHOD);
    }

    /**
     * This constructor will instantiate a MetaDataRepository instance backed
     * by provided caches.
     * @param metaDataCache  Replacement MetaData cache.
     * @param descriptorCache  Replacement Descriptor cache.
     */
    protected MetaDataRepository(DistributedMap metaDataCache, 
                                 DistributedMap descriptorCache)
    throws FileNotFoundException
    {
        final String METHOD = "MetaDataRepository(DistributedMap metaDataCache, DistributedMap descriptorCache)";
        if (logger.isLogging(110))
            logger.entry(110, METHOD);

        this.metaDataCache = metaDataCache;
        this.descriptorCache = descriptorCache;

        if (!descriptorCache.containsKey(DESCRIPTOR_KEY))
            loadDescriptor();

        if (logger.isLogging(110))
            logger.exit(110, METHOD);
    }

    /**
     * This method will load the metadata descriptor file and build a MetaData 
     * instance for the entire descriptor.
     * @return boolean  True if the descriptor file was found and loaded;
     * otherwise a FileNotFoundException is thrown.
     */
    public boolean loadDescriptor()
    throws FileNotFoundException
    {
        final String METHOD = "loadDescriptor()";
        if (logger.isLogging(110))
            logger.entry(110, METHOD);

        boolean loadedDescriptor = false;

        // load the metadata descriptor XML file as a AttributeGroup object
        AttributeGroupFactory agf = new AttributeGroupFactory();
        agf.setPackageName("com.ibm.mwp.attribute.beans");
        InputSource isrc = 
            new InputSource(this.getClass().getResourceAsStream(
                DESCRIPTOR_FILE_PATH));
        AttributeGroup ag = (AttributeGroup)agf.loadDocument("AttributeGroup", 
                                                             isrc);
        // fall back to a descriptor file placed outside the jar
        if (ag == null) {
            ag = agf.loadDocument("c:" + File.separatorChar + "temp" + 
                File.separatorChar + DESCRIPTOR_FILE);
        }

        if (ag != null) {
            loadedDescriptor = true;

            // The root template has no OID because it describes the attribute structure, not any
            // one portlet or node.
            MetaData rootMetaData = new MetaData((String)null); // no OID
            rootMetaData.setDescriptor(Descriptor.getRootDescriptor());

            // build the metadata descriptor
            populateDescriptor(ag, rootMetaData);

            rootMetaData.clearModified();
            rootMetaData.setReadOnly();
            // The template is made read-only before it is cached, because every built tree shares
            // its Descriptor objects.
            descriptorCache.put(DESCRIPTOR_KEY, rootMetaData);

            // whenever the descriptor file is freshly loaded, make sure
            // the metadata cache is flushed fully
            metaDataCache.clear();
        }
        else
        {
            // The caller receives an exception, never false, so the boolean result is true
            // whenever the method returns.
            throw new FileNotFoundException("The attributes descriptor " +
                "file " + DESCRIPTOR_FILE_PATH + " was not found in the " +
                "MWP shared library.");
        }

        if (logger.isLogging(110))
            logger.exit(110, METHOD, loadedDescriptor);

        return loadedDescriptor;
    }

    /**
     * This method will recursively populate metadata descriptor instances from 
     * the MWP descriptor file.
     * 
     * @param attrGroup  AttributeGroup descriptor instance to be included in 
     *                   the metadata.
     * @param parentMetaData  The parent MetaData instance.
     */
    protected void populateDescriptor(AttributeGroup attrGroup, 
                                      MetaData parentMetaData)
    {
        final String METHOD = "populateDescriptor(AttributeGroup attrGroup, MetaData parentMetaData)";
        if (logger.isLogging(112))
            logger.entry(112, METHOD);

        // Each Descriptor is chained to its parent's descriptor, so the descriptor tree mirrors
        // the nesting of groups and attributes in the file.
        Descriptor descriptor = 
            new Descriptor(attrGroup, parentMetaData.getDescriptor());
        MetaData groupMetaData = 
            new MetaData(parentMetaData, attrGroup.getName());
        groupMetaData.setDescriptor(descriptor);

        // Nested groups are added before attributes, so the child order in the template, and in
        // every tree built from it, is groups first.
        int attrGroupCount = attrGroup.getAttributeGroupCount();
        for (int i = 0; i < attrGroupCount; i++)
        {
            populateDescriptor(attrGroup.getAttributeGroup(i), groupMetaData);
        }

        int attrCount = attrGroup.getAttributeCount();
        for (int i = 0; i < attrCount; i++)
        {
            populateDescriptor(attrGroup.getAttribute(i), groupMetaData);
        }

        if (logger.isLogging(112))
            logger.exit(112, METHOD);
    }

    /**
     * This method will recursively populate metadata descriptor instances from 
     * the MWP descriptor file.
     * 
     * @param attr  Attribute descriptor instance to be included in the 
     *              metadata.
     * @param parentMetaData  The parent MetaData instance.
     */
    protected void populateDescriptor(Attribute attr, MetaData parentMetaData)
    {
        final String METHOD = "populateDescriptor(Attribute attr, MetaData parentMetaData)";
        if (logger.isLogging(112))
            logger.entry(112, METHOD);

        Descriptor descriptor = new Descriptor(attr, parentMetaData.getDescriptor());
        MetaData attrMetaData = new MetaData(parentMetaData, attr.getName());
        attrMetaData.setDescriptor(descriptor);

        int attrGroupCount = attr.getAttributeGroupCount();
        for (int i = 0; i < attrGroupCount; i++)
        {
            populateDescriptor(attr.getAttributeGroup(i), attrMetaData);
        }

        int attrCount = attr.getAttributeCount();
        for (int i = 0; i < attrCount; i++)
        {
            populateDescriptor(attr.getAttribute(i), attrMetaData);
        }

        if (logger.isLogging(112))
            logger.exit(112, METHOD);
    }

    /**
     * This method will return the cached root of the descriptor template.
     * @return MetaData  The root MetaData entry which is the template.
     */
    public MetaData getDescriptorTemplate()
    {
        return (MetaData)descriptorCache.get(DESCRIPTOR_KEY);
    }

    /**
     * This method will get a PortletStub for a specified PortletDefinition 
     * object from the portlet container.
     * @param pOID  The portletDef object ID 
     * @param user  The portal user executing the query.
     * @return PortletStub  A PortletStub contains both static and runtime 
     * information about a portlet, or null if the query failed.
     */
    private PortletStub getPortletStub(ObjectID pOID, User user) {
        if (logger.isLogging(111))
            logger.entry(111, "getPortletStub", pOID);
        PortletStub aStub = null;
        QueryPortletCommand cmd = new QueryPortletCommand();
        try {
            // Execute the command.
            cmd.setUser(user);
            cmd.setPortletKey(ObjectKey.getObjectKey(pOID));
            
            cmd.execute();
            aStub = cmd.getPortletStub();
            
            if (logger.isLogging(111))
                logger.text(111, "getPortletStub", 
                            "A portletStub is returned.");
        } catch (Exception e) {
            logger.text(111, "getPortletStub", 
                        "An Exception is caught.", e);
        }
        if (logger.isLogging(111))
            logger.exit(111, "getPortletStub");
        return aStub;
    }

    /**
     * This method will return the MetaData instance for the given 
     * PortletDefinition configuration instance.
     * @param portletDef PortletDefinition  The PortletDefinition configuration 
     *                                      object for the portlet.
     * @return MetaData  The MetaData instance for the portlet.  This object is
     * cached in the MetaData repository and therefore should not be modified 
     * by the consumer.
     */
    public MetaData getPortletMetaData(PortletDefinition portletDef) 
    throws Exception
    {
        return getPortletMetaData(portletDef, true);
    }

    /**
     * This method will return the MetaData instance for the given 
     * PortletDefinition configuration instance.
     * @param portletDef PortletDefinition  The PortletDefinition configuration 
     *                                      object for the portlet.
     * @param readOnly  If true then the value is taken from the cache.
     * @return MetaData  The MetaData instance for the portlet.  This object is
     * cached in the MetaData repository and therefore should not be modified 
     * by the consumer.  If the MetaData instance is to be updated with the
     * intent to use the "save" method in the MetaDataRepository then the
     * readOnly parameter should be false.
     */
    public MetaData getPortletMetaData(PortletDefinition portletDef,
                                       boolean readOnly) 
    throws Exception
    {
        final String METHOD = "getPortletMetaData(PortletDefinition portletDef, boolean readOnly)";
        if (logger.isLogging(111))
            logger.entry(111, METHOD);

        // portletDef is dereferenced here, so the later null check on it never prevents a
        // NullPointerException.
        ObjectID pdObjectID = portletDef.getId();
        
        MetaData rootMetaData = null;
        
        // Get Metadata from cache or backend.
        if (AggregatorConfig.isMetadataEnabled())
        {
            // A read-only request uses the shared cached tree. An editable request always builds a
            // fresh tree from storage and never uses the cache.
            if (readOnly) {
                rootMetaData = (MetaData)metaDataCache.get(pdObjectID);
                if (logger.isLogging(112) &&
                    rootMetaData != null)
                {
                    logger.text(112, 
                                "getPortletMetaData(PortletDefinition portletDef, boolean readOnly)", 
                                "Found MetaData for " + pdObjectID + " in " +
                                "cache!!!");
                }
            }

            if (rootMetaData == null && portletDef != null) {
                FlatMetaDataStorage flatMetaDataStorage = 
                    new FlatMetaDataStorage(portletDef);
                rootMetaData = getMetaData(flatMetaDataStorage, readOnly);
            }
        }
        else
        {
            // When metadata is disabled, an empty tree with only the OID is returned, and nothing
            // is cached.
            rootMetaData = new MetaData(pdObjectID);
        }
        
        if (logger.isLogging(111))
        {
            String output = null;
            if (rootMetaData != null)
                output = rootMetaData.toVerboseString();
            logger.exit(111, METHOD, output);
        }
        
        return rootMetaData;
    }

    /**
     * This method will return the MetaData instance for the given Portlet 
     * Definition OID and user combination.
     * @param pdObjectID ObjectID  The Portlet Definition OID.
     * @param user User  The portal user.
     * @return MetaData  The MetaData instance for the portlet.  This object is
     * cached in the MetaData repository and therefore should not be modified 
     * by the consumer. 
     */
    public MetaData getPortletMetaData(ObjectID pdObjectID, User user)
    throws Exception
    {
        return getPortletMetaData(pdObjectID, user, true);
    }
    
    
    public MetaData getPortletMetaData(PortletStub portletStub, User user, boolean readOnly)
    throws Exception
    {
        final String METHOD = "getPortletMetaData(PortletStub portletStub, User user, boolean readOnly)";
        if (logger.isLogging(111))
            logger.entry(111, METHOD);

        ObjectID pdObjectID = portletStub == null ? null : portletStub.getObjectID();
        
        MetaData rootMetaData = null;
        
        // Get Metadata from cache or backend.
        if (AggregatorConfig.isMetadataEnabled())
        {
            if (readOnly) {
                rootMetaData = (MetaData)metaDataCache.get(pdObjectID);
                if (logger.isLogging(112) &&
                    rootMetaData != null)
                {
                    logger.text(112, 
                                "getPortletMetaData(PortletStub portletStub, User user, boolean readOnly)", 
                                "Found MetaData for " + pdObjectID + " in " +
                                "cache!!!");
                }
            }

            if (rootMetaData == null && portletStub != null) {
                FlatMetaDataStorage flatMetaDataStorage = 
                    new FlatMetaDataStorage(portletStub, user);
                rootMetaData = getMetaData(flatMetaDataStorage, readOnly);
            }
        }
        else
        {
            rootMetaData = new MetaData(pdObjectID);
        }
        
        if (logger.isLogging(111))
        {
            String output = null;
            if (rootMetaData != null)
                output = rootMetaData.toVerboseString();
            logger.exit(111, METHOD, output);
        }
        
        return rootMetaData;
    }    
    
    /**
     * This method will return the MetaData instance for the given Portlet 
     * Definition OID and user combination.
     * @param pdObjectID ObjectID  The Portlet Definition OID.
     * @param user User  The portal user.
     * @param readOnly  If true then the value is taken from the cache.
     * @return MetaData  The MetaData instance for the portlet.  This object is
     * cached in the MetaData repository and therefore should not be modified 
     * by the consumer.  If the MetaData instance is to be updated with the
     * intent to use the "save" method in the MetaDataRepository then the
     * readOnly parameter should be false.
     */
    public MetaData getPortletMetaData(ObjectID pdObjectID, User user, 
                                       boolean readOnly)
    throws Exception
    {
        return getPortletMetaData(this.getPortletStub(pdObjectID, user), user, readOnly);
    }

    /**
     * This method will return the MetaData instance for the given content
     * node.
     * @param cnode  ContentNode  The current content node instance.
     * @return MetaData  The MetaData instance for the node.
     */
    public MetaData getNodeMetaData(ContentNode cnode)
    throws Exception
    {
        return getNodeMetaData(cnode, true);
    }

    /**
     * This method will return the MetaData instance for the given content
     * node.
     * @param cnode  ContentNode  The current content node instance.
     * @param readOnly  If true then the value is taken from the cache.
     * @return MetaData  The MetaData instance for the node.  This object is
     * cached in the MetaData repository and therefore should not be modified 
     * by the consumer.  If the MetaData instance is to be updated with the
     * intent to use the "save" method in the MetaDataRepository then the
     * readOnly parameter should be false.
     */
    public MetaData getNodeMetaData(ContentNode cnode, boolean readOnly)
    throws Exception
    {
        final String METHOD = "getNodeMetaData(ContentNode cnode, boolean readOnly)";
        
        if (logger.isLogging(111))
            logger.entry(111, METHOD, new Boolean(readOnly));
        
        // The cast fails with ClassCastException for a ContentNode that is not also a
        // com.ibm.portal.MetaData.
        com.ibm.portal.MetaData md = (com.ibm.portal.MetaData)cnode;
        ObjectID oid = cnode.getObjectID();
        
        MetaData rootMetaData = null;
        
        // Get Metadata from cache or backend.
        if (AggregatorConfig.isMetadataEnabled())
        {
            // check if the metadata is in the cache
            if (readOnly) {
                rootMetaData = (MetaData)metaDataCache.get(oid);
                if (logger.isLogging(112) &&
                    rootMetaData != null)
                {
                    logger.text(112, 
                                "getNodeMetaData(ContentNode cnode, boolean readOnly)", 
                                "Found MetaData for " + oid + " in cache!!!");
                }
            }
            if (rootMetaData == null) {
                // Only the node is passed, with no model context or user, for reading.
                FlatMetaDataStorage flatMetaDataStorage =
                                        new FlatMetaDataStorage(cnode, null, null);
                rootMetaData = getMetaData(flatMetaDataStorage, readOnly);
            }
        }
        else
        {
            rootMetaData = new MetaData(oid);
        }

        if (logger.isLogging(111))
            logger.exit(111, METHOD, 
                        rootMetaData.toVerboseString());

        return rootMetaData;
    } 

    /**
     * This method will return the MetaData instance for the given flat metadata
     * storage instance.
     * @param flatMetaDataStorage  Each metadata entry is accessed through
     * the FlatMetaData object.
     * @param readOnly  If the resulting metadata object should be readOnly
     * this should be set to true.
     * @return MetaData  The MetaData instance for the portlet.
     */
    protected MetaData getMetaData(FlatMetaDataStorage flatMetaDataStorage,
                                   boolean readOnly)
    throws Exception
    {
        final String METHOD = "getMetaData(FlatMetaDataStorage flatMetaDataStorage, boolean readOnly)";
        
        if (logger.isLogging(111))
            logger.entry(111, METHOD, new Boolean(readOnly));
        
        ObjectID oid = flatMetaDataStorage.getOid();

        MetaData rootMetaData = null;

        // build the MetaData object from the templates
        if (rootMetaData == null) {
            rootMetaData = new MetaData(oid);
            // This depends on loadDescriptor having put the root template. If the descriptor cache
            // has evicted it, getDescriptor is called on null.
            MetaData rootTemplateMetaData = 
                (MetaData)descriptorCache.get(DESCRIPTOR_KEY);
            rootMetaData.setDescriptor(rootTemplateMetaData.getDescriptor());
            
            Iterator it = rootTemplateMetaData.getChildren().iterator();
            while (it.hasNext()) {
                addMetaData(rootMetaData, 
                            (MetaData)it.next(), 
                            flatMetaDataStorage,
                            readOnly);
            }

            // Rule generators run only for the read-only tree that may be cached. An editable tree
            // holds only stored values, so derived values are never saved back.
            if (readOnly) {
                // populate the rule generated attributes
                RuleGeneratorFactory.triggerRuleGenerators(rootMetaData);
            }

            // The modified flags are cleared after the fill and the rule generators, so loading
            // counts as no change and saveMetaData writes only later edits.
            rootMetaData.clearModified();
            
            if (readOnly) {
                rootMetaData.setReadOnly();

                // put the result in the cache
                if (!metaDataCache.containsKey(oid)) {
                    metaDataCache.put(oid, rootMetaData);
                    if (logger.isLogging(112))
                    {
                        logger.text(112, 
                                    "getMetaData(FlatMetaDataStorage flatMetaDataStorage, boolean readOnly)", 
                                    "Put MetaData in cache:" +
                                    "\n{0}", 
                                    new Object[] { rootMetaData.toVerboseString() });
                    }
                }
            }
        }

        if (logger.isLogging(111))
            logger.exit(111, METHOD, 
                        rootMetaData.toVerboseString());

        return rootMetaData;
    }

    /**
     * This method will add a MetaData instance to a MetaData instance tree.
     * @param parentMetaData  The parent metadata.
     * @param descriptorMetaData  The corresponding entry in the metadata 
     * descriptor instance.
     * @param flatMetaDataStorage  Each metadata entry is accessed through
     * the FlatMetaData object.
     * @param readOnly  If true then the value is taken from the cache.
     */
    protected void addMetaData(MetaData parentMetaData, 
                               MetaData descriptorMetaData,
                               FlatMetaDataStorage flatMetaDataStorage,
                               boolean readOnly)
    throws Exception
    {
        final String METHOD = "addMetaData(MetaData parentMetaData, MetaData descriptorMetaData, FlatMetaDataStorage flatMetaDataStorage, boolean readOnly)";
        if (logger.isLogging(112))
            logger.entry(112, METHOD);
        
        MetaData childMetaData = 
            new MetaData(parentMetaData, descriptorMetaData.getShortName());
        Descriptor descriptor = descriptorMetaData.getDescriptor();
        childMetaData.setDescriptor(descriptor);

        boolean filledValue = false;
        // The type codes 4 and 5 must match those tested in saveMetaData, or values are read under
        // one key scheme and written under another.
        switch (descriptor.getType()) {
            case Descriptor.TYPE_ENUMERATION:
                filledValue = fillEnumerationValues(childMetaData, flatMetaDataStorage);
                break;
            case Descriptor.TYPE_RANGE:
                filledValue = fillRangeValues(childMetaData, flatMetaDataStorage);
                break;
            default:
                filledValue = fillLiteralValue(childMetaData, flatMetaDataStorage);
                break;
        }

        // recursively add all descriptor children to the corresponding 
        // metadata children
        Iterator it = descriptorMetaData.getChildren().iterator();
        while (it.hasNext()) {
            addMetaData(childMetaData,
                        (MetaData)it.next(),
                        flatMetaDataStorage,
                        readOnly);
        }

        // Pruning applies only to read-only trees. An editable tree keeps every descriptor node,
        // so a caller can set values on nodes that have nothing stored yet.
        if (readOnly && !childMetaData.hasChildren() && !filledValue) {
            // remove the meta data if
            // - the readOnly flag is true
            // - no children are present for the metadata and
            // - no value was found for the metadata.
            //     (If there is no child and a corresponding value was found
            //      than we are dealing with a libary value!)
            parentMetaData.removeChild(childMetaData);
        }

        if (logger.isLogging(112))
            logger.exit(112, METHOD);
    }

    /**
     * This method will populate the enumeration values for one MetaData entry.
     * @param metaData  The MetaData object should carry a metadata 
     * descriptor with type ENUMERATION.
     * @param flatMetaDataStorage  Each metadata entry is accessed through
     * the FlatMetaData object.
     * @return boolean  Returns true, if corresponding values where found for 
     * the given metaData, false otherwise. 
     */
    protected boolean fillEnumerationValues(MetaData metaData, 
                                            FlatMetaDataStorage flatMetaDataStorage)
    throws Exception
    {
        final String METHOD = "fillEnumerationValues(MetaData metaData, FlatMetaDataStorage flatMetaDataStorage)";
        if (logger.isLogging(112))
            logger.entry(112, METHOD);

        boolean foundValue = false;
        int i = 0;
        String fullName = metaData.getFullName();
        // Reading starts at ".0" and stops at the first missing index, so a gap in the stored
        // indexes hides every value after it. With no ".0" entry, no value is read and false is
        // returned.
        for (String value = flatMetaDataStorage.getMetaDataValue(fullName + "." + i++);
             value != null;
             value = flatMetaDataStorage.getMetaDataValue(fullName + "." + i++)) 
        {
            metaData.addValue(value);
            foundValue = true;
        }

        if (logger.isLogging(112))
            logger.exit(112, METHOD, foundValue);

        return foundValue;
    }

    /**
     * This method will populate the range values for one MetaData entry.
     * @param metaData  The MetaData object should carry a metadata 
     * descriptor with type RANGE.
     * @param flatMetaDataStorage  Each metadata entry is accessed through
     * the FlatMetaData object.
     * @return boolean  Returns true, if corresponding values where found for 
     * the given metaData, false otherwise. 
     */
    protected boolean fillRangeValues(MetaData metaData, 
                                      FlatMetaDataStorage flatMetaDataStorage)
    throws Exception
    {
        final String METHOD = "fillRangeValues(MetaData metaData, FlatMetaDataStorage flatMetaDataStorage)";
        if (logger.isLogging(112))
            logger.entry(112, METHOD);

        boolean foundValue = false;
        String fullName = metaData.getFullName();
        String minValue =
            flatMetaDataStorage.getMetaDataValue(fullName + ".min");
        String maxValue =
            flatMetaDataStorage.getMetaDataValue(fullName + ".max");
        // Each bound is optional, and the node counts as filled when at least one bound is stored.
        if (minValue != null) {
            metaData.setRangeMin(minValue);
            foundValue = true;
        }

        if (maxValue != null) {
            metaData.setRangeMax(maxValue);
            foundValue = true;
        }

        if (logger.isLogging(112))
            logger.exit(112, METHOD, foundValue);

        return foundValue;
    }

    /**
     * This method will populate the literal value for one MetaData entry.
     * 
     * @param metaData  The MetaData object should carry a metadata 
     * descriptor with a literal type.
     * @param flatMetaDataStorage  Each metadata entry is accessed through
     * the FlatMetaData object.
     * 
     * @return boolean  Returns true, if a corresponding value was found for 
     * the given metaData, false otherwise. 
     */
    protected boolean fillLiteralValue(MetaData metaData, 
                                       FlatMetaDataStorage flatMetaDataStorage)
    throws Exception
    {
        final String METHOD = "fillLiteralValue(MetaData metaData, FlatMetaDataStorage flatMetaDataStorage)";
        if (logger.isLogging(112))
            logger.entry(112, METHOD);

        boolean foundValue = false;
        String fullName = metaData.getFullName();
        String literal = flatMetaDataStorage.getMetaDataValue(fullName);
        if (literal != null) {
            metaData.setLiteral(literal);
            foundValue = true;
        }

        if (logger.isLogging(112))
            logger.exit(112, METHOD, foundValue);

        return foundValue;
    }

    /**
     * Write the MetaData instance back the content node repository using the
     * ContentNode interface.
     * @param metaData  The MetaData that will be saved.
     * @param cNode  An class representing the node to save
     * @param modelContext  Can be null. ModelContext can contain several 
     * request specific objects such as portal user object. 
     * User will be retrieved from ModelContext if user is nul.
     * @param user  Can be null if modelContext is not null
     */
    public void saveNodeMetaData(MetaData metaData,
                                 ContentNode cNode,
                                 ModelContext modelContext,
                                 User user)
    throws Exception
    {
        final String METHOD = "saveNodeMetaData(MetaData metaData, ContentNode cNode, ModelContext modelContext, User user)";
        if (logger.isLogging(111))
            logger.entry(111, METHOD);
        
        FlatMetaDataStorage flatMetaDataStorage = 
                           new FlatMetaDataStorage(cNode, modelContext, user);
        // The tree is first written into the flat storage, then persisted. The cache is
        // invalidated only after save() returns, so a failed save leaves the old cached entry.
        saveMetaData(metaData, flatMetaDataStorage);
        
        flatMetaDataStorage.save();
        
        // Invalidate MetaData cache after metadata is sucessfully saved
        metaDataCache.invalidate(metaData.getObjectID()); 
        
        if (logger.isLogging(111))
            logger.text(111, METHOD, 
                        "Saved MetaData and invalidated cache entry.");
        
        if (logger.isLogging(111))
            logger.exit(111, METHOD);
    }    
    
    public void savePortletMetaData(MetaData metaData,
                                    PortletStub portletStub, 
                                    User user)
    throws Exception
    {
        final String METHOD = "savePortletMetaData(MetaData metaData, PortletStub portletStub, User user)";
        if (logger.isLogging(111))
            logger.entry(111, METHOD);
    
        FlatMetaDataStorage flatMetaDataStorage = 
                           new FlatMetaDataStorage(portletStub, user);
        saveMetaData(metaData, flatMetaDataStorage);

        flatMetaDataStorage.save();
        
        // Invalidate MetaData cache after metadata is sucessfully saved
        metaDataCache.invalidate(metaData.getObjectID()); 
        
        if (logger.isLogging(111))
            logger.text(111, METHOD, 
                        "Saved MetaData and invalidated cache entry.");
            
        if (logger.isLogging(111))
            logger.exit(111, METHOD);
    }        
    
    /**
     * This method will save a metadata instance to the flat metadata storage.
     * @param metaData  The MetaData to save to the repository.
     * @param flatMetaDataStorage  Each metadata entry is accessed through
     * the FlatMetaData object.
     */
    protected void saveMetaData(MetaData metaData, FlatMetaDataStorage flatMetaDataStorage)
    throws Exception
    {
        final String METHOD = "saveMetaData(MetaData metaData, FlatMetaDataStorage flatMetaDataStorage)";
        if (logger.isLogging(111))
            logger.entry(111, METHOD, metaData.toVerboseString());

        // An unmodified node is skipped together with its whole subtree. The code depends on a
        // change to a child also marking its parents as modified.
        if (metaData.isModified())
        {
            int type = metaData.getDescriptor().getType();

            switch (type)
            {       
                case Descriptor.TYPE_GROUP: // group: no value of its own
                    break;
                case Descriptor.TYPE_ENUMERATION:
                    saveEnumerationValues(metaData, flatMetaDataStorage);  
                    break;
                case Descriptor.TYPE_RANGE:
                    saveRangeValues(metaData, flatMetaDataStorage);
                    break;                      
                default:
                    saveLiteralValue(metaData, flatMetaDataStorage);
                    break;
            }

            // process the list of modified children
            TrackableList trackableChildren = 
                (TrackableList)metaData.getChildren();
            List modified = trackableChildren.getModified();
            Iterator it = modified.iterator();
            while (it.hasNext())
            {
                MetaData modChild = (MetaData)it.next();
                saveMetaData(modChild, flatMetaDataStorage);
            }

            // process the list of removed children
            List removed = trackableChildren.getRemoved();
            Iterator it1 = removed.iterator();
            while (it1.hasNext())
            {
                MetaData removedChild = (MetaData)it1.next();
                List allAttrNames = removedChild.getAllAttributeNameValueKeys();
                // the removed child's own value keys are not among its descendants' keys
                String childName = removedChild.getFullName();
                allAttrNames.addAll(Arrays.asList(new String[] { childName, childName + ".min", childName + ".max" }));
                for (int i = 0; removedChild.isEnumeration() && i < removedChild.getEnumeration().size(); i++)
                {
                    allAttrNames.add(childName + "." + i);
                }
                if (allAttrNames != null && allAttrNames.size() > 0)
                {
                    Iterator attrNameIt = allAttrNames.iterator();
                    while (attrNameIt.hasNext())
                    {
                        flatMetaDataStorage.removeMetaData((String)attrNameIt.next());
                    }
                }

            }      
        }                
        
        if (logger.isLogging(111))
            logger.exit(111, METHOD);
    }

    /**
     * This method will save the enumeration values from the 
     * metaData object to the FlatMetaData.  Note that an
     * ENUMERATION metadata value <code>Type</code> entry is supported but not 
     * various attributes.
     * @param metaData  The MetaData to save to the repository.  The 
     * <code>Type</code> string is ignored when updating the metadata.  Only the
     * values and modified value list is saved.
     * @param flatMetaDataStorage  Each metadata entry is accessed through
     * the FlatMetaData object.
     */
    protected void saveEnumerationValues(MetaData metaData,
                                         FlatMetaDataStorage flatMetaDataStorage)
    {
        final String METHOD = "saveEnumerationValues(MetaData metaData, FlatMetaDataStorage flatMetaDataStorage)";
        if (logger.isLogging(112))
            logger.entry(112, METHOD);
        
        String fullName = metaData.getFullName();
                
        TrackableList tList = (TrackableList)metaData.getEnumeration();  
        
        if (tList != null)
        {
            int removedSize = tList.getRemoved().size();
            
            // any removed values, remove from the last index to the oldest
            if (removedSize > 0)
            {
                
                // A removed value that is replaced by an added one reuses its index, so only the
                // net shrink is deleted. Example: 3 removed, 1 added, 5 values now left gives
                // removeCount 2; the old list had 7 slots, so ".6" and ".5" are deleted.
                int removeCount = Math.max(removedSize - tList.getAdded().size(), 0);
                // removeCount = number of index to remove
                // include any new value in profile data space
                int lastIndexToRemove = tList.size() + removeCount - 1;                
                // Indexes are deleted from the top down, so the surviving values keep the
                // contiguous range ".0" to ".size-1" that fillEnumerationValues expects.
                for (int i = 0; i < removeCount; i++)
                {
                    flatMetaDataStorage.removeMetaData(fullName + "." + lastIndexToRemove--);
                }
            }            
            
            int addedSize = tList.getAdded().size();
            // either new values added or changes were made to the values, re-write all values 
            if (removedSize > 0 || addedSize > 0)
            {
                int i = 0;
                Iterator it = tList.iterator();
                while (it.hasNext())
                {
                    String value = (String)it.next();
                    flatMetaDataStorage.setMetaData(fullName + "." + i++, value);
                }
                
            }
        }

        if (logger.isLogging(112))
            logger.exit(112, METHOD);
    }

    /**
     * This method will save the range values from the 
     * metaData object to the FlatMetaData.  Note that an
     * RANGE metadata value <code>Type</code> entry is supported but not 
     * various attributes.
     * @param metaData  The MetaData to save to the repository.  The 
     * <code>Type</code> string is ignored when updating the metadata.  Only the
     * minimum and maximum values are saved.
     * @param flatMetaDataStorage  Each metadata entry is accessed through
     * the FlatMetaData object.
     */
    protected void saveRangeValues(MetaData metaData,
                                   FlatMetaDataStorage flatMetaDataStorage)
    {
        final String METHOD = "saveRangeValues(MetaData metaData, FlatMetaDataStorage flatMetaDataStorage)";
        if (logger.isLogging(112))
            logger.entry(112, METHOD);
        
        String fullName = metaData.getFullName();

        String min = metaData.getRangeMin();
        String max = metaData.getRangeMax();
        
        // A null bound removes the stored key, so clearing a bound on the tree clears it in
        // storage as well.
        if (min != null)
        {
            flatMetaDataStorage.setMetaData(fullName + ".min", min);            
        }
        else
        {
            flatMetaDataStorage.removeMetaData(fullName + ".min");
        }
        
        if (max != null)
        {
            flatMetaDataStorage.setMetaData(fullName + ".max", max);
        }
        else
        {
            flatMetaDataStorage.removeMetaData(fullName + ".max");
        }
        
        if (logger.isLogging(112))
            logger.exit(112, METHOD);
    }
    
    /**
     * This method will save the literal value from the 
     * metaData object to the FlatMetaData.  A null literal removes the
     * stored entry.
     * @param metaData  The MetaData to save to the repository.  The 
     * type attributes are not saved with the metadata value.
     * @param flatMetaDataStorage  Each metadata entry is accessed through
     * the FlatMetaData object.
     */
    protected void saveLiteralValue(MetaData metaData, 
                                    FlatMetaDataStorage flatMetaDataStorage)
    {
        final String METHOD = "saveLiteralValue(MetaData metaData, FlatMetaDataStorage flatMetaDataStorage)";
        if (logger.isLogging(112))
            logger.entry(112, METHOD);

        String fullName = metaData.getFullName();
        String literal = metaData.getLiteral();
        
        // A null literal removes the stored entry instead of storing an empty value.
        if (literal != null)
        {
            flatMetaDataStorage.setMetaData(fullName, literal);
        }
        else
        {
            flatMetaDataStorage.removeMetaData(fullName);
        }

        if (logger.isLogging(112))
            logger.exit(112, METHOD);
    }

}
