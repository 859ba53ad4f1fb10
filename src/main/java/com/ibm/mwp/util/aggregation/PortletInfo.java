/*
 * Gathers what a page needs to draw one portlet and its window controls. The PageContext
 * constructor finds the current layout node in the request and treats it as a portlet window. From
 * the window it derives, in order, the serialized window id, the state holder, the portlet
 * accessor, the portlet mode, the definition's metadata, the hide-minimize flag and the render
 * mode; each later step reads a field an earlier step set. The second constructor only holds a
 * title and link URL, and the QueryURL fields are filled through setters by the caller.
 */
package com.ibm.mwp.util.aggregation;

import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.MetaDataRepository;
import com.ibm.mwp.util.ObjectIDHelper;
import com.ibm.portal.ObjectID;
import com.ibm.portal.content.LayoutControl;
import com.ibm.portal.puma.User;
import com.ibm.portal.state.StateHolder;
import com.ibm.portal.state.StateManager;
import com.ibm.portal.state.accessors.StateAccessor;
import com.ibm.portal.state.accessors.StateAccessorFactory;
import com.ibm.portal.state.accessors.portlet.PortletAccessor;
import com.ibm.portal.state.accessors.portlet.PortletAccessorFactory;
import com.ibm.wps.model.CompositionNodeHelper;
import com.ibm.wps.pe.om.definition.PortletDefinition;
import com.ibm.wps.pe.om.entity.PortletEntity;
import com.ibm.wps.pe.om.window.PortletWindow;
import com.ibm.wps.state.utils.StateHelper;

import javax.portlet.PortletMode;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * This class contains information for each portlet on a page.
**/

public class PortletInfo
{
   // -------- Copyright Statement --------
   private static final long serialVersionUID = 1L;
   private static final String COPYRIGHT =  
      "\n\n(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved.\n\n";
   // -------------------------------------

   protected String title = null; // the portlet title
   protected String oid = null;
   protected boolean hideMinimize = false;
   /**
    * Default kept when the render-mode step is never reached, for example when an earlier step
    * throws inside the constructor.
    */
   protected String renderMode = "maximized";
   protected MetaData metaData = null;
   protected StateHolder stateHolder = null;
   protected PortletAccessor portletAccessor = null;
   protected PortletMode portletMode = null;
   
   protected QueryURL url = null; // url to render the portlet
   protected QueryURL closeURL = null; // url to close the portlet
   protected QueryURL backURL = null; // url to return to the previous page after minimizing/maxmizing a portlet
   protected QueryURL configureURL = null; // url to switch in to configure mode
   protected QueryURL editURL = null; // url to switch into edit mode


   /**
    * Any exception in the chain below is printed and swallowed, so the object is still built:
    * fields set before the failing step keep their values and later ones stay at their initial
    * values. For example, a request without a "navHelper" attribute makes setRenderMode throw,
    * leaving renderMode at "maximized".
    */
   public PortletInfo(PageContext pageContext)
   {
       HttpServletRequest request = 
           (HttpServletRequest) pageContext.getRequest();
       
       NavigationHelper navHelper =
           (NavigationHelper)  request.getAttribute("navHelper");

       User user = 
           (User) request.getAttribute("com.ibm.portal.puma.request-user");

       ObjectID pDescriptorOID = null;
       ObjectID pNavOID = null;

       try
       {
               // Get the ID of the content node corresponding to the requested
              // portlet instance.
              LayoutControl lc = (LayoutControl)CompositionNodeHelper.getCurrentNode(
                    pageContext.getRequest());
              // The cast assumes the current node is a portlet window; if it is not, the
              // ClassCastException is caught below and no field is set.
              PortletWindow pw  = (PortletWindow)lc;
              PortletEntity pe  = (PortletEntity)pw.getPortletEntity();
              PortletDefinition pd = (PortletDefinition)pe.getPortletDefinition();       
                          
               // The window id addresses this placement of the portlet and feeds the serialized
               // OID and the accessor; the definition id is read but not used afterwards.
               pNavOID = pw.getId();
               pDescriptorOID = pd.getId();
               
              setOID(ObjectIDHelper.getSerializedID(pNavOID));
              // Must run before setPortletAccessor, which reads the state holder field through
              // getStateHolder().
              setStateHolder(pageContext);
              setPortletAccessor(pageContext, pNavOID);
              setPortletMode(getPortletAccessor());
              setMetaData(pd);
              // Both calls read the metadata field just set; if no metadata was found, they throw
              // and the exception is caught by the constructor.
              setHideMinimize(getMetaData());
              setRenderMode(navHelper, getMetaData());
          
          } 
          catch (Exception exc)
          {
            exc.printStackTrace();
            System.out.println("Control.jsp - exception trying to find OID for portlet");
          }

   }

   /**
    * Takes the state holder for the current request from the state accessor and keeps it in the
    * field; the accessor itself is disposed right after, while the holder stays in use.
    */
   private void setStateHolder(PageContext pageContext) throws Exception
   {
      // get an instance of the state utility
      StateManager stateManager = StateHelper.getStateManager();
      StateAccessorFactory stateFactory = 
         (StateAccessorFactory)stateManager.getAccessorFactory(StateAccessorFactory.class);
      StateAccessor stateAcc = stateFactory.getState();
      
      // create a state holder to hold all the state objects
      stateHolder = 
         stateAcc.getStateHolder((HttpServletRequest)pageContext.getRequest());
         
      stateAcc.dispose();   
   }
   
   /**
    * The local variable hides the field but reads the same value, so it is null when
    * setStateHolder has not run.
    */
   private void setPortletAccessor(PageContext pageContext, ObjectID portletOID) throws Exception
   {
      // create the portlet manager from its factory class
      StateManager stateManager = StateHelper.getStateManager();   
      StateHolder stateHolder = getStateHolder();
      
      PortletAccessorFactory portletFactory =
         (PortletAccessorFactory)stateManager.
            getAccessorFactory(PortletAccessorFactory.class);

      this.portletAccessor = 
         (PortletAccessor)portletFactory.getPortlet(portletOID, stateHolder);      
      
   }
    
   private void setPortletMode(PortletAccessor portletAccessor) throws Exception
   {
      portletMode = portletAccessor.getPortletMode();    
   }
   
   private void setMetaData(PortletDefinition portletDef) throws Exception
   {
      // get the meta data   
      MetaDataRepository repository = MetaDataRepository.getInstance();
      metaData = repository.getPortletMetaData(portletDef);
   }
   
   /**
    * The flag changes only when the attribute exists; otherwise it keeps its false default.
    */
   private void setHideMinimize(MetaData rootMetaData)
   {
      // look up the hideMinimize attribute
      MetaData tempMetaData = rootMetaData.getMetaData("ea.attr.hidePageControls.hideMinimize");
      if (null != tempMetaData) {
         hideMinimize = tempMetaData.getBooleanLiteral();
      }

   }
   
   /**
    * The login page always renders as "normal". Elsewhere the definition's
    * "ea.attr.default.renderMode" literal wins, and the aggregator's configured default applies
    * only when that attribute is absent.
    */
   private void setRenderMode(NavigationHelper navHelper, MetaData rootMetaData)
   {
       // if on the login page, set the render mode to normal
       if( navHelper.isLoginPageSelected() )
       {
           renderMode = "normal";
       }
       else
       {
           // look up the default render mode attribute
         MetaData renderModeMetaData = rootMetaData.getMetaData("ea.attr.default.renderMode");
         if (renderModeMetaData != null) {
            renderMode = renderModeMetaData.getLiteral();
         }
         else {
           renderMode = AggregatorConfig.getPrmDefaultMode();
         }
       }
   }
   
   public String getRenderMode()
   {
      return renderMode;
   }
    
    
   public PortletInfo(String title, QueryURL url)
   {
      this.title = title;
      this.url = url;
   }
   
   public void setTitle(String title)
   {
      this.title = title;
   }
   
   public String getTitle()
   {
      return title;
   }

   public void setURL(QueryURL url)
   {
      this.url = url;
   }
   
   public QueryURL getURL()
   {
      return url;
   }
   
   /**
    * An accessKey of -1 leaves out the accesskey attribute. For example, key 3, a URL that renders
    * as "/p" and the title "Home" give <a accesskey="3" href="/p">Home</a>. Concatenating url
    * calls QueryURL.toString(), which for an engine URL marks it as rendered, so later parameter
    * changes on it throw. The title and URL are inserted as they are.
    */
   public String generateLink(int accessKey)
   {
      StringBuffer link = new StringBuffer("<a ");
      if (accessKey != -1)
         link.append("accesskey=\"" + accessKey + "\" ");
        
      link.append("href=\"" + url + "\">");
      link.append(title + "</a>");

      return link.toString();
   }

   public MetaData getMetaData() {
      return metaData;
   }

   public void setMetaData(MetaData metaData) {
      this.metaData = metaData;
   }

   public String getOID() {
      return oid;
   }

   public void setOID(String oid) {
      this.oid = oid;
   }

   public PortletAccessor getPortletAccessor() {
      return portletAccessor;
   }

   public PortletMode getPortletMode() {
      return portletMode;
   }

   public boolean isHideMinimize() {
      return hideMinimize;
   }

   public StateHolder getStateHolder() {
      return stateHolder;
   }
   
   public QueryURL getBackURL() {
      return backURL;
   }

   public QueryURL getCloseURL() {
      return closeURL;
   }

   public QueryURL getConfigureURL() {
      return configureURL;
   }

   public QueryURL getEditURL() {
      return editURL;
   }

   public void setBackURL(QueryURL url)
   {
      this.backURL = url;
   }
   
   public void setCloseURL(QueryURL url)
   {
      this.closeURL = url;
   }

   public void setConfigureURL(QueryURL url)
   {
      this.configureURL = url;
   }

   public void setEditURL(QueryURL url)
   {
      this.editURL = url;
   }

}
