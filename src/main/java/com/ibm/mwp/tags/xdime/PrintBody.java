/*
 * Copies the tag's buffered body to the page writer when the end tag is reached and then continues
 * with the page. It has no start-tag logic of its own, so BodyTagSupport's default doStartTag
 * decides how the body is evaluated.
 */
package com.ibm.mwp.tags.xdime;

import com.ibm.mwp.util.Copyright;
import com.ibm.wps.logging.LogManager;
import com.ibm.wps.logging.Logger;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class PrintBody extends BodyTagSupport
{
    public static final long serialVersionUID = 1L;

    public final static String COPYRIGHT = Copyright.COPYRIGHT_SHORT;
    public final static String CLASS_NAME = "PrintBody";
    private final static Logger logger = LogManager.getLogManager().getLogger(
        PrintBody.class);

    /**
     * End tag processing,
     */
    public int doEndTag() throws JspException
    {
        final String METHOD = "doEndTag()";

        try
        {
            // write out the body content
            //
            JspWriter writer = pageContext.getOut();
            // bodyContent is null when the body is empty or was not buffered: nothing to write then
            if (this.bodyContent != null)
                this.bodyContent.writeOut(writer);

            // Logging is guarded by the same null check, because getString needs a body content.
            if (logger.isLogging(112) && bodyContent != null)
                logger.text(112, METHOD,
                    "PrintBody bodyContent: {0}", new Object[]
                    { bodyContent.getString() });
        }
        catch (IOException ioe)
        {
            logger.text(112, METHOD,
                "Caught I/O exception from using JspWriter!!!", ioe);
            throw new JspTagException(
                    "Caught I/O exception from using JspWriter!!! Exception: "
                            + ioe);
        }

        // The rest of the page is always evaluated, whether or not a body was written.
        return EVAL_PAGE;
    }
}
