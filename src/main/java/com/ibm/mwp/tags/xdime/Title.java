/*
 * Writes a page title into the JSP output when the tag closes. Before that, the tag's attribute
 * setters store an optional navigation node and portlet info in fields. At the end tag, the code
 * reads a metadata object from the "mwp.metadata" request attribute. It passes these with the
 * request to TitleUtil.getTitle and writes the returned text to the page writer.
 */
package com.ibm.mwp.tags.xdime;

import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.util.Copyright;
import com.ibm.mwp.util.TitleUtil;
import com.ibm.mwp.util.aggregation.PortletInfo;
import com.ibm.portal.navigation.NavigationNode;
import com.ibm.wps.logging.LogManager;
import com.ibm.wps.logging.Logger;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class Title extends TagSupport
{
  
  public static final long serialVersionUID = 1L;
  
  public static final String COPYRIGHT = Copyright.COPYRIGHT_SHORT;
  
  public static final String CLASS_NAME = "Title";
  
  private static final Logger logger = LogManager.getLogManager().getLogger(Title.class);

  /**
   * Stays null unless setNode is called; it is passed to TitleUtil unchanged.
   */
  private NavigationNode node = null;
  private PortletInfo portletinfo = null;
  
  
  
  @Override
public int doEndTag() throws JspException
  {
	  final String METHOD = "doEndTag()";
	  
	  // The level check comes first, so the entry record is only made when level 112 is logged.
	  if (Title.logger.isLogging(112))
	      logger.entry(112, METHOD);

	  HttpServletRequest request = (HttpServletRequest) (super.pageContext.getRequest());
	  
	  // Holds null if no earlier code stored this attribute; a value of another type makes the
	  // cast throw ClassCastException.
	  MetaData md = (MetaData) super.pageContext.getRequest().getAttribute("mwp.metadata");
	  try
    {
      JspWriter out = super.pageContext.getOut();
      out.write(TitleUtil.getTitle(request, md, this.node, this.portletinfo));
    }
    catch (IOException ioe)
    {
      Title.logger.text(112, METHOD, "Caught I/O exception from using JspWriter!!!", ioe);
      // An output failure is rethrown as a JspTagException, so the page stops instead of carrying
      // on without the title.
      throw new JspTagException("Caught I/O exception from using JspWriter!!! Exception: " + ioe);
    }

    if (Title.logger.isLogging(112))
      logger.exit(112, METHOD, EVAL_PAGE);
    // The rest of the JSP page is still evaluated after this tag.
    return EVAL_PAGE;
  }

  /**
   * The node is only stored here and is read later when doEndTag runs.
   */
  public void setNode(NavigationNode node)
  {
    this.node = node;
  }

  public void setPortletinfo(PortletInfo portletinfo)
  {
    this.portletinfo = portletinfo;
  }
}
