package com.ibm.mwp.portlets.extattr;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.MetaDataRepository;
import com.ibm.mwp.portlets.extattr.utils.PropertiesCommand;
import com.ibm.mwp.portlets.extattr.utils.UIBeanInfo;
import com.ibm.mwp.portlets.extattr.utils.VdbInfo;
import com.ibm.mwp.widget.taglib.WidgetUtil;
import com.ibm.portal.WpsException;
import com.ibm.portal.content.ContentNode;
import com.ibm.portal.ibmportlet.service.model.ContentModelProvider;
import com.ibm.portal.ibmportlet.service.model.MarkupListProvider;
import com.ibm.portal.puma.User;
import com.ibm.wps.command.portlets.PortletStub;
import com.ibm.wps.portlets.admin.AbstractAdminPortlet;
import com.ibm.wps.portlets.customizer.CustomizerConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.PortletSession;
import org.apache.jetspeed.portlet.PortletSettings;
import org.apache.jetspeed.portlet.UnavailableException;
import org.apache.jetspeed.portlet.event.ActionEvent;
import org.apache.jetspeed.portlet.event.ActionListener;
import org.apache.jetspeed.portlet.service.PortletServiceNotFoundException;
import org.apache.jetspeed.portlet.service.PortletServiceUnavailableException;

public class PropertiesPortlet extends AbstractAdminPortlet implements ActionListener {
    static final String copyright = "\n\nLicensed Materials - Property of Sample Vendor \n\n5724-L24 \n\n(C) Copyright Sample Vendor 2006, 2007 All Rights Reserved. \n\nUS Government Users Restricted Rights - Use, duplication, or \ndisclosure restricted by GSA ADP Schedule Contract with \nSample Vendor.\n\n"; //$NON-NLS-1$

    private static Logger logger = LogManager.getLogManager()
            .getLogger(PropertiesPortlet.class);

    private static final boolean DEV_DEBUG = false;

    PortletContext mContext;

    private ContentModelProvider provider = null;

    private MarkupListProvider markupProvider = null;

    public static Locale locale = Locale.getDefault();

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.jetspeed.portlet.Portlet#init(org.apache.jetspeed.portlet.PortletConfig)
     * 
     * extattr - init() looks up the content model and markup list services.
     */
    public void init(PortletConfig portletConfig) throws UnavailableException {
        super.init(portletConfig);

        mContext = portletConfig.getContext();

        // A lookup failure is only logged. The provider fields stay null and beans are created
        // without them.
        try {
            provider = (ContentModelProvider) mContext
                    .getService(ContentModelProvider.class);

            markupProvider = (MarkupListProvider) mContext
                    .getService(MarkupListProvider.class);
        }
        catch (PortletServiceUnavailableException e) {
            logger
                    .text(110, "init", "An Exception is caught.", e);
        }
        catch (PortletServiceNotFoundException e) {
            logger
                    .text(110, "init", "An Exception is caught.", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.wps.portlets.admin.AbstractAdminPortlet#initConcrete(org.apache.jetspeed.portlet.PortletSettings)
     * 
     * extattr - initConcrete sets the default locale and loads the UI metadata.
     */
    public void initConcrete(PortletSettings settings)
            throws UnavailableException {
        if (logger.isLogging(111))
            logger.entry(111, "initConcrete");

        super.initConcrete(settings);

        // The static locale is shared by all instances and is replaced each time a concrete
        // portlet is initialised.
        locale = settings.getDefaultLocale();

        //Load UI
        loadUI();

        if (logger.isLogging(111))
            logger.exit(111, "initConcrete");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.jetspeed.portlet.Portlet#destroy(org.apache.jetspeed.portlet.PortletConfig)
     */
    public void destroy(PortletConfig config) {
        super.destroy(config);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.wps.portlets.admin.AbstractAdminPortlet#destroyConcrete(org.apache.jetspeed.portlet.PortletSettings)
     */
    public void destroyConcrete(PortletSettings settings) {
        super.destroyConcrete(settings);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.jetspeed.portlet.Portlet#doView(org.apache.jetspeed.portlet.PortletRequest,
     *      org.apache.jetspeed.portlet.PortletResponse)
     * 
     * extattr - doView decides what JSP will be displayed for current state of product.
     */
    public void doView(PortletRequest request, PortletResponse response)
            throws PortletException, IOException {
        if (logger.isLogging(111))
            logger.entry(111, "doView"); //$NON-NLS-1$

        PortletSession session = request.getPortletSession(false);

        // If there isn't a ContentAttributeBean already in the session, create
        // one and store it there. Else, just return the one that's already in
        // the session.
        getContentAttributeBean(request, response);

        //default page
        String nextpage = "WEB-INF/extattr/html/ruledisplay.jsp";
        // default jsp in help mode
        session.setAttribute("helpPage", "ruledisplayHelp.jsp");

        // Check for editrules indicator
        String editrules = (String) (request.getAttribute("editrules"));
        // editrules comes from a request attribute rather than the session, so it only affects
        // this render. It also sets the flag that makes Cancel in editrequirements go back through
        // ruledisplay.cancel.
        if (editrules != null && editrules.equalsIgnoreCase("yes")) {
            nextpage = "WEB-INF/extattr/html/editrequirements.jsp";
            // default jsp in help mode
            session.setAttribute("helpPage", "editrequirementsHelp.jsp");
            request.removeAttribute("editrules");
            // indicate that Cancel must redirect to MMP
            session.setAttribute("Cancel_go_back_to_MMP", "yes");
        }

        // Each branch below consumes last_action by removing it, so a page reload after one view
        // falls back to the default page. Branches are checked in order and a later match would
        // override nextpage, but only one value of last_action can match.
        String lastaction = (String) session.getAttribute("last_action");

        // After a successful OK the help page attribute is removed, so doHelp shows the main page's
        // help unless a later action sets helpPage again.
        if (lastaction != null && lastaction.equals("ruledisplay.ok")) {
            session.removeAttribute("last_action");
            nextpage = "WEB-INF/extattr/html/statusPage.jsp";
            // remove help jsp page so default help jsp shows
            session.removeAttribute("helpPage");
            // remove flag to go back to MMP on Cancel
            session.removeAttribute("Cancel_go_back_to_MMP");
        }

        if (lastaction != null && lastaction.equals("ruledisplay.done")) {
            session.removeAttribute("last_action");
            nextpage = "WEB-INF/extattr/html/okredirectpage.jsp";
        }

        if (lastaction != null && lastaction.equals("ruledisplay.cancel")) {
            session.removeAttribute("last_action");
            nextpage = "WEB-INF/extattr/html/cancelredirectpage.jsp";
            // remove help jsp page so default help jsp shows
            session.removeAttribute("helpPage");
            // remove flag to go back to MMP on Cancel
            session.removeAttribute("Cancel_go_back_to_MMP");
        }

        if (lastaction != null && lastaction.equals("ruledisplay.edit")) {
            session.removeAttribute("last_action");
            // remove flag to go back to MMP on Cancel
            session.removeAttribute("Cancel_go_back_to_MMP");
            nextpage = "WEB-INF/extattr/html/editrequirements.jsp";
            // default jsp in help mode
            session.setAttribute("helpPage", "editrequirementsHelp.jsp");
        }

        if (lastaction != null && lastaction.equals("editrequirements.editmodels")) {
            session.removeAttribute("last_action");
            nextpage = "WEB-INF/extattr/html/editmodel.jsp";
            // default jsp in help mode
            session.setAttribute("helpPage", "editmodelHelp.jsp");
        }

        if (lastaction != null && lastaction.equals("editrequirements.editmfr")) {
            session.removeAttribute("last_action");
            nextpage = "WEB-INF/extattr/html/editmfr.jsp";
            // default jsp in help mode
            session.setAttribute("helpPage", "editmfrHelp.jsp");
        }

        if (lastaction != null && lastaction.equals("ruledisplay.customattr")) {
          session.removeAttribute("last_action");
          nextpage = "WEB-INF/extattr/html/editcustomattr.jsp";
          // default jsp in help mode
          session.setAttribute("helpPage", "editcustomattrHelp.jsp");
        }

        if (lastaction != null && lastaction.equals("action.editnavtitle")) {
          session.removeAttribute("last_action");
          nextpage = "WEB-INF/extattr/html/editnavtitle.jsp";
          // default jsp in help mode
          session.setAttribute("helpPage", "editnavtitleHelp.jsp");
        }

        if (lastaction != null && lastaction.equals("editmfr.customrule")) {
            session.removeAttribute("last_action");
            nextpage = "WEB-INF/extattr/html/editcustomrule.jsp";
            // default jsp in help mode
            session.setAttribute("helpPage", "editcustomruleHelp.jsp");
        }

        if (lastaction != null && lastaction.equals("config.reload")) {
            session.removeAttribute("last_action");
            nextpage = "WEB-INF/extattr/html/config.jsp";
            // default jsp in help mode
            session.setAttribute("helpPage", "configHelp.jsp");
        }

        // The MCS resource list is loaded on every view, just before the page is included, so the
        // JSP sees the list for this request.
        loadVolantisResourceList(request);

        getPortletConfig().getContext().include(nextpage, request, response);

        if (logger.isLogging(111))
            logger.exit(111, "doView");
    }

    private void loadVolantisResourceList(PortletRequest request) {
        // check if Volantis is installed
        try {
            // Only the class lookup is used to detect the MCS repository. Any exception from the
            // lookup or from loading the resource names clears the installed flag. Nothing here
            // sets the flag back to true.
            Class.forName("com.volantis.mcs.repository.RepositoryConnection");
            if (logger.isLogging(111)) {
                logger.text(111, "initConcrete", 
                        "can load MCS, MCS is installed on this system");
            }
            // load the list of resources
            VdbInfo.retrieveVolantisResourceNames(mContext, request);
        }
        catch (Exception e) {
            UIBeanInfo.isVolantisInstalled = false;
            if (logger.isLogging(111)) {
                logger.text(111,  "initConcrete", 
                        "MCS check :: Caught exception " + e);
                logger.text(111, "initConcrete", 
                        "can NOT load MCS, MCS is NOT installed on this system");
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.wps.portlets.admin.AbstractAdminPortlet#doConfigure(org.apache.jetspeed.portlet.PortletRequest,
     *      org.apache.jetspeed.portlet.PortletResponse)
     * 
     * extattr - shows the config.jsp page.
     */
    public void doConfigure(PortletRequest request, PortletResponse response)
            throws PortletException, IOException {
        if (logger.isLogging(111))
            logger.entry(111, "doConfigure");

        PortletSession session = request.getPortletSession(false);

        PortletContext context = getPortletConfig().getContext();

        String jspPath = "WEB-INF/extattr/html/config.jsp";

        session.setAttribute("helpPage", "configHelp.jsp");

        context.include(jspPath, request, response);

        if (logger.isLogging(111))
            logger.exit(111, "doConfigure");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.jetspeed.portlet.Portlet#doHelp(org.apache.jetspeed.portlet.PortletRequest,
     *      org.apache.jetspeed.portlet.PortletResponse)
     */
    public void doHelp(PortletRequest request, PortletResponse response)
            throws PortletException, IOException {
        // The help page name is whatever doView or doConfigure last stored in the session,
        // appended to this prefix; after OK or Cancel removed it, the main page's help shows.
        StringBuffer helpJspPath = new StringBuffer("WEB-INF/extattr/");
        PortletSession session = request.getPortletSession(false);
        String helpPage = (String) session.getAttribute("helpPage");
        helpJspPath.append(helpPage == null ? "ruledisplayHelp.jsp" : helpPage);

        getPortletConfig().getContext().include(helpJspPath.toString(),
                request, response);
    }

    //*********************************************************************************
    //********************** ACTION HANDLER *******************************************
    //*********************************************************************************
    /*
     * (non-Javadoc)
     * 
     * @see org.apache.jetspeed.portlet.event.ActionListener#actionPerformed(org.apache.jetspeed.portlet.event.ActionEvent)
     * 
     * extattr - actionHandler
     */
    public void actionPerformed(ActionEvent ae) {
        if (logger.isLogging(111))
            logger.entry(111, "actionPerformed", ae);

        String action = ae.getActionString();

        if (logger.isLogging(111))
            logger.text(111, "actionPerformed", action);

        PortletRequest request = ae.getRequest();
        PortletSession session = request.getPortletSession(false);

        // ruledisplay OK processing ********
        if (action.equals("ruledisplay.ok")) {
            //Note: this action has to remember to erase the last_action
            session.setAttribute("last_action", action);

            ContentAttributeBean cab = getContentAttributeBean(request);

            if (logger.isLogging(111))
                logger.text(111, "actionPerformed", cab.toString());

            cab.saveAttributes(request);

            // Validate Mandatory attibutes.
            boolean success = cab.validateAllRequiredAtts(request);

            // On failed validation last_action is removed, so doView falls back to the rule
            // display page instead of the status page. The bean keeps the saved attributes so the
            // form shows them again.
            if (!success) {
                session.removeAttribute("last_action");
                return;
            }

            // write ext attrs to node.
            // Modify the properties of content node.
            if (PropertiesCommand.modifyNode(request)) {
                if (logger.isLogging(111))
                    logger.text(111, "actionPerformed",
                            "Successfully stored metadata for node : "
                                    + cab.title);
                session.setAttribute("properties.status", "ss");
                // Set a status message and redirect to the view mode
                request.setAttribute("STATUS_MESSAGE",
                    new WpsException(PropertiesMessages.EDIT_EXT_ATTR_SUCCESS, new Object[]{ cab.title }));
            }
            else {
                if (logger.isLogging(111))
                    logger.text(111, "actionPerformed",
                            "Failed to edit a node : " + cab.title);
                session.setAttribute("properties.status", "fl");
                session.removeAttribute("last_action");
                
                cab
                        .setErrMsg(UIBeanInfo
                                .getMessageFromBundle(
                                        mContext,
                                        "nls.extattr",
                                        "error.backend",
                                        request.getLocale(),
                                        "System error occurred. Please try again or contact system administrator for help. (fallback)"));
            }

            session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN,
                    cab);
        }
        else if (action.equals("ruledisplay.cancel")) {
            //Note: this action has to remember to erase the last_action
            session.setAttribute("last_action", action);
            // Cancel and done only record last_action. doView then includes the matching redirect
            // page, and no bean state is saved.
            return;
        }
        // ** ruledisplay processing **** for "Edit Requirements" link ********
        // - Save Attributes from the form
        else if (action.equals("ruledisplay.edit")) {
            //Note: this action has to remember to erase the last_action
            session.setAttribute("last_action", action);

            ContentAttributeBean cab = getContentAttributeBean(request);
            cab.saveAttributes(request);
            session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);
        }
        else if (action.equals("ruledisplay.done")) {
            //Note: this action has to remember to erase the last_action
            session.setAttribute("last_action", action);

            return;
        }
        else if (action.equals("ruledisplay.reset")) {
            //Note: this action has to remember to erase the last_action 
            session.removeAttribute("last_action");

            ContentAttributeBean cab = getContentAttributeBean(request);
            //remove default_model user choices
            cab.removeAllAttributes(request);
            session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);
            return;
        }
        else if (action.equals("ruledisplay.customattr")) {
            //Note: this action has to remember to erase the last_action
            session.setAttribute("last_action", action);

            ContentAttributeBean cab = getContentAttributeBean(request);
            cab.saveAttributes(request);
            session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);
        }
        else if (action.equals("action.editnavtitle")) {
          //Note: this action has to remember to erase the last_action
          session.setAttribute("last_action", action);

          ContentAttributeBean cab = getContentAttributeBean(request);
          cab.saveAttributes(request);
          session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);
      }
        //Note: this action has to remember to erase the last_action
        else if (action.equals("editrequirements.next")) {
            ContentAttributeBean cab = getContentAttributeBean(request);
            if (request.getParameter("modelOption") != null
                    && request.getParameter("modelOption").equalsIgnoreCase(
                            "modelSpecific")) {
                session.setAttribute("last_action", 
                    "editrequirements.editmodels");
                //remember the model enumeration before clearing
                List models = new LinkedList();
                // The attribute name is decoded with WidgetUtil, while the clears below use the
                // dotted names directly.
                MetaData modelmd = cab.extAttrMetaData.getMetaData
                        (WidgetUtil.decode
                        ("ea_rule_default_model"));
                if (modelmd != null && modelmd.getEnumeration()!= null) {
                    models.addAll(modelmd.getEnumeration());
                }
                
                //first clear the defaults
                cab.extAttrMetaData.getMetaData("ea.rule.default").clearAllValues();
                
                cab.extAttrMetaData.getMetaData("ea.rule.custom").clearAllValues();
                
                //add back the enums
                if (models != null && models.size() > 0) {
                    Iterator itr = models.iterator();
                    while (itr.hasNext()) {
                        modelmd.addValue((String)itr.next());
                    }
                }
                cab.setDefaultGeneral(false);
            }
            else {
                // Any other modelOption, or no parameter at all, leads to the manufacturer page.
                // Only the model selection is cleared, and the rule set is marked general.
                session.setAttribute("last_action",
                        "editrequirements.editmfr");
                //clean user selections
                cab.extAttrMetaData.getMetaData
                        (WidgetUtil.decode
                        ("ea_rule_default_model")).clearAllValues();
                cab.setDefaultGeneral(true);
            }
            session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);
        }
        //Note: this action has to remember to erase the last_action
        else if (action.equals("editrequirements.cancel")) {
            // check if we need to go back to MMP 
            String back2mmp = (String) (session
                    .getAttribute("Cancel_go_back_to_MMP"));
            if (back2mmp != null && back2mmp.equalsIgnoreCase("yes")) {
                session.setAttribute("last_action", "ruledisplay.cancel");
                //remove flag to go back to MMP on Cancel
                session.removeAttribute("Cancel_go_back_to_MMP");
            }
            else {
                session.removeAttribute("last_action");
            }
        }
        //Note: this action has to remember to erase the last_action
        else if (action.equals("editmodel.done")) {
            session.removeAttribute("last_action");

            ContentAttributeBean cab = getContentAttributeBean(request);
            cab.saveAttributes(request);
            cab.performCheckForGeneralAndSpecific();
            session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);
        }
        else if (action.equals("editmodel.cancel")) {
            // Cancel from the model page goes back to editrequirements without saving the form,
            // but the general and specific check still runs on the current bean.
            session.setAttribute("last_action", "ruledisplay.edit");
            //ReProcess Selection
            ContentAttributeBean cab = getContentAttributeBean(request);
            cab.performCheckForGeneralAndSpecific();
        }
        //Note: this action has to remember to erase the last_action
        else if (action.equals("editmfr.done")) {
            ContentAttributeBean cab = getContentAttributeBean(request);
            cab.saveAttributes(request);
            session.removeAttribute("last_action");

            cab.performCheckForGeneralAndSpecific();
            
            session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);
            // Done and back drop the snapshot, so a later cancel cannot roll back edits that were
            // accepted here.
            if (session.getAttribute("cabmd_bkp") != null) {
                session.removeAttribute("cabmd_bkp");
            }
        }
        //user goes back to a more general level, 
        //all the selections by now have been saved
        else if (action.equals("editmfr.back")) {
            ContentAttributeBean cab = getContentAttributeBean(request);
            cab.saveAttributes(request);
            cab.performCheckForGeneralAndSpecific();
            session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);

            session.setAttribute("last_action", "ruledisplay.edit");
            if (session.getAttribute("cabmd_bkp") != null) {
                session.removeAttribute("cabmd_bkp");
            }
        }
        //Note: this action has to remember to erase the last_action
        //cancel editing general metadata
        //no save to be performed
        else if (action.equals("editmfr.cancel")) {
            if (session.getAttribute("cabmd_bkp") != null) {
                ContentAttributeBean cab = getContentAttributeBean(request);
                MetaData cabmd_bkp = (MetaData) session
                        .getAttribute("cabmd_bkp");
                // Cancel swaps the whole metadata object for the snapshot, dropping every edit
                // made since the custom-rule page was first opened. Without a snapshot, nothing is
                // restored and only last_action is cleared.
                cab.extAttrMetaData = cabmd_bkp;
                session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);
                session.removeAttribute("cabmd_bkp");
            }
            session.removeAttribute("last_action");
        }
        //Begin processing to edit custom rules for specific markup names
        //this part also sets up a snapshot of current state of request,
        //in case Cancel user cancels editing here
        else if (action.equals("editmfr.customrule")) {
            session.setAttribute("last_action", action);
            ContentAttributeBean cab = getContentAttributeBean(request);
            // The backup is taken only when none exists, so repeated custom-rule visits keep the
            // snapshot from before the first edit, and a later cancel restores that earliest state
            // rather than an intermediate one.
            if (session.getAttribute("cabmd_bkp") == null) {
                // A clone is stored rather than the live object, because saveAttributes below
                // changes the bean's metadata in place and would otherwise change the backup too.
                MetaData cabmd_bkp = (MetaData) cab.extAttrMetaData.clone();
                session.setAttribute("cabmd_bkp", cabmd_bkp);
            }
            cab.saveAttributes(request);
            cab.performCheckForGeneralAndSpecific();
            session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);
        }
        else if (action.equals("editcustomattr.done") || action.equals("action.editnavtitle.done")) {
          ContentAttributeBean cab = getContentAttributeBean(request);
          cab.saveAttributes(request);
          cab.performCheckForGeneralAndSpecific();
          session.removeAttribute("last_action");
          session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);
        }
        else if (action.equals("editcustomattr.cancel") || action.equals("action.editnavtitle.cancel")) {
          session.removeAttribute("last_action");
        }
        //Note: this action has to remember to erase the last_action
        // ** editcustomrule processing **** for "Done" link
        else if (action.equals("editcustomrule.done")) {
            ContentAttributeBean cab = getContentAttributeBean(request);
            cab.saveAttributes(request);
            session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);
            session.removeAttribute("last_action");
            if (session.getAttribute("cabmd_bkp") != null) {
                session.removeAttribute("cabmd_bkp");
            }
        }
        //user goes back to a more general level, 
        //all the selections by now have been saved
        else if (action.equals("editcustomrule.back")) {
            ContentAttributeBean cab = getContentAttributeBean(request);
            cab.saveAttributes(request);
            // Back keeps the snapshot, so cancelling later on the manufacturer page still restores
            // the state from before custom-rule editing.
            session.setAttribute("last_action", "editrequirements.editmfr");
            session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);
        }
        //Note: this action has to remember to erase the last_action
        //cancel editing custom metadata
        else if (action.equals("editcustomrule.cancel")) {
            if (session.getAttribute("cabmd_bkp") != null) {
                ContentAttributeBean cab = getContentAttributeBean(request);
                MetaData cabmd_bkp = (MetaData) session
                        .getAttribute("cabmd_bkp");
                //change the bean's metadata object
                cab.extAttrMetaData = cabmd_bkp;
                //restore the session attribute to this object
                session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);
                //remove the backup object
                session.removeAttribute("cabmd_bkp");
            }
            session.removeAttribute("last_action");
        }
        // ** Config processing *** (reload the UI)
        else if (action.equals("config.reload")) {
            //Note: this action has to remember to erase the last_action
            session.setAttribute("last_action", "config.reload");

            // Reloading rebuilds the descriptor and the UI flags, then reloads the bean's metadata
            // for the current node or portlet.
            loadUI(request);
        }
        else if (action.equals("config.done")) {
            ContentAttributeBean cab = getContentAttributeBean(request);
            // The config message is cleared on both done and cancel, so a reload result is shown
            // only once.
            cab.setConfigMsg("");
            //Note: this action has to remember to erase the last_action
            session.removeAttribute("last_action");
            session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);
        }
        else if (action.equals("config.cancel")) {
            ContentAttributeBean cab = getContentAttributeBean(request);
            cab.setConfigMsg("");
            //Note: this action has to remember to erase the last_action
            session.removeAttribute("last_action");
            session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, cab);
        }
    }

    //**********************************************************
    //******** Portlet concrete Methods ************************
    //**********************************************************

    /*
     * Load the UI from user dictionary and rule set
     */
    private boolean loadUI() {
        boolean fileNotFound = false;
        String methodName = "loadUI";

        MetaDataRepository mdr = MetaDataRepository.getInstance();

        try {
            mdr.loadDescriptor();
        }
        catch (FileNotFoundException fnfe) {
            logger.message(100, methodName,
                    PropertiesMessages.ATTR_DESC_FILE_NOT_FOUND, fnfe);
            fileNotFound = true;
        }
        MetaData mdt = mdr.getDescriptorTemplate();
        if (mdt == null) {
            return fileNotFound;
        }

        //Attributes
        // ** precheck all schema for custom / well-known attribute
        // this is for identifying what are the custom attributes
        List attrlist = mdt.getAllAttributeNames();
        //case: node
        //- iconResource
        if (attrlist.contains(WidgetUtil.decode("ea_attr_default_iconResource"))) {
            UIBeanInfo.setIsIconResourceOnUI(true);
        }
        else {
            UIBeanInfo.setIsIconResourceOnUI(false);
        }
        //- iconResource pda
        if (attrlist.contains(WidgetUtil.decode("ea_attr_default_iconResource_pda"))) {
            UIBeanInfo.setIconResourcePdaOnUI(true);
        }
        else {
            UIBeanInfo.setIconResourcePdaOnUI(false);
        }
        //- iconResource icon
        if (attrlist.contains(WidgetUtil.decode("ea_attr_default_iconResource_icon"))) {
            UIBeanInfo.setIconResourceIconOnUI(true);
        }
        else {
            UIBeanInfo.setIconResourceIconOnUI(false);
        }
        //- iconURL
        if (attrlist.contains(WidgetUtil.decode("ea_attr_default_iconURL"))) {
            UIBeanInfo.setIsIconUrlOnUI(true);
        }
        else {
            UIBeanInfo.setIsIconUrlOnUI(false);
        }
        //- iconURL pda
        if (attrlist.contains(WidgetUtil.decode("ea_attr_default_iconURL_pda"))) {
            UIBeanInfo.setIconUrlPdaOnUI(true);
        }
        else {
            UIBeanInfo.setIconUrlPdaOnUI(false);
        }
        //- iconURL icon
        if (attrlist.contains(WidgetUtil.decode("ea_attr_default_iconURL_icon"))) {
            UIBeanInfo.setIconUrlIconOnUI(true);
        }
        else {
            UIBeanInfo.setIconUrlIconOnUI(false);
        }
        //- altTitle
        if (attrlist.contains(WidgetUtil.decode("ea_attr_default_altTitle_default"))) {
            UIBeanInfo.setIsAltTitleOnUI(true);
        }
        else {
            UIBeanInfo.setIsAltTitleOnUI(false);
        }
        //portlet
        //- renderMode
        if (attrlist.contains(WidgetUtil.decode("ea_attr_default_renderMode"))) {
            UIBeanInfo.setRenderModeOnUI(true);
        }
        else {
            UIBeanInfo.setRenderModeOnUI(false);
        }
        //- navTitle
        if (attrlist.contains(WidgetUtil.decode("ea_attr_default_navTitle_default"))) {
            UIBeanInfo.setNavTitleOnUI(true);
        }
        else {
            UIBeanInfo.setNavTitleOnUI(false);
        }
        //rules
        // precheck ea schema for image capability
        if (attrlist.contains(WidgetUtil.decode("ea_rule_default_imageCapable"))) {
            UIBeanInfo.setIsImageCapableOnUI(true);
        }
        else {
            UIBeanInfo.setIsImageCapableOnUI(false);
        }
        // precheck ea schema for color capability
        if (attrlist.contains(WidgetUtil.decode("ea_rule_default_colorCapable"))) {
            UIBeanInfo.setIsColorCapableOnUI(true);
        }
        else {
            UIBeanInfo.setIsColorCapableOnUI(false);
        }
        // precheck ea schema for sound capability
        if (attrlist.contains(WidgetUtil.decode("ea_rule_default_soundOutputCapable"))) {
            UIBeanInfo.setIsSoundCapableOnUI(true);
        }
        else {
            UIBeanInfo.setIsSoundCapableOnUI(false);
        }
        // precheck ea schema for device class
        if (attrlist.contains(WidgetUtil.decode("ea_rule_default_deviceClass"))) {
            UIBeanInfo.setIsDeviceClassOnUI(true);
        }
        else {
            UIBeanInfo.setIsDeviceClassOnUI(false);
        }
        //respecting unknown attributes or rules... 
        if (mdt.getMetaData("ea.attr.custom") != null 
                && mdt.getMetaData("ea.attr.custom").getChildren() != null) {
            UIBeanInfo.setIsCustomAttrOnUI(true);
        }
        else {
            UIBeanInfo.setIsCustomAttrOnUI(false);
        }
        
        if (mdt.getMetaData("ea.rule.custom") != null 
                && mdt.getMetaData("ea.rule.custom").getChildren() != null) {
            UIBeanInfo.setIsCustomRuleOnUI(true);
        }
        else {
            UIBeanInfo.setIsCustomRuleOnUI(false);
        }
        
        return fileNotFound;
    }

    /**
     * Reloads the UI flags and then replaces the bean's metadata with fresh data: portlet metadata
     * for the requesting user when a portlet is being edited, node metadata otherwise. Any
     * exception keeps the old metadata and stores a failure status and config message.
     */
    private void loadUI(PortletRequest request) {

        boolean fileNotFound = loadUI();

        ContentAttributeBean cab = getContentAttributeBean(request);
        MetaDataRepository mdr = MetaDataRepository.getInstance();

        try {

            if (cab.isEditPortlet()) {
                PortletStub aStub = cab.getPortletStub(request);

                User currentuser = (User) request
                        .getAttribute("com.ibm.portal.puma.request-user");

                cab.extAttrMetaData = mdr
                        .getPortletMetaData(aStub, currentuser, false);
            }
            else {
                ContentNode cNode = cab.getContentNode(request, null);
                cab.extAttrMetaData = mdr.getNodeMetaData(cNode, false);
            }

            WpsException statusMsg;
            if (!fileNotFound) {
                statusMsg = new WpsException(PropertiesMessages.UI_RELOAD_SUCCESS);
                cab
                        .setConfigMsg(UIBeanInfo
                                .getMessageFromBundle(
                                        mContext,
                                        "nls.extattr",
                                        "info.reloaduisuccess",
                                        request.getLocale(),
                                        "UI reload successfully. (fallback)"));
                if (logger.isLogging(111))
                    logger.text(111, "loadUI", "Successfully reloaded user interface");
            }
            else {
                statusMsg = new WpsException(PropertiesMessages.ATTR_DESC_FILE_NOT_FOUND);
            }
            request.setAttribute("STATUS_MESSAGE",
                statusMsg);
        }
        catch (Exception e) {
            cab
                    .setConfigMsg(UIBeanInfo
                            .getMessageFromBundle(
                                    mContext,
                                    "nls.extattr",
                                    "info.reloaduifailed",
                                    request.getLocale(), 
                                    "UI reload failed, check log. (fallback)"));
            WpsException statusMsg = new WpsException(PropertiesMessages.UI_RELOAD_FAILED);
            // The cause is attached so the logged and displayed status keep the original
            // exception.
            statusMsg.initCause(e);
            request.setAttribute("STATUS_MESSAGE",
                statusMsg);
            logger.message(100, "loadUI",
                    PropertiesMessages.UI_RELOAD_FAILED, e);
        }
    }

    /**
     * Returns the session's ContentAttributeBean, creating it if missing.
     */
    private ContentAttributeBean getContentAttributeBean(PortletRequest request) {
        return getContentAttributeBean(request, null);
    }

    /**
     * Returns the session's ContentAttributeBean, creating and storing it if
     * missing, and restoring the service providers otherwise.
     */
    private ContentAttributeBean getContentAttributeBean(
            PortletRequest request, PortletResponse response) {
        PortletSession session = request.getPortletSession(false);
        ContentAttributeBean bean = (ContentAttributeBean) session
                .getAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
        if (bean == null) {
            bean = new ContentAttributeBean();

            // set provider using services
            bean.setProvider(provider);
            bean.setMarkupListProvider(markupProvider);

            bean.setupAttributes(request, response);
            session.setAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN, bean);
        }
        else {
            if (bean.getProvider() == null)
                bean.setProvider(this.provider);
            if (bean.getMarkupListProvider() == null)
                bean.setMarkupListProvider(this.markupProvider);
            
            // An empty or null title is replaced by a placeholder so the status and log messages
            // that use cab.title have text.
            if (bean.title == null || bean.title.length() < 1) {
                bean.title = "nullTitle";
                if (logger.isLogging(111))
                    logger.text(111, "getContentAttributeBean",
                            "can not get title for node");
            }
        }
        return bean;
    }

}
