package com.ibm.mwp.portlets.extattr.utils;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.MetaDataRepository;
import com.ibm.mwp.portlets.extattr.ContentAttributeBean;
import com.ibm.mwp.portlets.extattr.PropertiesMessages;
import com.ibm.portal.WpsException;
import com.ibm.portal.content.ContentModel;
import com.ibm.portal.puma.User;
import com.ibm.wps.command.portlets.PortletStub;
import com.ibm.wps.model.ModelUtil;
import com.ibm.wps.model.factory.ModelContext;
import com.ibm.wps.portlets.customizer.CustomizerConfig;
import com.ibm.wps.portlets.customizer.utils.ContextInfo;

import java.util.ResourceBundle;

import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletSession;

/**
 * Handles modifying the extended attributes of navigation nodes and portlets.
 */
public class PropertiesCommand {

  static final String copyright = "\n\nLicensed Materials - Property of Sample Vendor \n\n5724-L24 \n\n(C) Copyright Sample Vendor 2006, 2007 All Rights Reserved. \n\nUS Government Users Restricted Rights - Use, duplication, or \ndisclosure restricted by GSA ADP Schedule Contract with \nSample Vendor.\n\n"; //$NON-NLS-1$

  private static final boolean DEV_DEBUG = false;

  private static Logger logger = LogManager.getLogManager().getLogger(PropertiesCommand.class);

  /**
   * Processes the essential tasks associated with modifying an element.
   * 
   * @param request
   *          Used to get the session attributes needed to do this operation.
   * @return <code>true</code> if everything completed successfully.
   *         <code>false</code> if there was a (fatal) failure.
   */
  public static boolean modifyNode(PortletRequest request) {
    if (logger.isLogging(111)) {
      logger.entry(111, "modifyNode", request); //$NON-NLS-1$
    }
    boolean isOk = false;

    PortletSession session = request.getPortletSession(false);
    ContentAttributeBean cab = (ContentAttributeBean) session.getAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
    // A missing bean gives false, as in the methods called below.
    if (cab == null) {
      return false;
    }
    cab.getProvider();

    // An empty or missing title is replaced with a localized default before either branch runs, so
    // later status messages and log lines always have a title to show.
    if (cab.title == null || cab.title.length() == 0) {
      cab.title = ResourceBundle.getBundle("nls.extattr", request.getLocale()).getString("properties.title.derived"); //$NON-NLS-1$ //$NON-NLS-2$
      if (logger.isLogging(111)) {
        logger.text(111, "modifyNode", "node title is null"); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
    if (cab.isEditPortlet()) {
      if (logger.isLogging(111)) {
        logger.text(111, "modifyNode", "Modify a portlet node " + cab.title); //$NON-NLS-1$ //$NON-NLS-2$
      }
      isOk = modifyPortletNode(request);
    } else {
      if (logger.isLogging(111)) {
        logger.text(111, "modifyNode", "Modify a navigation node " + cab.title); //$NON-NLS-1$ //$NON-NLS-2$
      }
      isOk = modifyNavigationNode(request);
    }

    if (logger.isLogging(111)) {
      logger.exit(111, "modifyNode", isOk); //$NON-NLS-1$
    }
    return isOk;
  }

  /**
   * Processes the tasks associated with modifying a portlet instance.
   * 
   * @param request
   *          Used to get the session attributes needed to do this operation.
   * @return <code>true</code> if everything completed successfully.
   *         <code>false</code> if there was a (fatal) failure.
   */
  public static boolean modifyPortletNode(PortletRequest request) {
    // The session is fetched without creation, so this assumes an existing session; the null check
    // below covers only a missing bean, not a missing session.
    PortletSession session = request.getPortletSession(false);
    ContentAttributeBean cab = (ContentAttributeBean) session.getAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
    if (cab == null) {
      if (logger.isLogging(111)) {
        // The message is written at level 110 but guarded by the level 111 check, so it appears
        // only when 111 tracing is enabled.
        logger.text(110, "modifyPortletNode", "ContentAttributeBean NOT found !!!"); //$NON-NLS-1$ //$NON-NLS-2$
        logger.exit(111, "modifyPortletNode", false); //$NON-NLS-1$
      }
      return false;
    }
    MetaData extattrs = cab.getExtAttrMetaData();
    // Preload is switched off only when all three hold: editing a portlet, the preload notice is
    // enabled and the portlet renders normally.
    if (cab.isEditPortlet() && cab.hasEnabledPreloadNotice() && cab.isRenderNormal()) {
      disablePreloadForRenderNormal(extattrs);
    }
    MetaDataRepository mdr = MetaDataRepository.getInstance();
    try {
      User user = (User) request.getAttribute("com.ibm.portal.puma.request-user"); //$NON-NLS-1$
      PortletStub portletStub = cab.getPortletStub(request);
      mdr.savePortletMetaData(extattrs, portletStub, user);
      if (logger.isLogging(111)) {
        logger.text(111, "modifyPortletNode", "saved Portlet metadata for portlet node " + cab.title); //$NON-NLS-1$ //$NON-NLS-2$
      }
    } catch (Exception ex) {
      logger.text(110, "modifyPortletNode", //$NON-NLS-1$
          "Exception Caught while trying to store portlet metadata" + ex); //$NON-NLS-1$
      return false;
    }
    return true;
  }

  /**
   * Disable preload attribute for that portlet entity if in renderNormal mode.
   * 
   * @param extattrs
   *          metadata pointer
   */
  private static void disablePreloadForRenderNormal(MetaData extattrs) {
    if (logger.isLogging(111)) {
      logger.entry(111, "disablePreloadForRenderNormal"); //$NON-NLS-1$
    }
    boolean success = false;
    // A missing attribute is not an error; the metadata is left unchanged and the exit trace
    // records false.
    MetaData attrMD = extattrs.getMetaData("ea.rule.preloadNotice.default.enable"); //$NON-NLS-1$
    if (attrMD != null) {
      attrMD.setBooleanLiteral(false);
      success = true;
    }

    if (logger.isLogging(111)) {
      logger.exit(111, "disablePreloadForRenderNormal", success); //$NON-NLS-1$
    }

  }

  /**
   * Processes the tasks associated with modifying a navigation node.
   * 
   * @param request
   *          Used to get the session attributes needed to do this operation.
   * @return <code>true</code> if everything completed successfully.
   *         <code>false</code> if there was a (fatal) failure.
   */
  public static boolean modifyNavigationNode(PortletRequest request) {
    if (logger.isLogging(111)) {
      logger.entry(111, "modifyNavigationNode", request); //$NON-NLS-1$
    }
    PortletSession session = request.getPortletSession(false);
    ContentAttributeBean cab = (ContentAttributeBean) session.getAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
    if (cab == null) {
      if (logger.isLogging(111)) {
        logger.text(110, "modifyNavigationNode", "ContentAttributeBean NOT found !!!"); //$NON-NLS-1$ //$NON-NLS-2$
        logger.exit(111, "modifyNavigationNode", false); //$NON-NLS-1$
      }
      return false;
    }
    MetaDataRepository mdr = MetaDataRepository.getInstance();
    try {
      if (cab.currNode == null) {
        // The status is set both as a session key and as a request-scoped WpsException, presumably
        // read by different views; both must stay in step on every failure path.
        session.setAttribute("properties.status.message", "properties.no.current.node"); //$NON-NLS-1$ //$NON-NLS-2$
        if (logger.isLogging(111)) {
          logger.text(111, "modifyNavigationNode", "current node is null."); //$NON-NLS-1$//$NON-NLS-2$
        }
        WpsException statusMsg = new WpsException(PropertiesMessages.CURRENT_NODE_NULL);
        request.setAttribute("STATUS_MESSAGE", statusMsg); //$NON-NLS-1$
        return false;
      } else {
        cab.getProvider();
        ModelUtil msrv = ModelUtil.from(request);
        ContentModel cmodel = msrv.getContentModel();
        // A node id can outlive its node, so the id is resolved against the current content model
        // before saving; an unknown id is reported the same way as a missing one.
        if (cmodel.getLocator().findByID(ContextInfo.getObjectIDFromString(cab.currNode)) == null) {
          session.setAttribute("properties.status.message", "properties.no.current.node"); //$NON-NLS-1$ //$NON-NLS-2$
          if (logger.isLogging(111)) {
            logger.text(111, "modifyNavigationNode", "current node does not exist."); //$NON-NLS-1$//$NON-NLS-2$
          }
          WpsException statusMsg = new WpsException(PropertiesMessages.CURRENT_NODE_NULL);
          request.setAttribute("STATUS_MESSAGE", statusMsg); //$NON-NLS-1$
          return false;
        } else {
          if (logger.isLogging(111)) {
            logger.text(111, "modifyNavigationNode", "modify navigation node " + cab.currNode); //$NON-NLS-1$//$NON-NLS-2$
          }

          User user = (User) request.getAttribute("com.ibm.portal.puma.request-user"); //$NON-NLS-1$
          ModelUtil model = ModelUtil.from(request);
          ModelContext modelContext = model.getModelContext();
          MetaData extattrs = cab.getExtAttrMetaData();

          // Any exception from the model lookup or this save is caught below and turned into a
          // CANT_EDIT status naming the title, with the original exception kept as the cause.
          mdr.saveNodeMetaData(extattrs, cab.getContentNode(request, null), modelContext, user);
        }
      }
    } catch (Exception cfe) {
      WpsException statusMsg = new WpsException(PropertiesMessages.CANT_EDIT_1, new Object[] { cab.title });
      statusMsg.initCause(cfe);
      request.setAttribute("STATUS_MESSAGE", statusMsg); //$NON-NLS-1$
      if (logger.isLogging(111)) {
        logger.text(111, "modifyNavigationNode", "CommandException is caught.", cfe); //$NON-NLS-1$//$NON-NLS-2$
      }
      if (logger.isLogging(111)) {
        logger.exit(111, "modifyNavigationNode", false); //$NON-NLS-1$
      }
      return false;
    }
    // The success message is carried in a WpsException too, because the STATUS_MESSAGE attribute
    // always holds that type for both outcomes.
    WpsException statusMsg = new WpsException(PropertiesMessages.EDIT_SUCCESS_1, new Object[] { cab.title });
    request.setAttribute("STATUS_MESSAGE", statusMsg); //$NON-NLS-1$
    if (logger.isLogging(111)) {
      logger.text(111, "modifyNavigationNode", "Successfully saved metadata for node " + cab.title); //$NON-NLS-1$//$NON-NLS-2$
      logger.exit(111, "modifyNavigationNode", true); //$NON-NLS-1$
    }
    return true;
  }
}
