/*
 * JSP tag that writes an HTML form around nested Widget tags and, at its end, the script that
 * supports them. doStartTag opens the form and includes the body, so each Widget can find this tag
 * as its ancestor, register a FormField and set the enumeration flag. doEndTag closes the form,
 * builds enumeration and validation script from what was registered, and writes it. It then resets
 * the per-form state so a reused tag instance starts empty.
 */
package com.ibm.mwp.widget.taglib;

import com.ibm.mwp.util.MWPResourceBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Custom tag that renders a basic form.  All children
 * widgets must be within the scope of this tag.
 */

public class WidgetFoundation extends TagSupport {
  static final String copyright = 
    "\n\nLicensed Materials - Property of Example Corp. \n\n5724-L24 \n\n(C) Copyright Example Corp. 2004, 2005 All Rights Reserved. \n\nUS Government Users Restricted Rights - Use, duplication, or \ndisclosure restricted by GSA ADP Schedule Contract with \nExample Corp.\n\n";
	
	      
	private String mName = "";
  /**
   * Bit flags; isCompact tests the STYLE_COMPACT bit, and every other value counts as normal.
   */
  private int mStyle = STYLE_NORMAL;
  private boolean mShowMinMax= true;
	private boolean mHasEnum = false;	
	private MWPResourceBundle mResourceBundle = null;
	/**
	 * Null until the first addField, so a form with no fields skips validation at the end tag.
	 */
	private List mFields = null;    
  
  public final static int STYLE_NORMAL=0;
  public final static int STYLE_COMPACT=2;  
    
	public int doStartTag() {		
		JspWriter out = pageContext.getOut();
    try {
      // By default the form never submits; a configured function replaces this handler entirely.
      String function = "onsubmit=\"return false;\"";
      if (null != mOnsubmitFunction){
        StringBuffer onsubmit = new StringBuffer();
        onsubmit.append(" onsubmit=\"");
        onsubmit.append(mOnsubmitFunction);
        onsubmit.append("\"");        
        function = onsubmit.toString();
      }
      // mName also names the form inside the generated script, and Widget reads it through getName
      // for enumerations.
      out.println("<form method=\"POST\" name=\"" + mName+"\" " + function + ">");
    }
		catch( Exception ioe) {
			ioe.printStackTrace();
		}
		// The body is evaluated so nested Widget tags run between the form tags and register their
		// fields.
		return( EVAL_BODY_INCLUDE );
	}
	
	public int doEndTag() {
		JspWriter out = pageContext.getOut();
		try {
      // Collects all script for the end of the form; the JS include is added only if something was
      // written into it.
      StringBuffer sb = new StringBuffer();			
			out.println("</form>");
			
      loadResourceBundle();
      if (hasEnum()) {
        WidgetUtil.generateEnumJavaScript(sb, mName, mResourceBundle);
      }
			// Each getter returns null rather than an empty list, so validation is generated only
			// when at least one field is required, numeric or a URL.
			if (mFields != null) {				
				List reqFields = getRequiredFields(mFields);      
				List numericFields = getNumericFields(mFields);        
				List urlFields = getURLFields(mFields);   
        
				if (reqFields != null || numericFields != null || urlFields != null) {					

          WidgetUtil.generateFieldValidation(sb, reqFields, numericFields, 
                                             urlFields, mName, mResourceBundle);
				}
			}
      if (sb.length() > 0 )
        WidgetUtil.generateJSInclude(sb);
				
			out.println(sb.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// the next form this tag object renders has fields, enumerations and a locale of its own
		mFields = null;
		mHasEnum = false;
		mResourceBundle = null;
		return( EVAL_PAGE);
	}

	public String getName() {
		return mName;
	}

	public void setName( String argName) {
		mName= argName;
	}
  /**
   * Has attributes with multiple values
   * @return
   */
	public boolean hasEnum() {
		return mHasEnum;
	}
	/**
	 * Sets whether the defined attrs for this form
	 * have multiple values
	 * @param hasEnum
	 */
	public void setEnum(boolean hasEnum) {
		mHasEnum = hasEnum;
	}
	/**
	 * FormField managed by this form
	 * @param f
	 */
	public void addField(FormField f) {		
		if (mFields == null) {
			mFields = new ArrayList();
		}
		mFields.add(f);
	}
	
	private void loadResourceBundle(){
		if (mResourceBundle == null){
			try {
		    	ServletRequest request = pageContext.getRequest();
		    	Locale locale = request.getLocale();
				// Uses the request locale; unlike Widget, no class loader is passed.
				mResourceBundle = MWPResourceBundle.getBundle(WidgetConstants.MSG_BUNDLE, locale);


			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private static List getRequiredFields(List fields) {
		List reqFields = null;
		Iterator it = fields.iterator();
		while( it.hasNext()) {
			FormField f = (FormField)it.next();
			if (f.mRequired) {
				if (reqFields == null) {
					reqFields = new ArrayList();
				}
				reqFields.add(f);					
			}
		}
		
		return reqFields;
	}
	private static List getNumericFields(List fields) {
		List numericFields = null;
		Iterator it = fields.iterator();
		while( it.hasNext()) {
			FormField f = (FormField)it.next();
      // Both INTEGER and RANGE fields count as numeric.
      if (f.mType == FormField.INTEGER || f.mType == FormField.RANGE) {
				if (numericFields == null) {
					numericFields = new ArrayList();
				}
        numericFields.add(f);
      }  
		}			 
		return numericFields;
	}
	private static List getURLFields(List fields) {
		List urlFields = null;
		Iterator it = fields.iterator();
		while( it.hasNext()) {
			FormField f = (FormField)it.next();
			if (f.isUrl ) {
				if (urlFields == null) {
					urlFields = new ArrayList();
				}
        
				urlFields.add(f);					
			}
		}
		return urlFields;
	}	
  
  public int getStyle(){
    return mStyle;
  }
  
  public void setStyle( int style ){
    mStyle = style;
  }
  
  public boolean isNormal(){
    return !isCompact();
  } 
  
  public boolean isCompact(){    
    // Example: style 2 or 3 is compact, and 0 or 1 is normal.
    return ((getStyle() & STYLE_COMPACT) == STYLE_COMPACT );
  }  
  
  public boolean isShowMinMax(){
    return mShowMinMax;
  }

  public void setShowMinMax(boolean show){
    mShowMinMax = show;
  }  
  private static final boolean DEBUG = false;

  /**
   * Null keeps the default onsubmit handler from doStartTag.
   */
  private String mOnsubmitFunction = null;

  public String getOnsubmitFunction(){
    return mOnsubmitFunction;
  }
  
  public void setOnsubmitFunction( String function ){
    mOnsubmitFunction = function;
  }  
}
