/*
 * Wraps either a portal engine URL (internal) or a plain string (external), plus a map from
 * parameter name to an array of values. The mutators mark the URL as modified; toString() renders
 * it. For an internal URL, pending parameters are copied into the parameters of the QUERY_ACTION
 * action on the URL's state, a copy of the engine URL is written out, and the object is marked
 * disposed; from then on any mutation that would change it throws IllegalStateException. For an
 * external URL, toString() appends the parameters as a query string and passes the result through
 * URLUtil.encodeURL; it never disposes, so external URLs stay mutable.
 */
package com.ibm.mwp.util.aggregation;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.util.EqualsUtil;
import com.ibm.mwp.util.URLUtil;
import com.ibm.portal.state.EngineURL;
import com.ibm.portal.state.StateHolderController;
import com.ibm.portal.state.StateManager;
import com.ibm.portal.state.accessors.action.engine.EngineActionAccessorController;
import com.ibm.portal.state.accessors.action.engine.EngineActionAccessorFactory;
import com.ibm.wps.services.ServiceManager;
import com.ibm.wps.state.services.StateManagerService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class represents a URL, internal or external.
 * Parms can be added to the URL, and the URL can be rendered to String.
*/
public class QueryURL {
   private static final String COPYRIGHT =
      "Licensed Materials - Property of IBM, 5724-E76, 5724-E77, and 5655-M44, (C) Copyright IBM Corp. 2001, 2005 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   private static final String CLASS_NAME =
      QueryURL.class.getName();
   private static final String PACKAGE_NAME =
      QueryURL.class.getPackage().getName();
   private static final Logger logger =
      LogManager.getLogManager().getLogger(QueryURL.class);

   /**
    * Name of the engine action whose parameters carry the query parameters of internal URLs.
    */
   public static final String QUERY_ACTION = "MWPQueryParmAction";

   private HttpServletRequest request = null;
   private HttpServletResponse response = null;
   private EngineURL engineURL = null;
   /**
    * Each value is stored as a String[], including single values, so readers can cast without
    * checking.
    */
   private Map queryParms = new HashMap();
   private String externalURL = null;
   /**
    * Set by every mutation, and cleared after the parameters are pushed into the engine action, so
    * an unchanged internal URL is written without updating its state again.
    */
   private boolean modified = false;
   /**
    * Set only by rendering an internal URL; it guards every mutation path.
    */
   private boolean disposed = false;
   /**
    * Filled only when logging is enabled while parameters are pushed, and appended to the log
    * message of a later illegal mutation.
    */
   private String debugStackTrace = null;


   public QueryURL(HttpServletRequest request, HttpServletResponse response, EngineURL engineURL) {
      this.engineURL = engineURL;
      this.request = request;
      this.response = response;
   }


   public QueryURL(String externalURL) {
      this.externalURL = externalURL;
   }


   public boolean isExternalURL() {
      return (externalURL != null);
   }


   public boolean isInternalURL() {
      return (engineURL != null);
   }


   public EngineURL getEngineURL() {
      return engineURL;
   }


   /**
    * When the first stored value already equals parmValue the call does nothing, even after
    * disposal. For example, stored {"a","b"} plus "a" keeps both values; plus "c" replaces them
    * with {"c"}.
    */
   public void addQueryParm(String parmName, String parmValue) {
      final String METHOD = "addQueryParm(String parmName, String parmValue)";
      if (parmName == null ||
          parmValue == null)
         return;
      String existingValue = getQueryParmValue(parmName); // returns string, not string array!
      if (!EqualsUtil.equals(existingValue, parmValue)) {
         if (disposed) {
            if (logger.isLogging(112)) {
               logger.text(112,METHOD,
                  "Cannot modify URL after calling toString() or length() for URL: " + toString() +
                  "\nStacktrace:" + debugStackTrace);
            }
            // Building the message calls toString() again; on a disposed URL that only writes
            // another copy and does not push parameters.
            throw new IllegalStateException("Cannot modify URL after calling toString() or length() for URL: " + toString());
         }
         modified = true;
         queryParms.put(parmName, new String[]{parmValue});
      }
   }


   /**
    * Unlike the single-value form, this one skips the equality check, so on a disposed URL it
    * throws even when the values are unchanged.
    */
   public void addQueryParm(String parmName, String[] parmValues) {
      final String METHOD = "addQueryParm(String parmName, String[] parmValues)";
      if (parmName == null ||
          parmValues == null)
         return;
      if (disposed) {
         if (logger.isLogging(112)) {
            logger.text(112,METHOD,
               "Cannot modify URL after calling toString() or length() for URL: " + toString() +
               "\nStacktrace:" + debugStackTrace);
         }
         throw new IllegalStateException("Cannot modify URL after calling toString() or length() for URL: " + toString());
      }
      modified = true;
      queryParms.put(parmName, parmValues);
   }


   /**
    * Entries whose value is neither a String nor a String[] are skipped silently.
    */
   public void addQueryParms(Map newParms) {
      final String METHOD = "addQueryParms(Map newParms)";
      Iterator it = newParms.entrySet().iterator();
      while (it.hasNext()) {
         Map.Entry entry = (Map.Entry) it.next();
         Object val = entry.getValue();
         if (val instanceof String)
            addQueryParm((String) entry.getKey(), (String) val);
         else if (val instanceof String[])
            addQueryParm((String) entry.getKey(), (String[]) val);
      }
   }


   /**
    * Returns the map's live key set view, not a snapshot.
    */
   public Set getQueryParmNames() {
      return queryParms.keySet();
   }


   public String getQueryParmValue(String parmName) {
      final String METHOD = "getQueryParmValue(String parmName)";
      String ret = null;
      String[] parms = (String[]) queryParms.get(parmName);
      if (parms != null &&
          parms.length > 0)
         ret = parms[0];
      return ret;
   }


   /**
    * Returns the stored array itself, so the caller shares it with this URL; null when the name is
    * absent.
    */
   public String[] getQueryParmValues(String parmName) {
      return (String[]) queryParms.get(parmName);
   }


   /**
    * Marks the URL modified even when the name is absent; the return value is null in that case.
    */
   public String[] removeQueryParm(String parmName) {
      final String METHOD = "removeQueryParm(String parmName)";
      if (disposed) {
         if (logger.isLogging(112)) {
            logger.text(112,METHOD,
               "Cannot modify URL after calling toString() or length() for URL: " + toString() +
               "\nStacktrace:" + debugStackTrace);
         }
         throw new IllegalStateException("Cannot modify URL after calling toString() or length() for URL: " + toString());
      }
      modified = true;
      return (String[]) queryParms.remove(parmName);
   }


   public void clearQueryParms() {
      final String METHOD = "clearQueryParms()";
      if (disposed) {
         if (logger.isLogging(112)) {
            logger.text(112,METHOD,
               "Cannot modify URL after calling toString() or length() for URL: " + toString() +
               "\nStacktrace:" + debugStackTrace);
         }
         throw new IllegalStateException("Cannot modify URL after calling toString() or length() for URL: " + toString());
      }
      modified = true;
      queryParms.clear();
   }


   /**
    * Return length of the URL after all Query 
    * parameters have been added.
    */
   public int length() {
      final String METHOD = "length()";
        // Counts bytes in the platform default charset, not characters, so a non-ASCII character
        // can count as more than one. Because it calls toString(), it also disposes an internal
        // URL.
        return toString().getBytes().length;
   }


   public String toString() {
      final String METHOD = "toString()";
      if (logger.isLogging(112))
         logger.entry(112,METHOD);

      String ret = null;

      if (isInternalURL()) {
         // Parameters are pushed only once per change; on later calls the engine URL is just
         // written out again.
         if (modified &&
             !disposed) {
            EngineActionAccessorController actionCtrl = null;
            try {
               if (logger.isLogging(112)) {
                  logger.text(112,METHOD,
                     "Adding queryParms" + toString(queryParms));
                  StringWriter sw2 = new StringWriter();
                  PrintWriter pw2 = new PrintWriter(sw2);
                  new Exception().printStackTrace(pw2);
                  debugStackTrace = sw2.toString();
               }
               // Update action parms with query parms
               StateHolderController state = engineURL.getState();
               StateManager manager = ((StateManagerService)ServiceManager.getService(StateManagerService.class, true)).getStateManager();
               EngineActionAccessorFactory actionAccessorFactory = (EngineActionAccessorFactory) manager.getAccessorFactory(EngineActionAccessorFactory.class);
               // Obtains the controller for QUERY_ACTION on this URL's own state, so the
               // parameters travel inside the engine URL rather than as a visible query string.
               actionCtrl = actionAccessorFactory.getActionController(request, QUERY_ACTION, state);
               Map actionParms = actionCtrl.getParameters();
               // Clearing first makes the action's parameters exactly match queryParms, dropping
               // names removed since an earlier push.
               actionParms.clear();
               actionParms.putAll(queryParms);
               if (logger.isLogging(112))
                  logger.text(112,METHOD,
                     "Updated actionParms" + toString(actionParms));
            }
            catch (Exception e) {
               // Print exception
               e.printStackTrace();
            }
            finally {
               // Release the action controller
               if (actionCtrl != null)
                  actionCtrl.dispose();
               // Reset in finally, so a failed push is not retried on the next call, and the URL
               // is still written and disposed below.
               modified = false;
            }
         }
          StringWriter sw = new StringWriter();
          try {
             // On a write failure the trace is printed and the returned string is whatever was
             // written before the failure, possibly empty.
             engineURL.writeCopy(sw);
          }
          catch (Exception e) {
             // Print exception
             e.printStackTrace();
          }
          ret = sw.toString();
         disposed = true;
      }
      else {
         ret = externalURL;
         if (modified) {
            Iterator it = queryParms.entrySet().iterator();
            if (ret.indexOf("?") == -1 &&
                it.hasNext()) {
               Map.Entry entry = (Map.Entry) it.next();
               ret += "?" + toQueryString(entry);
            }
            while (it.hasNext()) {
               Map.Entry entry = (Map.Entry) it.next();
               ret += "&" + toQueryString(entry);
            }
         }
         ret = URLUtil.encodeURL(ret);
      }
      if (logger.isLogging(112))
         logger.exit(112,METHOD,ret);
      return ret;
   }


   /**
    * Internal and external URLs compare unequal unless both the engine URL and the external string
    * match; the parameter sets must have the same names with the same values for each name.
    */
   public boolean equals(Object other) {
      boolean ret = true;
      
      if (other == null) {
         ret = false;
      }
      else if (other instanceof QueryURL) {
         QueryURL queryURL2 = (QueryURL) other;
         ret = EqualsUtil.equals(engineURL, queryURL2.engineURL) &&
               EqualsUtil.equals(externalURL, queryURL2.externalURL) &&
               EqualsUtil.equals(queryParms.keySet(), queryURL2.queryParms.keySet());
         // the values are arrays: compare their contents
         for (Iterator it = queryParms.keySet().iterator(); ret && it.hasNext();) {
            Object name = it.next();
            ret = EqualsUtil.equals((Object[]) queryParms.get(name), (Object[]) queryURL2.queryParms.get(name));
         }
      }
      else {
         ret = false;
      }
      return ret;
   }


   /**
    * Uses only the engine URL or the external string, never the parameters, so objects that
    * equals() accepts share a hash code.
    */
   public int hashCode() {
      int hashCode = 0;
      if (isInternalURL()) {
         hashCode = engineURL.hashCode();
      }
      else {
         hashCode = externalURL.hashCode();
      }
      return hashCode;
   }

   
   // Renders one query parm entry as name=value pairs, one per value.
   private static String toQueryString(Map.Entry entry) {
      // Repeats the name for each value. For example, k with {"1","2"} gives "k=1&k=2". Values are
      // URL-encoded here, so "&" or "=" in a value stays part of it.
      String[] values = (String[]) entry.getValue();
      StringBuffer sb = new StringBuffer();
      for (int i=0; i<values.length; i++) {
         if (i > 0)
            sb.append("&");
         // Only the value is encoded; the name is appended as is.
         sb.append(entry.getKey()).append("=").append(URLEncoder.encode(values[i], StandardCharsets.UTF_8));
      }
      return sb.toString();
   }

   
   /**
    * Produces a log string such as "{{a=[1, 2]}, {b=x}}"; values of any other type print as
    * "null". Holds the map's monitor while iterating.
    */
   private static String toString(Map map) {
      StringBuffer sb = new StringBuffer("{");
      synchronized(map) {
         Iterator it = map.entrySet().iterator();
         while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            String valueOutput = null;
            if (value instanceof String)
               valueOutput = (String) value;
            else if (value instanceof String[])
               valueOutput = toString((String[]) value);
            sb.append("{" + key + "=" + valueOutput + "}");
            if (it.hasNext())
               sb.append(", ");
         }
      }
      sb.append("}");
      return sb.toString();
   }

   
   /**
    * For example, {"x","y"} gives "[x, y]" and an empty array gives "[]".
    */
   private static String toString(String[] array) {
      StringBuffer sb = new StringBuffer("[");
      for (int i=0; i<array.length; i++) {
         sb.append(array[i]);
         if (i + 1 < array.length)
            sb.append(", ");
      }
      sb.append("]");
      return sb.toString();
   }
}
