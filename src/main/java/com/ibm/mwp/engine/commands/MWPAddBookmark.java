package com.ibm.mwp.engine.commands;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.MetaDataRepository;
import com.ibm.mwp.nls.UtilMsgs;
import com.ibm.mwp.util.TitleUtil;
import com.ibm.portal.ListModel;
import com.ibm.portal.ObjectID;
import com.ibm.portal.WpsException;
import com.ibm.portal.content.ContentNode;
import com.ibm.portal.content.ContentNodeType;
import com.ibm.portal.navigation.IdentifiableNavigationNode;
import com.ibm.portal.navigation.NavigationSelectionModel;
import com.ibm.portal.puma.User;
import com.ibm.portal.state.Constants;
import com.ibm.portal.state.StateHolderController;
import com.ibm.portal.state.StateManager;
import com.ibm.portal.state.accessors.StateAccessor;
import com.ibm.portal.state.accessors.StateAccessorFactory;
import com.ibm.portal.state.accessors.exceptions.StateNotInRequestException;
import com.ibm.portal.state.accessors.selection.SelectionAccessor;
import com.ibm.portal.state.accessors.selection.SelectionAccessorController;
import com.ibm.portal.state.accessors.selection.SelectionAccessorFactory;
import com.ibm.portal.state.accessors.url.URLAccessorFactory;
import com.ibm.portal.state.exceptions.CannotInstantiateAccessorException;
import com.ibm.portal.state.exceptions.StateManagerException;
import com.ibm.portal.state.exceptions.UnknownAccessorTypeException;
import com.ibm.wps.command.CommandException;
import com.ibm.wps.command.DynamicCommand;
import com.ibm.wps.command.DynamicCommandImpl;
import com.ibm.wps.command.ObjectKey;
import com.ibm.wps.engine.Command;
import com.ibm.wps.engine.RunData;
import com.ibm.wps.engine.Tracker;
import com.ibm.wps.engine.ccpp.CcppUtils;
import com.ibm.wps.model.ModelUtil;
import com.ibm.wps.model.factory.ModelContext;
import com.ibm.wps.model.factory.ModelType;
import com.ibm.wps.services.identification.IdentificationMgr;
import com.ibm.wps.state.utils.StateHelper;
import com.ibm.wps.util.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.ccpp.Profile;
import javax.ccpp.ProfileFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Creates a private favorite for the currently selected navigation node. It is an internal URL
 * composition under the favorites node named by the request, followed by one rename per locale of
 * the node.
 */
public class MWPAddBookmark extends Command implements Constants{
	private static final String  COPYRIGHT =
	        "Licensed Materials - Property of Example Vendor, 5724-E76, 5724-E77, and 5655-M44, (C) Copyright Example Vendor Inc. 2001, 2005 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
    /** Shortend class name of this Class. */
    private static final String CLASS_NAME = StringUtils.nameOf(MWPAddBookmark.class);

    /** The package name of this Class. */
    private static final String PACKAGE_NAME = StringUtils.packageOf(MWPAddBookmark.class);

    private static final Logger logger = LogManager.getLogManager().getLogger(MWPAddBookmark.class);

      
    
    public MWPAddBookmark()
    {
    	super();
    }
    

    public void execute( RunData aRunData )
        throws WpsException                             
    {	

	  final String METHOD_NAME = "execute"; //$NON-NLS-1$
	  boolean tracing = logger.isLogging(110);
	  
  	  if (tracing) logger.entry(110, METHOD_NAME, aRunData);
	  	  
      // Never changed from zero; it is only passed into the log message of the inner catch.
      int runlevel = 0;
      HttpServletRequest request = aRunData.getRequest();
      // The parameters in the tracker that apply to us
      String favoriteNavigationNode = null; //contains the guid of the favorite navigation node
            
      // extract parameters passed from the browser for this action and find our ID.
      try {
          

          // Only the first value of the alias parameter is used; if it is missing the unique name
          // is null.
          String[] value = (String[])getParameters(request).get(Tracker.PARAMETER_ALIAS);     
    	  if (value != null && value.length > 0)
    	    favoriteNavigationNode = value[0];
         
          ModelUtil modelUtil = ModelUtil.from(aRunData.getRequest());     
          if (tracing) logger.text(110, METHOD_NAME, "Navigation guid is " + favoriteNavigationNode);
          
          // Resolves the unique name sent by the browser to the parent that will hold the new
          // favorite.
          ObjectID favoritesCompositionID = IdentificationMgr.getIdentification().resolveUniqueName(favoriteNavigationNode);
          NavigationSelectionModel model  = null;
                
          model = modelUtil.getNavigationSelectionModel();
          if (model == null) {
              // Not found in state manager
              logger.message(100, METHOD_NAME, UtilMsgs.UTILLIST_3);
              // throw exception denoting reason and indicating that somebody should take a look at it
              if (tracing) logger.exit(110, METHOD_NAME);
              // A missing selection model is thrown on to the caller.
              throw new WpsException(UtilMsgs.UTILLIST_3,new Object[]{ModelType.NAVIGATIONSELECTION});    
          }
                  
          // The cast assumes the selection model returns identifiable nodes; any other node type
          // throws a ClassCastException, which the outer catch logs.
          IdentifiableNavigationNode selectedNode = (IdentifiableNavigationNode) model.getSelectedNode();
          if (selectedNode==null) {
          	// Not found in state manager
              logger.text(110, METHOD_NAME, "We couldn't find the selected node");
              logger.message(100, METHOD_NAME, UtilMsgs.CANNOT_FIND_CURRENT_SELECTION_0);
              // throw exception denoting reason and indicating that somebody should take a look at it
              if (tracing) logger.exit(110, METHOD_NAME);
              throw new WpsException(UtilMsgs.CANNOT_FIND_CURRENT_SELECTION_0); 
          }
	                    
          // got the selection model!!!
          if (tracing) logger.text(110, METHOD_NAME, "Use reference component " + selectedNode);
                   
          // run commands to create bookmark
    	  try{
	          // get Model Context 
	          ModelContext modelContext = ModelUtil.from(aRunData.getRequest()).getModelContext();
    	       	  
	          //create composition using an internal URL	          
    	      DynamicCommand createCompositionCommand = new DynamicCommandImpl("com.ibm.wps.command.composition.CreateCompositionCommand"); // $NON-NLS-1$
	      	  
    	      ProfileFactory profileFactory = ProfileFactory.getInstance();
              Profile profile = profileFactory.newProfile(aRunData.getRequest());
			  // The markup of the current request decides the only markup the favorite is created
			  // for.
			  String markupName = CcppUtils.readStringAttribute("MarkupName", profile);
              
			  
              Set markups = new HashSet();
              // A null markup name still goes into the set, and the internal URL map below is
              // keyed by that same value.
              markups.add(markupName); 	      	          		      	
    	      
    	      Map parameters= new HashMap();
			  parameters.put("urlType", "0"); // $NON-NLS-1$
			  parameters.put("Favorite","Yes");
              Map internalURL = new HashMap();
              // The internal URL points back at the selected node for the request markup only.
              internalURL.put(markupName,selectedNode);
      	  	
      	      ContentNode contentNode = selectedNode.getContentNode();
      	      aRunData.getSession();
      	      MetaDataRepository metaDataRep = MetaDataRepository.getInstance();
      	      MetaData metaData = metaDataRep.getNodeMetaData(contentNode);
      	      // The OID of the source node travels with the favorite in its parameters. A null
      	      // metadata result throws here and is caught below.
      	      parameters.put("origOid",metaData.getOid());
      	  
    	      //Set attributes
	          createCompositionCommand.setCmdAttribute("ContentParent",ObjectKey.getObjectKey(favoritesCompositionID));
    	      createCompositionCommand.setCmdAttribute("ModelContext",modelContext, ModelContext.class);
    	      createCompositionCommand.setCmdAttribute("User",aRunData.getUser(), User.class);
    	      createCompositionCommand.setCmdAttribute("Markups",markups, Set.class);
    	      // The composition is created as private and not shared, so it belongs only to the
    	      // given user.
    	      createCompositionCommand.setCmdAttribute("Shared", Boolean.FALSE);
              createCompositionCommand.setCmdAttribute("Private", Boolean.TRUE);
    	      createCompositionCommand.setCmdAttribute("Type",ContentNodeType.INTERNALURL);
    	      createCompositionCommand.setCmdAttribute("Parameters",parameters, Map.class);
    	      createCompositionCommand.setCmdAttribute("InternalURL",internalURL, Map.class);
    	      
              // Must run before the rename, which reads this command's Result attribute as the
              // composition to rename.
              createCompositionCommand.execute();
	      	  
	      	  
	          DynamicCommand renameCommand = new DynamicCommandImpl("com.ibm.wps.command.composition.RenameCompositionCommand");
  	      	  renameCommand.setCmdAttribute("ModelContext",modelContext, ModelContext.class);
  	      	  renameCommand.setCmdAttribute("Composition",createCompositionCommand.getCmdAttribute("Result"));
	      	  renameCommand.setCmdAttribute("User",aRunData.getUser(), User.class);
            
	      	  // Used only in the trace text; each title comes from the locale being handled.
	      	  Locale locale = aRunData.getLocale();
	      	  ListModel localeList = selectedNode.getLocales();
              if (localeList != null) {
              	Iterator locales = localeList.iterator();
                while (locales.hasNext()) {
                	final Locale _locale = (Locale) locales.next();
                	// the title in the loop's locale
                	String title = TitleUtil.getTitle(new HttpServletRequestWrapper(aRunData.getRequest()) {
                		public Locale getLocale() { return _locale; }
                	},metaData,contentNode,null);
                	if (tracing) logger.text(110, METHOD_NAME, "Adding title for locale "+locale+", page title="+title);
                	// The same rename command is reused for every locale, and Title and Locale are
                	// overwritten before each execute.
                	renameCommand.setCmdAttribute("Title",title); 
                	renameCommand.setCmdAttribute("Locale",_locale);
                	
                	if (tracing) logger.text(110, METHOD_NAME, 
              	  		  "Executing RenameCompositionCommand for locale " + _locale
              	  		+ ", title=" + title);	
	      	  
	      	  		//ExecuteCommand
                	renameCommand.execute();
                }
              }
              if (tracing) logger.text(110, METHOD_NAME, 
      	  		  "Executing RenameCompositionCommand completed.");	      	  
	      	  
              
              
      	  }catch (CommandException ce) {
      		// Command failures are logged and swallowed, so a favorite may exist without titles
      		// and the caller never sees an error.
      		logger.message(100, METHOD_NAME, UtilMsgs.ERROR_COMPLETE_COMMAND, ce);	
          } catch (Exception e) {
              logger.message(100, METHOD_NAME, UtilMsgs.ERROR_RUNLEVEL_1, new Object[] {new Integer(runlevel)},e); // $NON-NLS-1$
          }           
          
      } catch (WpsException we) {
          throw we;
      } catch (Exception ex) {
          // Every other failure in the method ends here or in the inner catches; a WpsException,
          // such as a missing selection, goes on to the caller.
          logger.message(100,METHOD_NAME,UtilMsgs.ERROR_UNEXPECTED_EXCEPTION,ex); //$NON-NLS-1$
      }

	  if (tracing) logger.exit(110, METHOD_NAME);  

	}  
    
       
    /**
     * Returns the URL factory.
     * 
     * @return the URL accessor factory
     * @throws StateManagerException Inherits from the API.
     * @throws UnknownAccessorTypeException Inherits from the API.
     * @throws CannotInstantiateAccessorException Inherits from the API.
     */
    protected static URLAccessorFactory getURLFactory() throws StateManagerException, UnknownAccessorTypeException, CannotInstantiateAccessorException {
        final StateManager mgr = StateHelper.getStateManager();
        return (URLAccessorFactory) mgr.getAccessorFactory (URLAccessorFactory.class);
    }
    
    /**
     * Gets a selection accessor controller.
     * @param state The state holder controller to get the selection for.
     * @return A selection accessor controller for this state holder controller.
     * @throws UnknownAccessorTypeException
     * @throws CannotInstantiateAccessorException
     * @throws StateManagerException
     */
    protected static SelectionAccessorController getSelectionController(final StateHolderController state) throws UnknownAccessorTypeException, CannotInstantiateAccessorException, StateManagerException {
        final SelectionAccessorFactory fac = (SelectionAccessorFactory) StateHelper.getStateManager().getAccessorFactory (SelectionAccessorFactory.class);
        return fac.getSelectionController (state);
    }

    /**
     * Gets the SelectionAccessor for a request.
     * @param request The request to get the SelectionAccessor for.
     * @return The SelectionAccessor for the request.
     * @throws StateManagerException Exceptions returned by the State Manager.
     * @throws UnknownAccessorTypeException Unknown accessor
     * @throws CannotInstantiateAccessorException Cannot instantiate accessor
     * @throws StateNotInRequestException State not in request
     */
    protected static SelectionAccessor getSelectionAccessor (final HttpServletRequest request) throws StateManagerException, UnknownAccessorTypeException, CannotInstantiateAccessorException, StateNotInRequestException {
        final StateManager mgr = StateHelper.getStateManager();
        final StateAccessorFactory stateFac = (StateAccessorFactory) mgr.getAccessorFactory (StateAccessorFactory.class);
        final StateAccessor stateAcc = stateFac.getState ();
        final SelectionAccessorFactory selFac = (SelectionAccessorFactory) mgr.getAccessorFactory (SelectionAccessorFactory.class);
        SelectionAccessor selAcc = selFac.getSelection(stateAcc.getStateHolder(request));
        // The state accessor is released once the selection is taken, and only the selection
        // accessor is returned.
        stateAcc.dispose();
        return selAcc;
    }
}
