/*
 * Decides, for each use of the tag, whether to show a preload notice in place of the tag's body or
 * of an external URL, or else to let the body through or forward to that URL. doStartTag reads the
 * request's metadata, or the metadata of the content URL node named by mwp.pln.oid. It then
 * resolves the enable flag and the preload notice rule against per-user data and keeps the outcome
 * in fields. doEndTag reads those fields and either includes the button template, with back and
 * target URLs set as request attributes, and records the display time, or writes the body, or
 * returns SKIP_PAGE after a forward. The two methods share this state, so doEndTag depends on
 * doStartTag having run first on the same instance.
 */
package com.ibm.mwp.tags.xdime;

import com.ibm.mwp.db.user.MWPplnDB;
import com.ibm.mwp.db.user.PreloadNoticeUserData;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.MetaDataRepository;
import com.ibm.mwp.metadata.rule.IRuleResolver;
import com.ibm.mwp.util.Copyright;
import com.ibm.mwp.util.URLUtil;
import com.ibm.mwp.util.aggregation.AggregatorConfig;
import com.ibm.portal.ObjectID;
import com.ibm.portal.content.ContentModel;
import com.ibm.portal.content.ContentURL;
import com.ibm.wps.engine.RunData;
import com.ibm.wps.logging.LogManager;
import com.ibm.wps.logging.Logger;
import com.ibm.wps.model.ModelUtil;
import com.ibm.wps.portlets.customizer.utils.ContextInfo;
import com.ibm.wps.puma.Principal;
import com.ibm.wps.puma.User;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Required for supporting the preload notice plugin.
 */
public class PreloadNotice extends BodyTagSupport
{
    public static final long serialVersionUID = 1L;

    public final static String COPYRIGHT = Copyright.COPYRIGHT_SHORT;
    public final static String CLASS_NAME = "PreloadNotice";
    private final static Logger logger = LogManager.getLogManager().getLogger(
        PreloadNotice.class);

    /**
     * Metadata of the node being judged. getFragmentJSP and the notice branch of doEndTag
     * dereference it, and they run only when doPreloadNotice is true, which doStartTag allows only
     * after metaData was found non-null.
     */
    private MetaData metaData = null;

    /**
     * Outcome of doStartTag. doEndTag may still turn it false when a template resource is missing,
     * and together with externalURL it decides between SKIP_PAGE and EVAL_PAGE.
     */
    private boolean doPreloadNotice = false;

    /**
     * Set only when mwp.pln.oid names a content URL node. A non-null value makes that URL the
     * notice's target, or the forward destination when no notice is shown.
     */
    private String externalURL = null;

    private ObjectID contentOID = null;
    /**
     * Stays null when the request has no user, which skips both the database lookup of user data
     * and the display-time update.
     */
    ObjectID userOID = null;

    /**
     * Remains -1 when the metadata has no ea.attr.preloadNotice.id attribute, and that value is
     * still passed to the database calls and the request attribute.
     */
    private int preloadNoticeID = -1;

    /**
     * Not cleared with the other fields: both are assigned in doStartTag whenever doPreloadNotice
     * ends true, and doEndTag reads them only under that same condition.
     */
    private String backURL = null;
    private String targetURL = null;

    /**
     * start tag processing.
     */
    public int doStartTag() throws JspException
    {
        final String METHOD = "doStartTag()";
        if (logger.isLogging(112))
            logger.entry(112, METHOD);

        int retVal = EVAL_BODY_INCLUDE;
        // nothing of an earlier use of the tag carries over
        metaData = null;
        externalURL = null;
        contentOID = null;
        userOID = null;
        preloadNoticeID = -1;
        bodyContent = null;

        HttpServletRequest request = (HttpServletRequest) pageContext
                .getRequest();
        RunData runData = RunData.from(request);
        HttpSession session = request.getSession();

        // Should we skip the preload notice? The target URL built below
        // carries this parameter so the notice is not shown again there
        //
        String sSkipNotice = request
                .getParameter("mwp.pln.skip");
        // Only the exact lowercase value "true" skips the notice, so "TRUE" or "1" still lead to
        // the rule checks.
        boolean bSkipNotice = (sSkipNotice != null && sSkipNotice
                .equals("true"));

        // When the global switch is off or the skip flag is present, nothing below runs, so
        // metaData and externalURL stay null and the body is included unchanged.
        doPreloadNotice = AggregatorConfig.getTagPreloadNoticeEnable()
                && !bSkipNotice;

        if (logger.isLogging(112))
            logger.text(112, METHOD, "doPreloadNotice="
                    + doPreloadNotice);

        if (doPreloadNotice)
        {
            // Get metadata for Content model node and for external URL then
            // resolve rules
            //
            metaData = (MetaData) request.getAttribute("mwp.metadata");

            String sOID = request
                    .getParameter("mwp.pln.oid");
            // The query parameter wins. The path data of the portal URL is consulted only when the
            // parameter is absent.
            if (null == sOID)
            {
                sOID = runData.getPathData().getString(
                    "mwp.pln.oid");
            }

            if (logger.isLogging(112))
                logger.text(112, METHOD,
                    "mwp.pln.oid == " + sOID);

            if (sOID != null)
            {
                try
                {
                    ModelUtil modelUtil = ModelUtil.from(request);
                    ContentModel contentModel = modelUtil.getContentModel();
                    // Any exception here, such as an ID that names no node or a node that is not a
                    // ContentURL, is caught below and rethrown as a JspException.
                    ContentURL urlNode = (ContentURL) contentModel.getLocator()
                            .findByID(ContextInfo.getObjectIDFromString(sOID));
                    externalURL = urlNode.getURL(runData.getMarkupName());

                    // Replacing metaData means the rules below are judged against the external
                    // URL's node, not against the page that contains the tag.
                    metaData = MetaDataRepository.getInstance()
                            .getNodeMetaData(urlNode);

                    // Override the metadata for handling external URLs
                    //
                    request.setAttribute("mwp.metadata", metaData);

                    if (logger.isLogging(112))
                    {
                        logger.text(112, METHOD,
                            "Checking Preload Notice for external URL "
                                    + externalURL);
                    }
                }
                catch (Exception e)
                {
                    logger
                        .text(112, METHOD,
                            "Caught exception for handling external URL metadata!!!",
                            e);
                    throw new JspException(
                            "Caught exception for handling external URL metadata!!! Exception: "
                                    + e);
                }
            }

            // Without metadata no rules can be resolved, so no notice is shown. If externalURL was
            // set, the user is still forwarded to it below.
            if (metaData == null)
            {
                doPreloadNotice = false;
            }
            else
            {
                // Dump metadata contents
                //
                if (logger.isLogging(112))
                    logger.text(112, METHOD,
                        "MetaData contains: {0}", new Object[]
                        { metaData.toVerboseString() });

                // Resolve preload notice rules
                //
                MetaData enableMetaData = metaData
                        .getMetaData("ea.rule.preloadNotice.default.enable");
                if (enableMetaData != null)
                {
                    // An explicit enable rule overrides the global switch in both directions, but
                    // only to false in effect, since this branch is reached only when
                    // doPreloadNotice was already true; when the rule is absent it stays true.
                    doPreloadNotice = enableMetaData.getBooleanLiteral();
                }

                if (logger.isLogging(112))
                    logger.text(112, METHOD,
                        "PreloadNotice enable rule=" + doPreloadNotice);

                if (doPreloadNotice)
                {
                    MetaData preloadNoticeRuleGroup = metaData
                            .getMetaData("ea.rule.preloadNotice");
                    // The rule group holds the resolver, so its absence means no notice, even
                    // though the enable rule allowed one.
                    if (preloadNoticeRuleGroup == null)
                    {
                        doPreloadNotice = false;
                    }
                    else
                    {
                        IRuleResolver resolver = (IRuleResolver) preloadNoticeRuleGroup
                                .getRuleObject("preloadNotice");
                        if (logger.isLogging(112))
                            logger.text(112, METHOD,
                                "PreloadNotice IRuleResolver=" + resolver);

                        // Get objectID's of Content Model and current user
                        //
                        this.contentOID = ContextInfo
                                .getObjectIDFromString(metaData.getOid());
                        if (logger.isLogging(112))
                            logger.text(112, METHOD,
                                "contentOID={0}", new Object[]
                                { contentOID });

                        User user = runData.getUser();
                        // The cast to Principal supplies the object ID used as the per-user key in
                        // the preload notice store.
                        if (user != null)
                            userOID = ((Principal) user).getObjectID();

                        if (logger.isLogging(112))
                            logger.text(112, METHOD, "userOID={0}",
                                new Object[]
                                { userOID });

                        // Get ID of preload notice
                        //
                        MetaData idMetaData = metaData
                                .getMetaData("ea.attr.preloadNotice.id");

                        // The ID selects which notice's stored user data and display time are read
                        // and written.
                        if (idMetaData != null)
                        {
                            preloadNoticeID = idMetaData.getIntegerLiteral();
                        }
                        if (logger.isLogging(112))
                            logger.text(112, METHOD,
                                "preloadNoticeID=" + preloadNoticeID);

                        // Get preload notice user data for resolving rules
                        //
                        MWPplnDB preloadNoticeDB = MWPplnDB.getInstance();
                        PreloadNoticeUserData userData = null;
                        // Stored user data is fetched only when both IDs are known. Otherwise a
                        // fresh record is used, so the resolver still runs, for example for an
                        // anonymous user.
                        if (userOID != null && contentOID != null)
                            userData = preloadNoticeDB.getAllMetadata(session,
                                preloadNoticeID, userOID, contentOID);
                        else
                            // if no user or content object, just set up an
                            // empty user data record
                            //
                            userData = new PreloadNoticeUserData();

                        // Attach the session to the user data
                        //
                        userData.setHttpSession(session);
                        // The user may be null here, when runData had no user.
                        userData.setUser(user);

                        if (logger.isLogging(112))
                            logger.text(112, METHOD, "userData: "
                                    + userData);

                        // should we resolve rule by also testing the
                        // DoNotPromptAction?
                        boolean allowDoNotPrompt = false;
                        MetaData allowDoNotPromptMetaData = metaData
                                .getMetaData("ea.attr.preloadNotice.allowDoNotPrompt");
                        // When the attribute is absent, allowDoNotPrompt stays false and the
                        // user's "do not prompt" choice is ignored.
                        if (allowDoNotPromptMetaData != null)
                            allowDoNotPrompt = allowDoNotPromptMetaData
                                    .getBooleanLiteral();

                        // With allowDoNotPrompt the && short-circuits, so if doPrompt returns
                        // false the resolver is not called and no notice is shown. Any exception
                        // from either call becomes a JspException.
                        try
                        {
                            // should we do the prompt? (i.e. did the user say
                            // do not prompt?)
                            //
                            if (allowDoNotPrompt)
                                doPreloadNotice = (userData.doPrompt() && resolver
                                        .resolve(userData));
                            else
                                doPreloadNotice = resolver.resolve(userData);
                        }
                        catch (Exception e)
                        {
                            logger
                                .text(112, METHOD,
                                    "Caught exception when resolving preload notice rules!!!",
                                    e);
                            throw new JspException(
                                    "Caught exception when resolving preload notice rules!!! Exception: "
                                            + e);
                        }
                    }
                }
            }
        }

        if (logger.isLogging(112))
            logger.text(112, METHOD,
                "Final doPreloadNotice=" + doPreloadNotice);

        // Three outcomes: show the notice, forward to the external URL, or include the body as
        // normal.
        if (doPreloadNotice)
        {
            // Show preload notice and skip body of tag
            //
            backURL = (String) session
                    .getAttribute("com.ibm.mwp.lastURL");

            // For an ordinary page the target is the current URL with mwp.pln.skip=true, so
            // following it makes the check above skip the notice and show the body.
            if (externalURL == null)
            {
                // Construct the target URL from the current URL and set
                // the mwp.pln.skip=true so we don't re-enter this tag
                // on the target URL
                // 
                targetURL = (String) session
                        .getAttribute("com.ibm.mwp.currentURL");
                targetURL = URLUtil.addParameter(targetURL,
                    "mwp.pln.skip", "true");
            }
            else
            {
                // Get target URL for preload notice workflow
                //
                targetURL = externalURL;
            }

            // The notice replaces the body. doEndTag writes it after checking that both template
            // resources exist.
            retVal = SKIP_BODY;
        }
        else if (externalURL != null)
        {
            // No notice to show, so forward the user to the external URL;
            // doEndTag then skips the rest of the page
            //
            retVal = SKIP_BODY;
            try
            {
                HttpServletResponse response = runData.getResponse();
                // encodeRedirectURL may append session information, so the encoding happens before
                // the URL is escaped and passed to redirect2.jsp.
                externalURL = response.encodeRedirectURL(externalURL);
                if (logger.isLogging(112))
                    logger.text(112, METHOD,
                        "Redirect user to URL " + externalURL);

                // The encoded URL is escaped as a query value, so its own query stays part of it.
                pageContext
                        .forward("/redirect2.jsp?mwp.redirect.url="
                                + URLEncoder.encode(externalURL, "UTF-8"));
            }
            catch (Exception e)
            {
                logger
                    .text(112, METHOD,
                        "Caught I/O exception for sending redirect to external URL!!!",
                        e);
                throw new JspException(
                        "Caught I/O exception for sending redirect to external URL!!! Exception: "
                                + e);
            }
        }
        else
        {
            // EVAL_BODY_INCLUDE sends the body straight to the page, so no body content is
            // buffered for doEndTag.
            retVal = EVAL_BODY_INCLUDE;
        }

        if (logger.isLogging(112))
            logger.exit(112, METHOD);

        return retVal;
    }

    public int doEndTag() throws JspException
    {
        final String METHOD = "doEndTag()";
        if (logger.isLogging(112))
            logger.entry(112, METHOD);
        // doStartTag forwarded to the external URL when it had no notice to show
        int retVal = (!doPreloadNotice && externalURL != null) ? SKIP_PAGE : EVAL_PAGE;

        try
        {
            // The notice needs two resources, the shared button template and the notice's own
            // fragment, and the servlet context is asked for both before anything is included.
            if (doPreloadNotice)
            {
                ServletContext servletContext = pageContext
                        .getServletContext();

                // The fragment path comes from the ea.attr.preloadNotice.name attribute, as built
                // by getFragmentJSP.
                String jspFragment = getFragmentJSP();

                URL urlPlnButtonTemplate = servletContext
                        .getResource("/plnButtonTemplate/xdime/default.jsp");
                URL urlJspFragment = servletContext
                        .getResource(jspFragment);

                // If either resource is missing, doPreloadNotice turns false and the body branch
                // below is taken instead of the include.
                doPreloadNotice = (urlPlnButtonTemplate != null && urlJspFragment != null);

                if (urlPlnButtonTemplate == null)
                {
                    logger.text(112, METHOD,
                        "/plnButtonTemplate/xdime/default.jsp does not exist!!!");
                }
                if (urlJspFragment == null)
                {
                    logger.text(112, METHOD, jspFragment
                            + " does not exist!!!");
                }
            }

            // write out the body content
            //
            JspWriter writer = pageContext.getOut();
            if (doPreloadNotice)
            {
                // Add back and target URL to request for workflow
                //
                HttpServletRequest request = (HttpServletRequest) pageContext
                        .getRequest();
                // These request attributes pass the workflow URLs to the included button template,
                // which reads them during pageContext.include.
                request.setAttribute("mwp.preload.notice.backURL",
                    backURL);
                request.setAttribute(
                    "mwp.preload.notice.targetURL", targetURL);
                // and the content and notice the button template records "do not prompt" for
                request.setAttribute("mwpContentOID", metaData.getOid());
                // The ID is passed as a string, and it is "-1" when the metadata had no notice ID.
                request.setAttribute("mwpPreloadNoticeID", String.valueOf(preloadNoticeID));

                // Include default button template to construct preload notice
                //
                pageContext.include("/plnButtonTemplate/xdime/default.jsp");

                // Update last display time for preload notice
                //
                MWPplnDB preloadNoticeDB = MWPplnDB.getInstance();
                HttpSession session = request.getSession();
                // The display time is recorded only when both IDs are known, the same condition
                // under which doStartTag read stored user data.
                if (session != null && userOID != null && contentOID != null)
                    preloadNoticeDB.setLastDisplayTime(session,
                        preloadNoticeID, userOID, contentOID, true);
            }
            else if (bodyContent != null)
            {
                bodyContent.writeOut(writer);

                if (logger.isLogging(112))
                    logger.text(112, METHOD,
                        "PreloadNotice bodyContent: {0}", new Object[]
                        { bodyContent.getString() });
            }

        }
        catch (ServletException se)
        {
            logger.text(112, METHOD,
                "Caught ServletException for using ServletRequest!!!", se);
            throw new JspTagException(
                    "Caught ServletException for using ServletRequest!!! Exception: "
                            + se);
        }
        catch (IOException ioe)
        {
            logger.text(112, METHOD,
                "Caught I/O exception from using JspWriter!!!", ioe);
            throw new JspTagException(
                    "Caught I/O exception from using JspWriter!!! Exception: "
                            + ioe);
        }

        if (logger.isLogging(112))
            logger.exit(112, METHOD, retVal);

        // SKIP_PAGE is chosen only after doStartTag forwarded to the external URL, so the rest of
        // the page is not rendered.
        return retVal;
    }

    /**
     * Builds "/preload/<name>/xdime/default.jsp" from the ea.attr.preloadNotice.name literal, for
     * example "/preload/terms/xdime/default.jsp" for the name terms. It returns null when the
     * attribute is absent, and metaData must be non-null.
     */
    public String getFragmentJSP()
    {
        String mwpPreloadNoticeJSP = null;
        MetaData nameMetaData = metaData
                .getMetaData("ea.attr.preloadNotice.name");
        if (null != nameMetaData)
            mwpPreloadNoticeJSP = "/preload/" + nameMetaData.getLiteral()
                    + "/xdime/default.jsp";
        return mwpPreloadNoticeJSP;
    }
}
