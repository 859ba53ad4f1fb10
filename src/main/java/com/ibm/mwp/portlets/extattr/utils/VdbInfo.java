package com.ibm.mwp.portlets.extattr.utils;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.portlets.extattr.ContentAttributeBean;
import com.ibm.mwp.util.ExtendedPropertiesUtil;
import com.ibm.mwp.util.VPPolicySetUtil;
import com.ibm.wps.pe.pc.legacy.core.InternalPortletContext;
import com.ibm.wps.pe.pc.legacy.core.PortletUtils;
import com.ibm.wps.portlets.customizer.CustomizerConfig;
import com.ibm.wps.services.ServiceManager;
import com.ibm.wps.services.config.ConfigService;
import com.ibm.wps.util.NameValuePairs;
import com.volantis.mcs.repository.ImageRepositoryManager;
import com.volantis.mcs.repository.Repository;
import com.volantis.mcs.repository.RepositoryConnection;
import com.volantis.mcs.repository.RepositoryEnumeration;
import com.volantis.mcs.repository.jdbc.JDBCRepository;
import com.volantis.mcs.servlet.MarinerServletApplication;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletSession;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Retrieves from configuration files info about Volantis XML Renderer file resources from the MCS DB.
 *
 * Called when getting Markup image resources
 */

public class VdbInfo {
    
    private static Logger logger = LogManager.getLogManager().getLogger(VdbInfo.class);
    
    static final String copyright = "\n\n" +
    "Licensed Materials - Property of Acme " +
    "\n\n" +
    "5724-L24 " +
    "\n\n" +
    "(C) Copyright Acme Ltd. 2006, 2007 All Rights Reserved. " +
    "\n\n" +
    "US Government Users Restricted Rights - Use, duplication, or " +
    "\n" +
    "disclosure restricted by GSA ADP Schedule Contract with " +
    "\n" +
    "Acme Ltd.\n\n";
    
    private static final boolean DEV_DEBUG = false;
    
    
    private static final String MWP_CONFIG_FILE = "/config/mwp.properties";
    
    private static final String MCS_CFG_FILE = "mcs-config.xml";
    private static final String MCS_XSD_FILE = "mcs-config.xsd";
    
    // following initialised by initFromXML() or initFromProperties(), called by retrieveVolantisResourceNames()
    private static String mVolantis_DB_vendor;
    private static String mVolantis_DB_host;
    private static String mVolantis_DB_port;
    private static String mVolantis_DB_user;
    private static String mVolantis_DB_password;
    
    private static String mVolantis_DB_source;
    private static String mVolantis_default_project;
    
    public static List volantisResourceNames;

    private VdbInfo(){
        super();
    }

    /**
     * Reads image component names from the MCS repository into a list. The list starts with the
     * localized placeholder and is filtered for the current virtual portal. The result is also
     * copied into UIBeanInfo. Any exception marks Volantis as not installed and returns null.
     */
    public synchronized static List retrieveVolantisResourceNames(PortletContext pContext, PortletRequest request) {
        
        RepositoryConnection rc = null;
        try {
        	// Try looking for DB parameters at the MCS configuration file.
            InternalPortletContext ipc = PortletUtils.getInternalContext( pContext );
            ServletContext sContext = ipc.getServletContext();     
            // Stays false unless the XML configuration was found. The properties file is tried
            // only then.
            boolean xmlInitSuccess = false;
            if (sContext != null) {
	            // Default context root
	            String wpsContextRoot = "wps";
	            // Try to retrieve Context Root from Portal Configuration Registry
	            // Get the configuration service
	            ConfigService configService = 
	            	  ( ConfigService ) ServiceManager.getService( ConfigService.class, true);              
	            if (configService != null) {
	            	// Get the parameters
	            	NameValuePairs params = configService.getParameters();
	            	wpsContextRoot = params.getString("uri.context.path");
	            	if (wpsContextRoot == null) {
	            		wpsContextRoot = "wps";
	            	}
	            }
	            // Get portal context
	            sContext = sContext.getContext("/" + wpsContextRoot);
	            
				if (sContext != null) {
					// Get configuration file from the Portal App Server context
					InputStream xmlInput = sContext.getResourceAsStream("/WEB-INF/" + MCS_CFG_FILE);
					// getRealPath can return null, for example for an unexpanded archive; the path
					// then begins with "null". The File object itself is never null.
					File xsdFile = new File(sContext.getRealPath("WEB-INF") 
							+ File.separator + MCS_XSD_FILE);				
				
					// Extract DB information from the MCS configuration file.
					// With this parameters all image resources are retrieved.
					if (xmlInput != null && xsdFile != null)
					{
						initFromXML(xmlInput, xsdFile);
						xmlInitSuccess = true;
						if( logger.isLogging(111) )
			        		logger.text( 111, "retrieveResourcesNames", "successfully retrieved MCS DB information from context root" );
					}
				}
            }
            // Extract DB information from the mwp.properties configuration file.
			// With this parameters all image resources are retrieved.
            if (!xmlInitSuccess) {
	            initFromProperties(MWP_CONFIG_FILE);
				
				if( logger.isLogging(111) )
					logger.text( 111, "retrieveResourcesNames", "can not retrieve MCS DB info, tried initFromProperties" );           	
            }
            
            volantisResourceNames = new LinkedList();
            // Connect to the database in order to read image markup resources
            // Check if the database is fully described by the configuration.
            if (mVolantis_DB_host != null && mVolantis_DB_port != null && mVolantis_DB_user != null &&
            	    mVolantis_DB_password != null && mVolantis_DB_source != null && mVolantis_DB_vendor != null &&
            	    mVolantis_default_project != null) {
            	// create a Map for storing configuration data for connecting to the MCS database.
         	    Map volantisConfig = new HashMap();
         	    volantisConfig.put("vendor", mVolantis_DB_vendor);
         	    volantisConfig.put("host", mVolantis_DB_host);
         	    volantisConfig.put("port", mVolantis_DB_port);
         	    volantisConfig.put("source", mVolantis_DB_source);
         	    volantisConfig.put("user", mVolantis_DB_user);
         	    volantisConfig.put("password", mVolantis_DB_password);
           	    volantisConfig.put("defaultProjectName", mVolantis_default_project);

    	        // create a repository instance using the JDBC MCS configuration
    	        JDBCRepository jr = JDBCRepository.createRepository(volantisConfig);       			
    	        // open a connection to the Repository.
    	        rc = jr.connect();
    	        if( logger.isLogging(111) )
    		        logger.text( 111, "retrieveResourcesNames", "using JDBC connection to get images" );
            }
            else {
            	// Get a reference to the MCS instance
            	MarinerServletApplication app = MarinerServletApplication.getInstance(sContext); 
            	// Use a local repository of the default project
            	Repository repository = app.getLocalRepository(mVolantis_default_project);
            	// Connect to the MCS repository
            	rc = repository.connect();
            	if( logger.isLogging(111) )
        	        logger.text( 111, "retrieveResourcesNames", "using DataSource connection to get images" );
            }
            // Get Image components from MCS repository
            ImageRepositoryManager irm = new ImageRepositoryManager( rc );
            RepositoryEnumeration re = irm.enumerateImageComponentNames(rc);
            
            // Fetch 
            int imgCount = 0;
            // The placeholder goes first, so it is the first option rendered and is not counted in
            // imgCount.
            volantisResourceNames.add( UIBeanInfo.getValueNotDefinedString( request ) );
            while (re.hasNext())
            {
                ++imgCount;
                String imageName = (String)re.next();
                volantisResourceNames.add(imageName);
            }//while
            
            // free resources - tidy up
            rc.disconnect();
            if( logger.isLogging(111) )
		        logger.text( 111, "retrieveResourcesNames", "retrieved "+imgCount+" images from MCS DB" );           	
            
            UIBeanInfo.isVolantisInstalled = true;
            
            //filter policies list according to vp parameter on PM
            volantisResourceNames = filterListforVirtualPortal(volantisResourceNames, request);
            
            UIBeanInfo.fillVolantisResourceNames(volantisResourceNames);
            
            return volantisResourceNames;
        }
        catch( Exception e ) {
            UIBeanInfo.isVolantisInstalled = false;
            if (rc != null) rc.disconnect();
            
            logger.text( 110, "retrieveResourcesNames", "Exception caught", e );            
            if( logger.isLogging(111) )
		        logger.text( 111, "retrieveResourcesNames", "set MCS installed to false" );           	
		        
        }
        return null;
    }
    
    /**
	 * Filter the list (policies) in the param passed
	 * 
	 * @param volantisResourceNames
	 * @param request 
	 * @return a list of filtered image resources
	 */
    private static List filterListforVirtualPortal(List volantisResourceNames, PortletRequest request) 
    {
    	if( logger.isLogging(111) )
			logger.entry( 111, "filterListforVirtualPortal", "List size before filter="+volantisResourceNames.size() );

    	// Passing false means no session is created; without an existing session and page
    	// attribute bean, this throws and the caller returns null.
    	PortletSession session = request.getPortletSession(false);
    	ContentAttributeBean bean = (ContentAttributeBean) session.getAttribute( CustomizerConfig.PAGE_ATTRIBUTE_BEAN );
    	String policy = VPPolicySetUtil.createVPpolicy(request);
    	
    	if( logger.isLogging(111) )
			logger.text( 111, "filterListforVirtualPortal", "policy"+policy );    	
    	
    	if( logger.isLogging(111) )
			logger.text( 111, "filterListforVirtualPortal", "isPortlet"+bean.isPortlet() );

    	//filter the list with the set vp
    	volantisResourceNames = ExtendedPropertiesUtil.filterPoliciesList(volantisResourceNames,policy,bean.isPortlet());
    	
    	if( logger.isLogging(111) )
			logger.exit( 111, "filterListforVirtualPortal", "List size after filter="+volantisResourceNames.size() );    	
    	
		return volantisResourceNames;
	}
    
    /*
     * Method initFromProperties
     *
     * @param pFilePath classpath location of the properties file
     * @throws Exception
     *
     *  @Description: initialise from mwp.properties file.
     */
    public synchronized static void initFromProperties( String pFilePath ) throws Exception {
    	    
        Properties vp = new Properties();
        
        InputStream in = VdbInfo.class.getResourceAsStream( pFilePath );

        
        vp.load( in );
        in.close();
        // Get from the mwp.properties file the DB information
        mVolantis_DB_vendor = vp.getProperty("MCS_VENDOR_PROPERTY");
        mVolantis_DB_host = vp.getProperty("MCS_HOST_PROPERTY");
        mVolantis_DB_port = vp.getProperty("MCS_PORT_PROPERTY");
     	mVolantis_DB_source = vp.getProperty("MCS_SOURCE_PROPERTY");
        mVolantis_DB_user = vp.getProperty("MCS_USERNAME_PROPERTY");
        mVolantis_DB_password = vp.getProperty("MCS_PASSWORD_PROPERTY");
        mVolantis_default_project = vp.getProperty("MCS_DEFAULT_PROJECT_PROPERTY");
        
          
    }
    /**
     * Method initFromXML.
     *
     * @param xmlFile the MCS configuration content
     * @param xsdFile the MCS configuration schema, used as system id
     * @throws Exception
     *
     *  initialise from mcs-config.xml file.
     */
    public synchronized static void initFromXML( InputStream xmlFile, File xsdFile ) throws Exception {
    	SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating( true );
        spf.setNamespaceAware( true );
        // Keep external entities out of the parsed configuration
        try {
            spf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            spf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        } catch ( Exception featureUnsupported ) {
            // parser does not support these features
        }
        
        SAXParser pParser = spf.newSAXParser();
        XML_SAX_Handler pHandler = new XML_SAX_Handler();
        
        // Encapsulate input stream with the corresponded systemId
        URL xsdurl = new URL("file", "", xsdFile.getAbsolutePath());
        InputSource input = new InputSource( xmlFile );
        input.setSystemId( xsdurl.toString() );

        if (input == null) {
            throw new Exception("Unable to open " + input);
        }

        pParser.parse(input, pHandler);
    }
    
    
    /**
     * Matches elements by qualified name, so a prefixed element name would not match. Attributes
     * that are absent set the matching field to null.
     */
    private static class XML_SAX_Handler extends DefaultHandler
    {

        /**
         * Process XML start tag, setting appropriate attributes.
         *
         * @param namespaceURI URI of the namespace.
         * @param localName Local name.
         * @param qName Qualified name.
         * @param atts Attributes specified.
         */
        public void startElement( String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
        {
        	if(qName.equals("anonymous-data-source")){
                    mVolantis_DB_user = atts.getValue("user");
                    mVolantis_DB_password = atts.getValue("password");
        	}
        	if(qName.equals("mcs-database")){
        		mVolantis_DB_vendor = atts.getValue("vendor");
        		mVolantis_DB_host = atts.getValue("host");
        		mVolantis_DB_port = atts.getValue("port");
        		mVolantis_DB_source = atts.getValue("source");
        	}
        	// Only the first jdbc-policies element seen while the project is still unset supplies
        	// the project name.
        	if(mVolantis_default_project == null && qName.equals("jdbc-policies")){
        		mVolantis_default_project = atts.getValue("name");        		
        	}
        }
    }//XML_SAX_Handler
    
    
    /**
     * Empties the shared list in place. UIBeanInfo holds its own copy, which is not affected.
     */
    public static void clearVolantisResourceNames() {
    	
    	if (volantisResourceNames != null && volantisResourceNames.size() > 0 ) 
    	     volantisResourceNames.clear();		
    }
    
}//end
