/*
 * JSP tag that renders one form field for a MetaData attribute inside an enclosing
 * WidgetFoundation tag. setAttr must run before doStartTag, since it fills the descriptor, name
 * and type that rendering reads. doStartTag first decides from the node type and markup list
 * whether the field is shown at all. If it is shown, doStartTag finds the foundation, passes the
 * field to the WidgetUtil generator for its type, and registers a FormField so the foundation's
 * end tag can write validation script. The title and message bundle are cached per attribute and
 * cleared again by setAttr.
 */
package com.ibm.mwp.widget.taglib;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.descriptor.Descriptor;
import com.ibm.mwp.metadata.descriptor.ValueOptionDescriptor;
import com.ibm.mwp.util.DescriptorUtil;
import com.ibm.mwp.util.MWPResourceBundle;
import com.ibm.mwp.util.WebUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders a form field.  WidgetFoundation object must
 * be a ancestor of the Widget object.
 */


public class Widget extends TagSupport implements WidgetConstants {

  static final String copyright = 
    "\n\nLicensed Materials - Property of Example Corp. \n\n5724-L24 \n\n(C) Copyright Example Corp. 2004, 2005 All Rights Reserved. \n\nUS Government Users Restricted Rights - Use, duplication, or \ndisclosure restricted by GSA ADP Schedule Contract with \nExample Corp.\n\n";

	private static Logger logger  = 
		LogManager.getLogManager().getLogger(Widget.class);
	
	private boolean isUrl = false;
	private MetaData mAttr = null;
  private List mMarkups = null;
  private int mNodetype = 0;
  private Descriptor mDesc = null;
  private String mName = "";
  private String mID = "";
  private boolean mIsRequired = false;
  // descriptor type: 1 string, 2 boolean, 3 integer, 4 collection, 5 range
  private int mType = Descriptor.TYPE_STRING;
  private String mTitle = null;
  /**
   * Null means this tag never set it, so isShowMinMax falls back to the enclosing foundation's
   * setting.
   */
  private Boolean mShowMinMax= null;
  private MWPResourceBundle mInternalRB = null;

  private WidgetFoundation  mWF = null;
  private Locale mLocale = Locale.US;

	/**
	 * Always returns SKIP_BODY; any exception while rendering is logged and swallowed, so the rest
	 * of the page still renders.
	 */
	public int doStartTag() {
    if (logger.isLogging(112))
      logger.entry(112, "doStartTag()", "type=" + mType
                   + ", name=" + mName);

    JspWriter out = pageContext.getOut();

    boolean showThisAttr = false;
    try {
	    ServletRequest request = pageContext.getRequest();	    
      // The request locale drives the title, the option friendly names and the message bundle
      // loaded below.
      mLocale = request.getLocale();
      String encName = WidgetUtil.encode(mName);
      // The id and name attributes of the generated field carry the same encoded full name.
      String encID = encName;
      String title = getTitle();
      // Filtering applies only when both a node type and a markup list were set; otherwise the
      // field is always shown.
      if (mNodetype != 0 && mMarkups != null) {
        if (mDesc.isValidForNode(mNodetype)) {
          
          // Example: markups X, Y, Z with the descriptor valid for X and Z give the title "Label (
          // X Z )" and the field is shown; if no markup matches, the suffix is still built but
          // nothing is rendered.
          if (mDesc.isValidForMarkupDefined()) {
            // show the attribute only for the supported markups, listing them in the title
            StringBuffer sb = new StringBuffer(title);
            sb.append(" ( ");

            Iterator iter = mMarkups.iterator();
            while(iter.hasNext()) {
              String supportedmarkup = (String)iter.next();
              
              if (mDesc.isValidForMarkup(supportedmarkup)) {
                showThisAttr = true;
                sb.append(supportedmarkup);
                sb.append(" ");                                
              }
            }
            sb.append(")");
            title = sb.toString();
            
            
          }     
          else  { 
            showThisAttr = true;
          } 
        } else 
          showThisAttr = false;
      }
      else 
        showThisAttr = true;      
      
      if (showThisAttr) {           
        
        // Loaded before dispatch because the integer, range, enumeration and optional-string paths
        // read mInternalRB.
        loadResourceBundle();
    
        mWF = (WidgetFoundation)
          findAncestorWithClass( this, 
                                 WidgetFoundation.class );
        
        // Without an enclosing form the error text is written and the field is neither rendered
        // nor registered.
        if ( mWF == null){
          out.println("<BR>WidgetFoundation not found!!");      
          return( SKIP_BODY);
        }
        
        if (mType == Descriptor.TYPE_BOOLEAN) {
          // A required boolean is rendered two-state from the literal; an optional one gets a
          // three-state control.
          if (mIsRequired) {
            out.println( WidgetUtil.generateBoolean(encName, encID, title, 
                                                mAttr.getBooleanLiteral(), mLocale) );
          }
          else {
            String value_S = mAttr.getLiteral();
            boolean value_B = mAttr.getBooleanLiteral();
            List initialValue = new LinkedList();
            // A null literal means "not set", giving the list the single entry "2"; otherwise "1"
            // for true or "0" for false.
            if (value_S != null) {
              if (value_B)
                initialValue.add("1");
              else
                initialValue.add("0");
            }
            else 
              initialValue.add("2");
            
            out.println( WidgetUtil.generateOptionalBoolean(encName, encID, 
                                                     title, initialValue, mLocale) );
            
          }
        } 
        else if (mType == Descriptor.TYPE_STRING) {
          Map options = null;
          Map mapOptions = mDesc.getValueOptionDescriptors();
          // With no value options the string is free text limited by the descriptor's max length;
          // otherwise it becomes a choice list.
          if( mapOptions == null || mapOptions.values().size() <= 0 ) { 
            // there are no options, process as free form String
            out.println( WidgetUtil.generateString(encName, encID, title, getValue(),
                                                   mDesc.getMaxLength()) );                    
          } else {
            // if field optional, then add a not defined value... if required, then NO.
            Collection collOptions = mapOptions.values();
            // An optional string gets an extra " " entry meaning undefined, so the user can clear
            // the value.
            options = getOptions(collOptions, !mDesc.isRequired());
            out.println( WidgetUtil.generateString(encName, encID, title, getValue(),
                                                   options) );        
          }
        }
        else if (mType == FormField.INTEGER) {
          out.println( WidgetUtil.generateInteger(encName, encID, title, getValue(), 
                                                  mDesc.getMaxLength(), mDesc.getMin(),
                                                  mDesc.getMax(), isShowMinMax(), mInternalRB) );
        }
        else if (mType == FormField.RANGE){
          // Passes the attribute's current range bounds together with the descriptor's allowed min
          // and max.
          out.println( WidgetUtil.generateRange(encName, encID, title, 
                                                mAttr.getRangeMax(), mAttr.getRangeMin(), 
                                                mDesc.getMax(), mDesc.getMin(), isShowMinMax(), 
                                                mDesc.getMaxLength(), mInternalRB));
        
        }
        else if (mType == Descriptor.TYPE_ENUMERATION) {        
          // Tells the foundation to write the enumeration script at its end tag.
          mWF.setEnum(true);
          Map options = null;                  
          Map mapOptions = mDesc.getValueOptionDescriptors();
          if( mapOptions != null && mapOptions.values().size() > 0 /*i.e. there are some options defined*/ ) { 
            Collection collOptions = mapOptions.values();
            // Enumerations get no undefined entry; options stays null when the descriptor defines
            // none.
            options = getOptions(collOptions, false);        
          }
          List currentValues = getCurrentValues(encName);
          out.println( WidgetUtil.generateEnumeration(mWF.getName(), encName, encID, title, 
                                                      "initial value",
                                                      options, currentValues, mDesc.getMaxLength(),                                                   
                                                      mInternalRB) );
        }    
        else 
          out.println("<BR><B>Unknown tag attr="+mName+", type="+mType);
        
        // Every shown field is registered, so the foundation's validation covers exactly the
        // fields rendered in this form.
        mWF.addField( createField() );      
        if (logger.isLogging(112))
          logger.text(112, "doStartTag()", "displaymode="+mWF.getStyle());
        
        // Compact style writes fields without the separating line breaks.
        if (mWF.isNormal()) {
          out.println(LINE_BREAK);
          out.println(LINE_BREAK);
        }
      } // end of if (showThisAttr)
       
    } catch (Exception e) {
      logger.text(100, "doStartTag()", "Exception!!", e);           
    }
    
		if (logger.isLogging(112))
			logger.exit(112, "doStartTag()", "type=" + mType
				  		+ ", name=" + mName);				  		
		
		return( SKIP_BODY);
	}
	
	/**
	 * Returns FormField describing this field
	 * @return
	 */
	private FormField createField() {
		FormField fld = new FormField();
		fld.mName = mName;
		fld.mFriendlyName = WebUtil.encodeQuotes(mTitle);
		fld.mType = mType;
		fld.mRequired = mDesc.isRequired();
		fld.mMin = mDesc.getMin();
		fld.mMax = mDesc.getMax();
    fld.isUrl = isUrl;
		return fld;
	}
	
	public String getName() {
		return mName;
	}

	public void setName( String argName) {
		mName= argName;
	}
	/**
	 * Returns single value
	 * @return
	 */
	public String getValue() {		
		// A null literal is rendered as the empty string.
		String val = mAttr.getLiteral();
		if (val == null )
			val = EMPTY_STR;	
			
		return val;
	}
	/**
   * Returns allowed values for field.
	 * @return
	 */
	public Map getOptions(Collection options, boolean addNotDefined) {		
    // Maps option value to localized friendly name; a duplicate value keeps the last name seen,
    // and the HashMap keeps no order. With addNotDefined the bundle must already be loaded.
    Map retOptions= new HashMap();  // key= String value, FriendlyName
    if (addNotDefined) 
      retOptions.put(" ", mInternalRB.getString(VALUE_UNDEFINED) );
    
    Iterator it = options.iterator();
    while (it.hasNext()) {
      ValueOptionDescriptor option = (ValueOptionDescriptor)it.next();
      retOptions.put(option.getValue(), DescriptorUtil.getFriendlyName(option, mDesc.getResourceBundle(), mLocale));
    }
    
		return retOptions;
	}
	/**
	 * Returns <em>all</em> allowed values for enumeration
	 * @return
	 */
	public  List getAllValues() {	  
		return null;
	}
	
	/**
	 * Returns currently selected values
	 * @return
	 */
	public List getCurrentValues(String mName) {
		List curr = mAttr.getEnumeration();									
		List values = new ArrayList();
			
		if (curr!=null && curr.size() > 0) {
			Iterator it = curr.iterator();
			while (it.hasNext()) {
				String value =(String)it.next();
				values.add(value);
			}
		}
		
		return values;
	}
	
	/**
	 * Returns field label.  Defaults to friendly name
	 * of attribute but this can be overridden.
	 * @return
	 */
	private String getTitle() {
		// The first call resolves the descriptor's friendly name for mLocale; later calls reuse it
		// until setAttr clears it.
		if (mTitle != null)
			return mTitle;
		
		mTitle = DescriptorUtil.getFriendlyName(mDesc, mLocale);
										
		return mTitle;
	}
	/**
	 * Get attribute being rendered
	 * @return
	 */
	public MetaData getAttr() {
		return mAttr;
	}
	/**
	 * Attribute to be rendered
	 * @param attr
	 */
	public void setAttr(MetaData attr) {
		this.mAttr = attr;
		// the title and messages of an attribute rendered before by this tag object, maybe for
		// another request's locale, are not this one's
		mTitle = null;
		mInternalRB = null;
		// The attribute and its descriptor must be non-null, since the name, id, required flag and
		// type are all taken from them here.
		mName = mAttr.getFullName();
		mID = mAttr.getShortName();		
		mDesc = mAttr.getDescriptor();
		mIsRequired = mDesc.isRequired();		
		mType = mDesc.getType();
	}
	/**
	 * Attribute is/is not dealing with urls
	 * @param isUrl
	 */
	public void setUrl(boolean isUrl) {
		this.isUrl = isUrl;
	}
	/**
	 * Is attribute rendered a url?
	 * @return <em>true</em> if attribute deals with url
	 */
	public boolean getUrl() {
		return isUrl;
	}
	
	private MWPResourceBundle loadResourceBundle() {
		if (mInternalRB == null) {
			try {
				// Loaded with this class's loader; on failure the trace is printed, the field
				// stays null, and the next call tries again.
				mInternalRB = MWPResourceBundle.getBundle(MSG_BUNDLE, mLocale, Widget.class.getClassLoader());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		return mInternalRB;
	}
  
  public List getMarkups() { 
    return mMarkups;
  }
  
  public void setMarkups(List ml) { 
    mMarkups = ml;
  }
  
  public int getNodetype() {
    return mNodetype;
  }
  
  public void setNodetype(int aNodetype) {
    mNodetype = aNodetype;
  }
  
  /**
   * A value set on this tag wins; otherwise mWF is read, which doStartTag assigns before any
   * rendering path calls this.
   */
  public boolean isShowMinMax() {
    if (mShowMinMax != null)
      return mShowMinMax.booleanValue();
    else  
      return mWF.isShowMinMax();
  }
  public void setShowMinMax(boolean show) {
    mShowMinMax = new Boolean(show);
  }	
  private final static boolean DEBUG = false;
  
}
