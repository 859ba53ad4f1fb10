package com.ibm.mwp.engine.commands;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.portal.WpsException;
import com.ibm.portal.state.exceptions.StateException;
import com.ibm.wps.engine.Command;
import com.ibm.wps.engine.RunData;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class provides the handler implementation to the query parm command
 * extension. This handler is called by WebSphere Portal to perform the query
 * parm command processing.
 */
public class MWPQueryParmAction extends Command
{
    /**
     * The copyright string.
     */
    private final static String COPYRIGHT = "Licensed Materials - Property of Example Software Co., 5724-E76, 5724-E77, and 5655-M44, (C) Copyright Example Software Co. 2001, 2005 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";

    /**
     * The name of this class.
     */
    private final static String CLASS_NAME = MWPQueryParmAction.class.getName();

    /**
     * The name of the package that this class is part of.
     */
    private final static String PACKAGE_NAME = MWPQueryParmAction.class.getPackage().getName();

    /**
     * The MWP logger for this class.
     */
    private static final Logger logger = LogManager.getLogManager().getLogger(MWPQueryParmAction.class);

    /**
     * Creates a new instance of the MWPQueryParmAction.
     * 
     * @see Command
     */
    public MWPQueryParmAction()
    {
    }

    /**
     * Extends the WebSphere Portal execute method for the query parm command.
     * This parses and saves in the RunData's request, all the possible 
     * parms passed to the engine.
     * 
     * @param aRunData The run data holding the request and response.
     * 
     * @throws WpsException If the command fails.
     * 
     * @see com.ibm.wps.engine.Command#execute(RunData)
     */
    public void execute(final RunData aRunData) throws WpsException
    {
        final String METHOD = "execute(final RunData aRunData)";
        
        if (logger.isLogging(112))
        {
            logger.entry(112, METHOD);
        }
        
        // The portal command entry point only unwraps the request and response, so both entry
        // points produce the same parameter handling.
        HttpServletRequest request = aRunData.getRequest();
        HttpServletResponse response = aRunData.getResponse();
        
        execute(request, response);
        
        if (logger.isLogging(112))
        {
            logger.exit(112, METHOD);
        }
    }

    /**
     * Does the work of the command. The action parms are queried for as a
     * map and copied into the request parameter map.
     * 
     * @param request The HttpServletRequest object for the portlet.
     * @param response The HttpServletResponse object for the portlet.
     * 
     * @see com.ibm.mwp.engine.commands.MWPQueryParmAction#execute(com.ibm.wps.engine.RunData)
     */
    @SuppressWarnings("unchecked")
    public void execute(final HttpServletRequest request, final HttpServletResponse response)
    {
        final String METHOD = "execute(final HttpServletRequest request, final HttpServletResponse response)";

        if (logger.isLogging(112))
        {
            logger.entry(112, METHOD);
        }

        try
        {
            // Get the parameters from the action request as a map.
            Map actionParms = getParameters(request);
            // Entries from the action map replace request entries with the same key; request keys
            // the action map lacks stay as they were.
            Map requestParms = request.getParameterMap();
            if (logger.isLogging(112))
            {
                // These dumps are built only when level 112 is on, so the map walk costs nothing
                // when tracing is off.
                logger.text(112, METHOD, "actionParms=" + toString(actionParms));
                logger.text(112, METHOD, "requestParms empty=" + toString(requestParms));
            }

            // Fill the request parm map with the action request parms.
            requestParms.putAll(actionParms);
            if (logger.isLogging(112))
            {
                logger.text(112, METHOD, "requestParms filled=" + toString(requestParms));
            }
        }
        catch (StateException e)
        {
            // A StateException from getParameters comes before putAll, so the request map is left
            // untouched and the command still returns normally.
            e.printStackTrace();
        }
        
        if (logger.isLogging(112))
        {
            logger.exit(112, METHOD);
        }
    }

    /**
     * Convert a generic Map (non-String) to a String so that we can print it out.
     * We take each key, and see if the contents are a String (converted to String) or
     * a String[] via toString(String[]) so that they can be printed.
     * 
     * @param map The map.
     * @return String The keys and values that are suitable for printing.
     */
    @SuppressWarnings("unchecked")
    private static String toString(final Map map)
    {
        // An empty map prints as "{}"; a map of a="x" and b={"1","2"} prints as "{{a=x}, {b=[1,
        // 2]}}".
        StringBuffer sb = new StringBuffer("{"); //$NON-NLS-1$
        
        for(Iterator i = map.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry)i.next();
                
            // Keys are cast to String, so a key of any other type throws ClassCastException here.
            String key = (String)entry.getKey();
                
            Object value = entry.getValue();
                
            // Values that are neither String nor String[] stay null and print as "null".
            String valueOutput = null;
                
            if (value instanceof String)
            {
                valueOutput = (String)value;
            }
            else if (value instanceof String[])
            {
                valueOutput = toString((String[])value);
            }

            sb.append("{" + key + "=" + valueOutput + "}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            // The separator goes only between entries, never after the last one.
            if (i.hasNext())
            {
                sb.append(", "); //$NON-NLS-1$
            }
        }

        sb.append("}"); //$NON-NLS-1$

        return sb.toString();
    }

    /**
     * Print the String array as a String.
     * 
     * @param array The String[] to be printed.
     * @return String The array as a String.
     */
    private static String toString(final String[] array)
    {
        // An empty array prints as "[]"; {"a","b"} prints as "[a, b]".
        StringBuffer sb = new StringBuffer("["); //$NON-NLS-1$
        for (int i = 0; i < array.length; i++)
        {
            sb.append(array[i]);
            // This skips the separator after the last element.
            if ((i + 1) < array.length)
            {
                sb.append(", "); //$NON-NLS-1$
            }
        }
        sb.append("]"); //$NON-NLS-1$
        
        return sb.toString();
    }
}
