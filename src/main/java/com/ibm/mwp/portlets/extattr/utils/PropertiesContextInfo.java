package com.ibm.mwp.portlets.extattr.utils;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.portlets.extattr.ContentAttributeBean;
import com.ibm.mwp.util.aggregation.AggregatorConfig;
import com.ibm.wps.portlets.admin.AdminPortletUtils;
import com.ibm.wps.portlets.customizer.CustomizerConfig;

import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.PortletSession;
import org.apache.jetspeed.portlet.PortletURI;

/**
 * Helpers that read the properties context from the portlet session
 * and build the action URLs of the dialog buttons.
 */
public class PropertiesContextInfo {

    static final String copyright = "\n\n" +
    		"Licensed Materials - Property of Example Vendor \n\n" +
    		"5724-L24 \n\n" +
    		"(C) Copyright Example Vendor 2006, 2007 All Rights Reserved. \n\n" +
    		"US Government Users Restricted Rights - Use, duplication, or \n" +
    		"disclosure restricted by GSA ADP Schedule Contract with \n" +
    		"Example Vendor.\n\n";

    /** Logger */
    private static Logger logger = LogManager.getLogManager().getLogger(
            PropertiesContextInfo.class);

    public static final String ERROR_STAY = "error.stay";
    public static final String ACTION_NAV_TITLE_EDIT = "action.editnavtitle";
    public static final String ACTION_NAV_TITLE_DONE = "action.editnavtitle.done";
    public static final String ACTION_NAV_TITLE_CANCEL = "action.editnavtitle.cancel";

    /**
     *
     * @param request PortletRequest
     * @return String
     */
    public static String getContextNodeUniqueName( PortletRequest request ) {
        // getPortletSession(false) does not create a session. Every method here that dereferences
        // the result needs an existing session.
        PortletSession session   = request.getPortletSession( false );
        ContentAttributeBean bean = (ContentAttributeBean)session.getAttribute( CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
        // Like the other getters, a missing bean yields ""; a present bean may still return null.
        // It throws a NullPointerException when no session exists.
        if (bean != null) return bean.contextNode;
        else return "";
    }

    /**
    *
    * @param request PortletRequest
    * @return String
    */
   public static String getPageTitle( PortletRequest request ) {
       PortletSession session   = request.getPortletSession( false );
       ContentAttributeBean bean = (ContentAttributeBean)session.getAttribute( CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
       // A missing bean yields "", but a present bean may still return a null title.
       if(bean != null) return bean.title;
       else return "";
   }

    /**
     *
     * @param request PortletRequest
     * @return String
     */
    public static String getPropertiesStatusMessage( PortletRequest request ) {
        PortletSession session   = request.getPortletSession( false );
        // The status message stays in the session until removePropertiesStatusMessage is called.
        // Without that call, later renders show it again.
        String statusMsg = (String) session.getAttribute( "properties.status.message" );
        if (statusMsg != null) {
            return statusMsg;
        } else {
            return "";
        }
    }

    /**
     *
     * @param request PortletRequest
     */
    public static void removePropertiesStatusMessage( PortletRequest request ) {
        PortletSession session   = request.getPortletSession( false );
        session.removeAttribute( "properties.status.message" );
    }

    /**
     *  Return the launch type stored in the page attribute bean,
     *  or an empty string if none is set.
     *
     * @param request PortletRequest
     * @return String
     */
    public  static String getContextLaunchType( PortletRequest request ) {
        PortletSession session   = request.getPortletSession( false );
        ContentAttributeBean bean = (ContentAttributeBean)session.getAttribute( CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
        // A missing bean or a null launchType is mapped to "".
        if (bean == null || bean.launchType == null) {
            return "";
        } else {
            return bean.launchType;
        }
    }

    /**
     *  Return the properties status
     *
     * @param request PortletRequest
     * @return String
     */
    public static String getPropertiesStatus( PortletRequest request ) {
        PortletSession session   = request.getPortletSession( false );
        String status = (String)session.getAttribute( "properties.status" );
        if (null != status){
            return status;
        } else {
            return "";
        }
    }

    /**
     *  Remove the "properties.status" from session
     *
     * @param request PortletRequest
     */
    public static void removePropertiesStatus( PortletRequest request ) {
        PortletSession session = request.getPortletSession(false);
        // The existence check is not needed for removeAttribute. Dropping it would not change the
        // outcome.
        if(session.getAttribute("properties.status") != null){
            session.removeAttribute("properties.status");
        }
    }

    /**
     *  Remove ContentNodeBean from session
     *
     * @param request PortletRequest
     */
    public static void removeContentNodeBean( PortletRequest request ) {
        PortletSession session = request.getPortletSession(false);
        // This drops the bean that every getter in this class reads. After this call, the getters
        // return what they give for a missing bean.
        session.removeAttribute( CustomizerConfig.PAGE_ATTRIBUTE_BEAN );
    }
     /**
     * Return "checked" unless a content type is set that is not a composition.
     *
     * @param request PortletRequest
     * @return String
     */
    public static String checkEditPage(PortletRequest request) {
        String result = "checked";
        // A missing contentType counts as editable, so only a non-null value other than
        // "type.composition" clears the checkbox. The value comes from request data, not from the
        // session bean.
        if (request.getData().getAttribute("contentType") != null &&
                !((String) request.getData().
                        getAttribute("contentType")).equals("type.composition")) {
            result = "";
        }
        return result;
    }


    /**
     * Check if the contentType is internal URL
     *
     * @param request PortletRequest
     * @return boolean
     */
    public static boolean isInternalURL( PortletRequest request ) {
        PortletSession session   = request.getPortletSession( false );
        ContentAttributeBean bean = (ContentAttributeBean)session.getAttribute( CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
        if (bean != null ) {
            // The bean is null-checked but contentType is not. A bean whose contentType is null
            // throws a NullPointerException here rather than returning false.
            if (bean.contentType.equals("type.internal.url")) {
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    /**
     * Check if the contentType is external URL
     *
     * @param request PortletRequest
     * @return boolean
     */
    public static boolean isExternalURL( PortletRequest request ) {
        PortletSession session   = request.getPortletSession( false );
        ContentAttributeBean bean = (ContentAttributeBean)session.getAttribute( CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
        if (bean != null ) {
            // As in isInternalURL, a null contentType on an existing bean throws a
            // NullPointerException instead of returning false.
            if (bean.contentType.equals("type.url") ) {
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    /**
     * Get the current working node id, or an empty string.
     *
     * @param request PortletRequest
     * @return String
     */
    public static String getWorkingNodeId( PortletRequest request ) {
        PortletSession session   = request.getPortletSession( false );
        ContentAttributeBean bean = (ContentAttributeBean)session.getAttribute( CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
        String nodeId="";
        if (bean != null ) {
            // currNode may be unset even when the bean exists, in which case this returns "".
            if (bean.currNode != null){
                nodeId = bean.currNode;
            }
        }
        return nodeId;
    }

    /**
     * Get context node GUID.
     *
     * @param request PortletRequest
     * @return String
     */
    public static String getOriginContentNodeId( PortletRequest request ) {
        PortletSession session   = request.getPortletSession( false );
        ContentAttributeBean bean = (ContentAttributeBean)session.getAttribute( CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
        String nodeId="";
        if (bean != null && bean.contextNode != null) {
            nodeId = bean.contextNode;
        }else{
            // With no bean or no context node, this resolves the MY_PORTAL unique name instead of
            // returning "". Callers therefore always get a node id here.
            nodeId = AdminPortletUtils.getGuidStringFromUniqueName("MY_PORTAL");
        }
        return nodeId;
    }

    /**
     * Get target content node GUID.
     *
     * @param request PortletRequest
     * @return String
     */
    public static String getRedirectContentNodeId( PortletRequest request ) {
        PortletSession session   = request.getPortletSession( false );
        // This reads "properties.status" through the getter, so a missing attribute comes back as
        // "" rather than null. That lets the equals() calls below run without a null check.
        String status = PropertiesContextInfo.getPropertiesStatus(request);
        ContentAttributeBean bean = (ContentAttributeBean)session.getAttribute( CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
        String nodeId="";
        // All three of bean, launchType and contextNode must be present. If any is missing, the
        // redirect falls back to the MY_PORTAL node instead of the context node.
        if (bean != null && bean.launchType != null && bean.contextNode != null) {
            // Both branches require launchType "PTQ". Status "fl" redirects to the MY_PORTAL node
            // and "ss" to the CONTENT_LAYOUT node. Any other status, or another launch type,
            // redirects back to the context node.
            if (status.equals("fl") && bean.launchType.equals("PTQ")){
                nodeId = AdminPortletUtils.getGuidStringFromUniqueName("MY_PORTAL");
            }else if (bean.launchType.equals( "PTQ" ) && status.equals( "ss" )){
                nodeId = AdminPortletUtils.getGuidStringFromUniqueName("CONTENT_LAYOUT");
            }else{
                nodeId = bean.contextNode;
            }
        }else{
            nodeId = AdminPortletUtils.getGuidStringFromUniqueName("MY_PORTAL");
        }
        return nodeId;
    }

    /**
     * Check if redirect from favorite folder
     * @param request PortletRequest
     * @return boolean
     */
     public static boolean isFromOrganizeFavorite(PortletRequest request){
         PortletSession session   = request.getPortletSession( false );
         ContentAttributeBean bean = (ContentAttributeBean)session.getAttribute( CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
         // The unique name is resolved on every call and compared against the stored context node
         // GUID. A null contextNode is treated as not coming from the favorites folder.
         if ( bean != null && bean.contextNode != null && bean.contextNode.equals( AdminPortletUtils.getGuidStringFromUniqueName( "ORGANIZE_FAVORITES" ))) return true;
         return false;
     }

    /**
     * Get origin content node GUID.
     *
     * @param request PortletRequest
     * @return String
     */
    public static String getOriginalContentNodeId( PortletRequest request ) {
        PortletSession session   = request.getPortletSession( false );
        String status = PropertiesContextInfo.getPropertiesStatus(request);
        ContentAttributeBean bean = (ContentAttributeBean)session.getAttribute( CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
        String nodeId="";
        if (bean != null ) {
            // All three fields are required. If any is null, the method returns "" instead of
            // falling back to the context node.
            if (bean.launchType != null && bean.currNode != null && bean.contextNode != null){
                // Only launchType "PTQ" with status "ss" yields the current node. Every other
                // combination yields the context node, and a missing field yields "".
                if (bean.launchType.equals( "PTQ" ) && status.equals( "ss" )){
                    nodeId = bean.currNode;
                }else{
                    nodeId = bean.contextNode;
                }
            }
        }
        return nodeId;
    }

    /**
     * Manage Pages Table index.
     *
     * @param request PortletRequest
     * @return String
     */
    public static String getManagepagesTableIndex( PortletRequest request ) {
        PortletSession session   = request.getPortletSession( false );
        ContentAttributeBean bean = (ContentAttributeBean)session.getAttribute( CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
        String index = "";
        if (bean != null ){
            // This may return null when the bean exists but its tableindex is unset. Only a
            // missing bean gives "".
            index = bean.tableindex;
        }
        return index;
    }

    /**
     * Get the action type.
     *
     * @param request PortletRequest
     * @return String
     */
    public static String getActionType( PortletRequest request ) {
        PortletSession session   = request.getPortletSession( false );
        ContentAttributeBean bean = (ContentAttributeBean)session.getAttribute( CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
        String actionType = "";
        // A missing bean or a null launchType both yield "", so callers can compare the result
        // without a null check.
        if (bean != null && (bean.launchType != null) ){
            actionType = bean.launchType;
        }
        return actionType;
    }

    /**
     * Check if the action is create
     * @param request PortletRequest
     * @return boolean
     */
    public static boolean isActionCreate(PortletRequest request){
        boolean isCreate;
        PortletSession session   = request.getPortletSession( false );
        ContentAttributeBean cab = (ContentAttributeBean)session.getAttribute( CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
        if (cab == null || cab.launchType == null) isCreate = false;
        else {
            // Both "PTC" and "PTQ" count as create. A bean without a launchType is not create, as
            // getActionType treats it as "".
            if (cab.launchType.equals("PTC") || cab.launchType.equals("PTQ")){
                isCreate = true;
            }else{
                isCreate = false;
            }
        }
        return isCreate;
    }

    /**
     * Get "Done" button action url in rule display view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getRuledisplayDoneButtonUrl( PortletResponse response ) {
        PortletURI doneurl = response.createURI();
        doneurl.addAction( "ruledisplay.done" );
        StringBuffer sb = new StringBuffer();
        // The result is a javascript: pseudo-URL that calls the namespaced doSubmit function with
        // the action URI. For example, it produces javascript:<ns>doSubmit('<uri>').
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doSubmit"));
        sb.append("('");
        sb.append(doneurl.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "OK" button action url in rule display view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getRuledisplayOKButtonUrl( PortletResponse response ) {
        PortletURI okurl = response.createURI();
        okurl.addAction( "ruledisplay.ok" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        // The OK button goes through doValidateSubmit, while Done and Edit use plain doSubmit.
        sb.append(response.encodeNamespace("doValidateSubmit"));
        sb.append("('");
        sb.append(okurl.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Cancel" button action url in rule display view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getRuledisplayCancelButtonUrl( PortletResponse response ) {
        PortletURI cancelurl = response.createURI();
        cancelurl.addAction( "ruledisplay.cancel" );
        // Cancel returns the bare action URI, with no script wrapper. This lets it be used
        // directly as a link target.
        return cancelurl.toString();
    }

    /**
     * Get "Edit" button action url in rule display view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getRuledisplayEditButtonUrl( PortletResponse response ) {
        PortletURI url = response.createURI();
        url.addAction( "ruledisplay.edit" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Reset" button action url in rule display view
     *
     * @param response PortletResponse
     * @param confirmStr confirmation message
     * @return String
     */
    public static String getRuledisplayResetButtonUrl( PortletResponse response, String confirmStr ) {
        PortletURI url = response.createURI();
        url.addAction( "ruledisplay.reset" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        // The confirmation text is inserted between single quotes with its backslashes and single
        // quotes escaped, so a quote inside confirmStr stays in the script string.
        sb.append(response.encodeNamespace("doConfirmSubmit"));
        sb.append("('");
        sb.append(url.toString());
        // The second argument is the confirmation message, so the call reads as
        // doConfirmSubmit('<uri>', '<msg>' ).
        sb.append("', '");
        sb.append(confirmStr.replace("\\", "\\\\").replace("'", "\\'"));
        sb.append("' )");
        return sb.toString();
    }

    /**
     * Get "Next" button action url in editrequirements view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getEditRequirementsNextBtnUrl( PortletResponse response ) {
        PortletURI url = response.createURI();
        url.addAction( "editrequirements.next" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Cancel" button action url in editrequirements view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getEditRequirementsCancelBtnUrl( PortletResponse response ) {
        PortletURI url = response.createURI();
        url.addAction( "editrequirements.cancel" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Done" button action url in editmodel view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getEditmodelDoneBtnUrl( PortletResponse response ) {
        PortletURI url = response.createURI();
        url.addAction( "editmodel.done" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doValidateSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Cancel" button action url in editmodel view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getEditmodelCancelBtnUrl( PortletResponse response ) {
        PortletURI url = response.createURI();
        url.addAction( "editmodel.cancel" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Done" button action url in editmfr view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getEditmfrDoneBtnUrl( PortletResponse response ) {
        PortletURI url = response.createURI();
        url.addAction( "editmfr.done" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doValidateSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Back" button action url in editmfr view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getEditmfrBackBtnUrl( PortletResponse response ) {
        PortletURI url = response.createURI();
        url.addAction( "editmfr.back" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Cancel" button action url in editmfr view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getEditmfrCancelBtnUrl( PortletResponse response ) {
        PortletURI url = response.createURI();
        url.addAction( "editmfr.cancel" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Edit custom attribute" button action url in rule display view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getEditCustomAttrButtonUrl( PortletResponse response ) {
        PortletURI url = response.createURI();
        url.addAction( "ruledisplay.customattr" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     *
     * @param response PortletResponse
     * @param action action String
     * @return String
     */
    public static String getUrlForAction(PortletResponse response, String action)
    {
        PortletURI url = response.createURI();
        url.addAction( action );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     *
     * @param response PortletResponse
     * @param action String
     * @param script String
     * @return String
     */
    public static String getUrlForActionScript(PortletResponse response, String action, String script)
    {
        PortletURI url = response.createURI();
        url.addAction( action );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        // The script name is namespaced like the fixed names, so it must match a function emitted
        // with the same portlet namespace.
        sb.append(response.encodeNamespace(script));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Edit custom rule" button action url in editmfr view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getEditCustomRuleButtonUrl( PortletResponse response ) {
        PortletURI url = response.createURI();
        url.addAction( "editmfr.customrule" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Done" button action url in editcustomattr view
     *
     * @param response PortletResponse
     * @param method String
     * @return String
     */
    public static String getEditcustomAttrDoneBtnUrl( PortletResponse response,
            String method) {
        PortletURI url = response.createURI();
        url.addAction("editcustomattr.done");
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        // The caller chooses the submit function, so this button can validate or skip validation
        // depending on the view.
        sb.append(response.encodeNamespace(method));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Cancel" button action url in editcustomattr view
     *
     * @param response PortletResponse
     * @param method String
     * @return String
     */
    public static String getEditcustomAttrCancelBtnUrl( PortletResponse response,
            String method) {
        PortletURI url = response.createURI();
        url.addAction("editcustomattr.cancel");
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace(method));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Done" button action url in editcustomrule view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getEditcustomRuleDoneBtnUrl( PortletResponse response ) {
        PortletURI url = response.createURI();
        url.addAction( "editcustomrule.done" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doValidateSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Back" button action url in editcustomrule view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getEditcustomRuleBackBtnUrl( PortletResponse response ) {
        PortletURI url = response.createURI();
        url.addAction( "editcustomrule.back" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        // The Back button here validates before submitting, unlike the Back button in the editmfr
        // view.
        sb.append(response.encodeNamespace("doValidateSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Cancel" button action url in editcustomrule view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getEditcustomRuleCancelBtnUrl( PortletResponse response ) {
        PortletURI url = response.createURI();
        url.addAction( "editcustomrule.cancel" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Reload UI" button action url in config view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getReloadUIBtnUrl( PortletResponse response ) {
        PortletURI url = response.createURI();
        url.addAction( "config.reload" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Done" button action url in config view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getReloadUIDoneBtnUrl( PortletResponse response ) {
        // createReturnURI is used instead of createURI, so Done and Cancel in the config view
        // leave the portlet's current mode.
        PortletURI url = response.createReturnURI();
        url.addAction( "config.done" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Get "Cancel" button action url in config view
     *
     * @param response PortletResponse
     * @return String
     */
    public static String getReloadUICancelBtnUrl( PortletResponse response ){
        // This uses a return URI like the Done button, so cancelling also leaves the config mode.
        PortletURI url = response.createReturnURI();
        url.addAction( "config.cancel" );
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(response.encodeNamespace("doSubmit"));
        sb.append("('");
        sb.append(url.toString());
        sb.append("')");
        return sb.toString();
    }

    /**
     * Check if the default render mode is normal.
     *
     * @return boolean
     */
    public static boolean isDefaultRenderNormal(){
        // The level check avoids building the entry and exit log calls when that trace level is
        // off.
        if (logger.isLogging(111)) {
            logger.entry(111, "isDefaultRenderNormal");
        }

        boolean defaultRender = false;
        // This compares the aggregator's default mode to "normal" case-insensitively. A null mode
        // from getPrmDefaultMode would throw a NullPointerException here.
        if (AggregatorConfig.getPrmDefaultMode().equalsIgnoreCase("normal")){
            defaultRender = true;
        }

        if (logger.isLogging(111)) {
            logger.exit(111, "isDefaultRenderNormal",
                         "from default: "+defaultRender);
        }
        return defaultRender;
    }
}
