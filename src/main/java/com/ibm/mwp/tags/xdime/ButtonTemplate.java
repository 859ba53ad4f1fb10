package com.ibm.mwp.tags.xdime;

import com.ibm.mwp.util.Copyright;
import com.ibm.mwp.util.URLUtil;
import com.ibm.mwp.util.aggregation.AggregatorConfig;
import com.ibm.portal.Identifiable;
import com.ibm.portal.ObjectID;
import com.ibm.wps.engine.DynamicURL;
import com.ibm.wps.engine.RunData;
import com.ibm.wps.engine.Tracker;
import com.ibm.wps.logging.LogManager;
import com.ibm.wps.logging.Logger;
import com.ibm.wps.portlets.customizer.utils.ContextInfo;
import com.ibm.wps.services.bundle.Bundle;
import com.ibm.wps.services.loader.Loader;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Creates a canvas (and marks up) associated with Button page aggregation. 
 */
public class ButtonTemplate extends BodyTagSupport
{
    /**
     * Required for serialization.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Constant that stores the copyright notice.
     */
    public static final String COPYRIGHT = Copyright.COPYRIGHT_SHORT;

    /**
     *  Used for trace purpose
     */
    public static final String CLASS_NAME = "ButtonTemplate";

    /**
     * Logger variable to collect all the log/traces from this class
     */
    private static final Logger logger = LogManager.getLogManager().getLogger(
        ButtonTemplate.class);

    /**
     * Lists the name of the layout used in any button processing.
     */
    public static final String BUTTON_LAYOUT =
        "mcsi:policy('"
            + AggregatorConfig.getAggregatorPolicyProject()
            + "', '"
            + "/wp_button_template.mlyt"
            + "')";

	private boolean displayDoNotPrompt = false;
	private String label1=null;
	private String key1=null;
	private String bundle1=null;
	private String url1=null;
	private String label2=null;
	private String key2=null;
	private String bundle2=null;
	private String url2=null;
	private String label3=null;
	private String key3=null;
	private String bundle3=null;
	private String url3=null;
	private String label4=null;
	private String key4=null;
	private String bundle4=null;
	private String url4=null;
	private String label5=null;
	private String key5=null;
	private String bundle5=null;
	private String url5=null;
	
	private String createXFImplicit(String name, String value)
	{
		// Only the value is URL-encoded. The name is written raw, so callers pass fixed names.
		String markup = "<xfimplicit name=\""+name+"\" value=\""+
						URLUtil.encodeURL(value)+"\"/>";
		return markup;
	}
	
	private String createCaption(String label, String key, String bundle)
	{
		// The key and bundle are used only when both are set, and then they win over the literal
		// label. Bundle.getString throws MissingResourceException for an unknown key.
		if ((key != null) && (bundle != null))
		{
			RunData runData = RunData.from(pageContext.getRequest());
			Locale locale = runData.getLocale();
			ResourceBundle bndl = Bundle.getBundle(bundle, locale);
			label = bndl.getString(key);
		}
		return label;
	}
	
	private String createXFActionSubmit(String name, String label, 
										  String key, String bundle)
	{
		String markup = "<xfaction type=\"submit\" entryPane=\"buttons\" name=\""+
						name+"\" caption=\""+
						createCaption(label,key, bundle)+"\"/>";
		return markup;
	}
	
	/**
     * Starts the button canvas with its form and buttons, and opens
     * the fragment region that takes the body of this tag.
     * 
     * @return
     *     int <code>EVAL_BODY_INCLUDE</code>
     */
	public int doStartTag () throws JspException
	{
		final String METHOD = "doStartTag()";
		if (logger.isLogging(112))
			logger.entry(112, METHOD);
	
		HttpServletRequest request = ((HttpServletRequest) pageContext.getRequest());
		RunData rd = RunData.from(request);
		Identifiable user = rd.getUser();
		// The redirect URL keeps the current authentication state, so the form posts back in the
		// same session mode.
		DynamicURL dURL = new DynamicURL(rd, rd.isAuthenticated() ? Boolean.TRUE : Boolean.FALSE, null);
        dURL.addPathData(Tracker.PARAMETER_COMMAND, Loader.abbreviateCommand("MWPCustomPLNRedirect"));
		String redirectURL = dURL.toString();
		
		StringBuffer output = 
			new StringBuffer("<canvas layoutName=\""
				+ BUTTON_LAYOUT
				+ "\" type=\"portlet\">");
        // Add xform layer.  Form action is the MWPCustomPLNRedirect command URL.
        output.append ("<xfform method=\"POST\" action=\""+redirectURL+"\" name=\"buttons\">");

		// The do-not-prompt check box and its hidden fields need the user's object ID, so they are
		// never written for an anonymous user.
		if (displayDoNotPrompt && (user != null))
		{
			String mwpContentOID = (String)request.getAttribute("mwpContentOID");
			String mwpPreloadNoticeID = (String)request.getAttribute("mwpPreloadNoticeID");
			ObjectID oid = user.getObjectID();
			
			String mwpUser = ContextInfo.getStringObjectID(oid);
	        
	        output.append("<xfboolean entryPane=\"prompt\" name=\"mwpNoPrompt\" caption=\""+
	        	createCaption(null,
	        				  "DO_NOT_PROMPT",
	        				  "nls.xdimeaggregator")+"\"/>");
	        output.append(createXFImplicit("mwpUser", mwpUser));
	        output.append(createXFImplicit("mwpContentOID", mwpContentOID));
	        output.append(createXFImplicit("mwpPreloadNoticeID",mwpPreloadNoticeID));
		}		
		
        // A button is written only when it has both a caption source (a label, or a key and bundle
        // pair) and a URL. Buttons with either part missing are silently omitted, and later
        // buttons keep their numbers. For example, with only label2 and url2 set, the form has
        // just mwpButton2 and mwpURL2.
        if ((label1 != null || (key1 != null && bundle1 != null)) && url1 != null)
        {
        	output.append(createXFActionSubmit("mwpButton1", label1, key1, bundle1));
        	output.append(createXFImplicit("mwpURL1",url1));
        }
        if ((label2 != null || (key2 != null && bundle2 != null)) && url2 != null)
        {
        	output.append(createXFActionSubmit("mwpButton2", label2, key2, bundle2));
        	output.append(createXFImplicit("mwpURL2",url2));
        }        
        if ((label3 != null || (key3 != null && bundle3 != null)) && url3 != null)
        {
        	output.append(createXFActionSubmit("mwpButton3", label3, key3, bundle3));
        	output.append(createXFImplicit("mwpURL3",url3));
        }
        if ((label4 != null || (key4 != null && bundle4 != null)) && url4 != null)
        {
        	output.append(createXFActionSubmit("mwpButton4", label4, key4, bundle4));
        	output.append(createXFImplicit("mwpURL4",url4));
        }
        if ((label5 != null || (key5 != null && bundle5 != null)) && url5 != null)
        {
        	output.append(createXFActionSubmit("mwpButton5", label5, key5, bundle5));
        	output.append(createXFImplicit("mwpURL5",url5));
        }

        output.append("</xfform>");

        // Add page layer.
        output.append ("<region name=\"fragment\">");

		try
		{
			JspWriter out = pageContext.getOut();
			out.write(output.toString());
		}
		catch (IOException ioe)
		{
			logger.text(
				112,
				METHOD,
				"Caught I/O exception from using JspWriter!!!",
				ioe);
			throw new JspTagException(
				"Caught I/O exception from using JspWriter!!!"
				+ " Exception: "
				+ ioe);
		}

		if (logger.isLogging(112))
			logger.exit(112, METHOD, new Integer(EVAL_BODY_INCLUDE));

		return EVAL_BODY_INCLUDE;
	}
	
	/**
     * Writes out the body content and closes the region and the canvas.
     * 
     * @return
     *     int <code>EVAL_PAGE</code>
     */
	public int doEndTag() throws JspException
	{
	    final String METHOD = "doEndTag()";
	    if (logger.isLogging(112))
	    {
	        logger.entry(112, METHOD);
	    }
	
		try
		{
			JspWriter out = pageContext.getOut();

            // Appending body contents
            if (bodyContent != null)
                bodyContent.writeOut(out);

			// Complete canvas declaration.
			out.write("</region>"
				         + "</canvas>");
		}
		catch (IOException ioe)
		{
			logger.text(
				112,
				METHOD,
				"Caught I/O exception from using JspWriter!!!",
				ioe);
			throw new JspTagException(
				"Caught I/O exception from using JspWriter!!!"
				+ " Exception: "
				+ ioe);
		}

		if (logger.isLogging(112))
			logger.exit(112, METHOD, new Integer(EVAL_PAGE));

		return EVAL_PAGE;
	}

	/**
	 * Sets whether to display the "do not prompt" check box in the
	 * button template.
	 * 
	 * @param sDisplayDoNotPrompt "true" (in any case) to display the check box.
	 */
	public void setDisplayDoNotPrompt(String sDisplayDoNotPrompt)
	{
		// A null attribute value throws NullPointerException here. Any value other than "true", in
		// any case, turns the check box off.
		displayDoNotPrompt = sDisplayDoNotPrompt.equalsIgnoreCase("true");
		return;
	}
	
	/** 
	 * Sets the bundle used for nls on the button.
	 * 
	 * @param nls1 the bundle name for nls on button 1
	 */
	public void setBundle1(String nls1)
	{
		bundle1 = nls1;
		return;
	}
	/** 
	 * Sets the bundle used for nls on the button.
	 * 
	 * @param nls2 the bundle name for nls on button 2
	 */
	public void setBundle2(String nls2)
	{
		bundle2 = nls2;
		return;
	}
	/** 
	 * Sets the bundle used for nls on the button.
	 * 
	 * @param nls3 the bundle name for nls on button 3
	 */
	public void setBundle3(String nls3)
	{
		bundle3 = nls3;
		return;
	}
	/** 
	 * Sets the bundle used for nls on the button.
	 * 
	 * @param nls4 the bundle name for nls on button 4
	 */
	public void setBundle4(String nls4)
	{
		bundle4 = nls4;
		return;
	}
	/** 
	 * Sets the bundle used for nls on the button.
	 * 
	 * @param nls5 the bundle name for nls on button 5
	 */
	public void setBundle5(String nls5)
	{
		bundle5 = nls5;
		return;
	}
	/**
	 * Sets the key for nls on the button.
	 * 
	 * @param key1 the nls key on button 1
	 */
	public void setKey1(String key1)
	{
		this.key1 = key1;
		return;
	}
	/**
	 * Sets the key for nls on the button.
	 * 
	 * @param key2 the nls key on button 2
	 */
	public void setKey2(String key2)
	{
		this.key2 = key2;
		return;
	}
	/**
	 * Sets the key for nls on the button.
	 * 
	 * @param key3 the nls key on button 3
	 */
	public void setKey3(String key3)
	{
		this.key3 = key3;
		return;
	}
	/**
	 * Sets the key for nls on the button.
	 * 
	 * @param key4 the nls key on button 4
	 */
	public void setKey4(String key4)
	{
		this.key4 = key4;
		return;
	}
	/**
	 * Sets the key for nls on the button.
	 * 
	 * @param key5 the nls key on button 5
	 */
	public void setKey5(String key5)
	{
		this.key5 = key5;
		return;
	}
	/** 
	 * Sets the button label used for single button.
	 * 
	 * @param label1 the label for button 1
	 */
	public void setLabel1(String label1)
	{
		this.label1 = label1;
		return;
	}
	/** 
	 * Sets the button label used for single button.
	 * 
	 * @param label2 the label for button 2
	 */
	public void setLabel2(String label2)
	{
		this.label2 = label2;
		return;
	}
	/** 
	 * Sets the button label used for single button.
	 * 
	 * @param label3 the label for button 3
	 */
	public void setLabel3(String label3)
	{
		this.label3 = label3;
		return;
	}
	/** 
	 * Sets the button label used for single button.
	 * 
	 * @param label4 the label for button 4
	 */
	public void setLabel4(String label4)
	{
		this.label4 = label4;
		return;
	}
	/** 
	 * Sets the button label used for single button.
	 * 
	 * @param label5 the label for button 5
	 */
	public void setLabel5(String label5)
	{
		this.label5 = label5;
		return;
	}
	/**
	 * Sets the url for button 1.
	 * This url is what the button points to.  Unlike the "action" url,
	 * this parameter is hidden to the user.
	 * 
	 * @param url the url for which the button is linking to.
	 */
	public void setUrl1(String url)
	{
		this.url1 = url;
		return;
	}

	/**
	 * Sets the url for button 2.
	 * This url is what the button points to.  Unlike the "action" url,
	 * this parameter is hidden to the user.
	 * 
	 * @param url the url for which the button is linking to.
	 */
	public void setUrl2(String url)
	{
		this.url2 = url;
		return;
	}
	/**
	 * Sets the url for button 3.
	 * This url is what the button points to.  Unlike the "action" url,
	 * this parameter is hidden to the user.
	 * 
	 * @param url the url for which the button is linking to.
	 */
	public void setUrl3(String url)
	{
		this.url3 = url;
		return;
	}
	/**
	 * Sets the url for button 4.
	 * This url is what the button points to.  Unlike the "action" url,
	 * this parameter is hidden to the user.
	 * 
	 * @param url the url for which the button is linking to.
	 */
	public void setUrl4(String url)
	{
		this.url4 = url;
		return;
	}
	/**
	 * Sets the url for button 5.
	 * This url is what the button points to.  Unlike the "action" url,
	 * this parameter is hidden to the user.
	 * 
	 * @param url the url for which the button is linking to.
	 */
	public void setUrl5(String url)
	{
		this.url5 = url;
		return;
	}
}
