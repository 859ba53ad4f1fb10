/*
 * Runs an external policy-import script for a portal web module each time the module is created or
 * modified. Both created() and modified() call the static importPortletPolicies. It looks up the
 * module's descriptor, then polls the installedApps tree until the module's war directory appears.
 * It then launches ImportPolicies against the war's mcs-policies folder, with the module GUID as
 * the project, and collects the script's output through two PrintOutputThread readers. The static
 * initializer fixes the WPS home directory and the script path once per class load, and modified()
 * reads timestamps written by created() to drop calls that arrive within 4000 ms.
 */
package com.ibm.mwp.util;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.nls.UtilMsgs;
import com.ibm.mwp.util.aggregation.AggregatorConfig;
import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.portal.WpsException;
import com.ibm.portal.events.PortletAdministrationEventListener;
import com.ibm.portal.puma.User;
import com.ibm.wps.command.ObjectKey;
import com.ibm.wps.command.applications.ApplicationDescriptorStub;
import com.ibm.wps.command.applications.QueryPortletApplicationCommand;
import com.ibm.wps.datastore.WebModuleDescriptor;
import com.ibm.wps.services.config.Config;
import com.ibm.wps.util.Parameters;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public final class MWPPPIPortletListener implements PortletAdministrationEventListener {

    /**
     * Class declarations
     */

    public static final long serialVersionUID = 1L;

    public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";

    /**
     * Static logger, also used by the nested PrintOutputThread when it traces its reader loop.
     */
    private static Logger logger = LogManager.getLogManager().getLogger(MWPPPIPortletListener.class);

    /**
     * Absolute path of the import script, built once in the static block: with wps.home "/opt/wp"
     * on a non-Windows host it becomes "/opt/wp/repository/bin/ImportPolicies.sh", and on Windows
     * it ends in ".bat".
     */
    final static String IMPORT_POLICIES_CMD;
    /**
     * Read from the portal configuration parameter wps.home; it is also the root under which
     * importPortletPolicies looks for installedApps.
     */
    final static String WPS_HOME_DIR;

    boolean isCreated  = false;
    boolean isModified = false;
    HashMap hMap = null;
    /**
     * Wall-clock milliseconds at which created() finished its import; modified() compares against
     * it and resets it to 0.
     */
    long createdExitedTime  = 0;
    /**
     * Time of the current modified() call; always reset to 0 before modified() returns or runs an
     * import.
     */
    long modifiedCalledTime = 0;
    /**
     * Time at which the last unfiltered modified() import finished; 0 after a filtered call, so it
     * suppresses at most one following call.
     */
    long modifiedExitedTime = 0;

    static
    {
        final String METHOD = "<static>";

        boolean isOSWindows = false;

        // find if our OS is a Windows

        String osName = System.getProperty("os.name");
        // When os.name is absent, isOSWindows stays false and the ".sh" script is chosen.
        if (osName!=null)
        {
            // Lowercasing first lets values such as "Windows XP" match the prefix.
            isOSWindows = osName.toLowerCase().startsWith("windows");
        } // if

        // reveal the wps.home property

        Parameters parms = Config.getParameters();
        // Read before the script path is built, because IMPORT_POLICIES_CMD is derived from this
        // value.
        WPS_HOME_DIR = parms.getString("wps.home");

        // construct the path to the ImportPolicies command file
        IMPORT_POLICIES_CMD = WPS_HOME_DIR+
            File.separatorChar+"repository"+
            File.separatorChar+"bin"+
            File.separatorChar+"ImportPolicies."+
            (isOSWindows ? "bat":"sh");

    } // static


    /**
     * These methods are not used, so their default behavior is implemented.
     */
    public void deleted(User subject, ObjectID objectID)                       { }
    /**
     * Only created() and modified() trigger imports; deletion and failure events are ignored.
     */
    public void administrationFailed(User subject, ObjectID objectID, WpsException exception) { }

    /**
     *
     * Import the Portlet XML Permissions files into the Portal.
     *
     * This method gets called by both creation and modification events.
     *
     * @param user - The user that is importing the Portlet XML Permissions files
     * @param objectID - The ObjectID of the Portlet
     * @return the exit value of the import command, or -1 if an error occurred
     */
    public static int importPortletPolicies(User user, ObjectID objectID) {

        final String METHOD = "importPortletPolicies";

        if (logger.isLogging(110)) {
            logger.entry(110, METHOD, user, objectID);
        }

        // Stays 0 on every path that runs no script: a non-web-module object, a missing
        // descriptor, a war directory never found, or a missing script or policy directory; it
        // becomes -1 only when an exception is caught.
        int exitValue = 0;

    	// Serialized without cross-portal form; it names the fallback "PA_<id>.war" directory and
    	// identifies the module when no descriptor is found.
    	String sObjectID = ObjectIDHelper.getSerializedID(objectID,
    													  false);

        String portletRoot = null;
        String guid = null;
        String fileName = null;
        String displayName = null;
        String webModuleName = null;

        {

        	//   - Only Web Module PPI files are imported
            //   - PPI files are imported every time a Web Module is
            //     deployed or redeployed
            //
            if (objectID.getResourceType()==ResourceType.WEB_MODULE) {

    			// One try covers the descriptor query, the polling and the process run, so any
    			// exception ends the import with exitValue -1.
    			try {

                    // locate the WebModuleDescriptor for the received Object ID

                    QueryPortletApplicationCommand qpac = new QueryPortletApplicationCommand();
                    qpac.setUser(user);
                    // The command is keyed by the ObjectKey derived from the event's ObjectID and
                    // runs as the acting user.
                    qpac.setObjectKey(ObjectKey.getObjectKey(objectID));
                    qpac.execute();
                    // A null stub means the module could not be resolved; that case is logged with
                    // the serialized id, because webModuleName is still unknown.
                    ApplicationDescriptorStub ad = qpac.getApplicationStub();
                    if (ad!=null) {
                        WebModuleDescriptor wmd = ad.getWebModuleDescriptor();
                        // get the web mdule descriptor's details

                        portletRoot = wmd.getContextRoot();
                        guid = wmd.getGUID();
                        fileName = wmd.getFileName();
                        displayName = wmd.getWASDisplayName();
                        webModuleName = wmd.getWebModuleName();

                        if (logger.isLogging(112)) {
                            logger.text(112, METHOD, "portletRoot="+portletRoot);
                            logger.text(112, METHOD, "guid="+guid);
                            logger.text(112, METHOD, "fileName="+fileName);
                            logger.text(112, METHOD, "displayName="+displayName);
                            logger.text(112, METHOD, "webModuleName="+webModuleName);
                        } // if


                        // setup for polling the Portlet's Deployment War directory

                        boolean portletWarDirExists = false;
                        String portletWarDir = null;

                        // The wait is bounded by pollTimes sleeps of pollInterval ms, e.g. 10 ×
                        // 1000 gives about 10 s before giving up; with pollTimes of 0 or less the
                        // loop never runs and portletWarDir stays null.
                        int pollTimes = AggregatorConfig.getPPIPollTimes();
                        long pollInterval = AggregatorConfig.getPPIPollInterval();

                    	// Counting from 1 makes the trace read "Polling time 1 out of N".
                    	for (int i=1; i<=pollTimes; i++) {

                    		// sleep for a specificed number of milliseconds

                        	if (logger.isLogging(112)) {
                        		logger.text(112, METHOD, "Polling time "+i+" out of "+pollTimes+", will then sleep for "+pollInterval+" milliseconds. . .");
                        	}

                        	// Check to see if the deployment directory exists

                            portletWarDir = WPS_HOME_DIR+
	                            File.separatorChar+"installedApps"+
	                            File.separatorChar+displayName+".ear"+
	                            File.separatorChar+fileName;

                        	if (logger.isLogging(112)) {
                        		logger.text(112, METHOD, "Checking for. . .    "+portletWarDir);
                        	}

                            // The first candidate is installedApps/<displayName>.ear/<fileName>.
                            File portletWarDirFile = new File(portletWarDir);
                            portletWarDirExists = portletWarDirFile.exists();

                            // When the first candidate is absent, the PA_<serializedId>.war name
                            // is tried in the same round, so each round checks both locations.
                            if (portletWarDirExists==false) {
	                            portletWarDir = WPS_HOME_DIR+
		                            File.separatorChar+"installedApps"+
		                            File.separatorChar+displayName+".ear"+
		                            File.separatorChar+"PA_"+sObjectID+
		                            ".war";

                            	if (logger.isLogging(112)) {
                            		logger.text(112, METHOD, "Possible long War Filename, Checking for. . .    "+portletWarDir);
                            	}

                                portletWarDirFile = new File(portletWarDir);
                                portletWarDirExists = portletWarDirFile.exists();
                            } // if


                            // Breaking before the sleep avoids a delay once the directory is
                            // found, and leaves portletWarDir holding the path that exists.
                            if (portletWarDirExists==true) {
                            	// if the war deployment directory exists,
                            	// break;
                            	break;
                            } // if

                    		try {
                        		// An interrupted or failed sleep is only logged; polling continues
                        		// with the next round.
                        		Thread.sleep(pollInterval);
                    		}
                    		catch (Exception e) {
                    			logger.text(100, METHOD, "Error sleeping!", e);
                    		} // catch


                    	} // for

     				// The message reports the last path checked, which is the PA_ form, or null
     				// when no round ran.
     				if (portletWarDirExists==false) {
                    	logger.message(100, METHOD, UtilMsgs.IMPORTING_PORTLET_POLICIES_ERRORS_2, new String[] {webModuleName, "Could not find deployment directory "+portletWarDir});
                    } // if
                    else {
                		// wait an additional sleep interval for the  mcs-policies directory to appear
                		try {
                    		// One more interval passes after the war directory appears, giving the
                    		// mcs-policies folder time to be written before it is checked.
                    		Thread.sleep(pollInterval);
                		}
                		catch (Exception e) {
                			logger.text(100, METHOD, "Error sleeping!", e);
                		} // catch

                    	// Locate the mcs-policies directory inside the war file deployment directory
                    	// inside the ear file deployment directory

 	                    String mcsPolicyDir = portletWarDir+
 	                        File.separatorChar+"mcs-policies";
	                    File importPolciesCmdFile = new File(IMPORT_POLICIES_CMD);
	                    File mcsPolicyDirFile = new File(mcsPolicyDir);
	                	if (logger.isLogging(112)) {
	                		logger.text(112, METHOD, "mcsPolicyDir="+mcsPolicyDir);
	                		logger.text(112, METHOD, "importPolciesCmdFile.exists()="+importPolciesCmdFile.exists());
	                		logger.text(112, METHOD, "mcsPolicyDirFile.exists()="+mcsPolicyDirFile.exists());
	                	}

	                    // Both the script and the policy folder must exist; otherwise nothing
	                    // runs, exitValue stays 0 and only trace output records why.
	                    if ((importPolciesCmdFile.exists()==true) &&
	                        (mcsPolicyDirFile.exists()==true)) {

	                        // The array form of exec passes each element as one argument, so a
	                        // policy path or GUID containing spaces is not split.
	                        String[] cmdArray = new String[]{
	                        	  IMPORT_POLICIES_CMD,
	                        	  "-allcomponents",
	                        	  "-theme",
	                        	  "-layout",
	                        	  "-srcdir",
	                        	  mcsPolicyDir,
	                        	  "-project",
	                        	  guid};


	                        if (logger.isLogging(112)) {
	                            // The command is joined with single spaces only for tracing; exec
	                            // still receives the array.
	                            StringBuffer sb = new StringBuffer();
	                            for (int i=0; i<cmdArray.length; i++) {
	                                sb.append(cmdArray[i]);
	                                if (i<(cmdArray.length-1)) {
	                                    sb.append(" ");
	                                }
	                            }
	                            logger.text(112, METHOD, "Executing: "+sb.toString());
	                        }

	                        Process p = Runtime.getRuntime().exec(cmdArray);

	                        // Output redirection...
	                        PrintOutputThread printStdout = new PrintOutputThread(p.getInputStream());
	                        // Both readers start before waitFor so that the child process cannot
	                        // block on a full stdout or stderr pipe.
	                        printStdout.start();
	                        PrintOutputThread printStderr = new PrintOutputThread(p.getErrorStream());
	                        printStderr.start();

	                        // wait for the utility to complete
	                        exitValue = p.waitFor();


	                        // the reader threads end with the utility's output
	                        printStdout.join();
	                        // The joins after waitFor ensure both buffers hold all output before
	                        // toString is read.
	                        printStderr.join();
	                        // release the utility's streams
	                        p.getOutputStream().close();
	                        p.getInputStream().close();
	                        p.getErrorStream().close();
	                        // toString returns the lines collected by the reader thread.
	                        String stdOutString = printStdout.toString().trim();
	                        logger.text(112, METHOD, "stdOutString: "+stdOutString);
	                        String stderrString = printStderr.toString().trim();
	                        logger.text(112, METHOD, "stderrString: "+stderrString);
	                        String output = null;
	                        // Output is stdout alone, stdout + " " + stderr when both have text,
	                        // or stderr alone, which may be empty.
	                        if (stdOutString!=null && stdOutString.length()>0) {
	                            output = stdOutString;
	                            if (stderrString!=null && stderrString.length()>0) {
	                                output = stdOutString+" "+stderrString;
	                            }
	                        }
	                        else
	                        {
	                            output = stderrString;
	                        }

	                        logger.text(112, METHOD, "exitValue: "+exitValue);

	                        // Exit 0 logs the results message at level 102; any other code logs
	                        // the errors message at level 100 with the same output text.
	                        if (exitValue==0) {
	                        	logger.message(102, METHOD, UtilMsgs.IMPORTING_PORTLET_POLICIES_RESULTS_2, new String[] {webModuleName, output});
	                        }
	                        else {
	                        	logger.message(100, METHOD, UtilMsgs.IMPORTING_PORTLET_POLICIES_ERRORS_2, new String[] {webModuleName, output});
	                        }
	                    } // if
                    } // else
                    } // if
                    else {
                    	String err = "Could not look up ApplicationDescriptor!!!";
                    	logger.message(100, METHOD, UtilMsgs.IMPORTING_PORTLET_POLICIES_ERRORS_2, new String[] {sObjectID, err});
                    } // else
                }
                catch (Exception err) {
                	// webModuleName is null here if the failure happened before the descriptor was
                	// read.
                	logger.message(102, METHOD, UtilMsgs.IMPORTING_PORTLET_POLICIES_ERRORS_2, new String[] {webModuleName, err.toString()}, err);

                	// return non-zero....
                	exitValue = -1;
                } // catch
            } // if
        }


    	if (logger.isLogging(110)) {
    		logger.exit(110, METHOD, exitValue);
    	} // if

    	return exitValue;

    } // importPortletPolicies



    /**
     * Imports the policies of a newly created web module and records when this finished.
     */

    public void created(User subject, ObjectID objectID) {

        // The exit value is ignored; the timestamp is taken after the import finishes, so
        // modified()'s 4000 ms window runs from the end of the import.
        importPortletPolicies(subject, objectID);
        createdExitedTime = (new java.util.Date()).getTime();
        return;
    } // created


    /**
     * This method eliminates modifications calls that follow creations and are, hence, meaningless.
     * (If a new portlet application is registered and activated, modified() is called
     * destructively, immediately after created(), but nothing has actually been modified!)
     * Calls arriving within 4000ms of the previous creation or modification are ignored.
     */

    public void modified(User subject, ObjectID objectID) {
    	modifiedCalledTime = (new java.util.Date()).getTime();
    	// Example: an import finishes at 10000 and a call arrives at 12000, giving 2000 < 4000, so
    	// the call is dropped; zeroing all three timestamps means the next call passes this check.
    	if ((modifiedCalledTime - modifiedExitedTime) < 4000) {
    		modifiedExitedTime = modifiedCalledTime = createdExitedTime = 0;
    		return;
    	}
    	// A call within 4000 ms after created() finished is dropped once; clearing
    	// createdExitedTime lets the next modification through.
    	if ((modifiedCalledTime - createdExitedTime) < 4000) {
    		modifiedCalledTime = createdExitedTime = 0;
    		return;
    	}
    	// Timestamps are cleared before the import, so a long import cannot leave a stale creation
    	// time behind.
    	modifiedCalledTime = createdExitedTime = 0;
    	importPortletPolicies(subject, objectID);
    	// The finish time starts a new 4000 ms window for the next modified() call.
    	modifiedExitedTime = (new java.util.Date()).getTime();
        return;
    } // modified

    
    /**
     * Drains one process stream line by line into a buffer on its own thread; callers start it,
     * join it, then read the text via toString.
     */
    public static class PrintOutputThread extends Thread {
        private BufferedReader reader = null;
        /**
         * StringBuffer appends are synchronized, so reading after join sees every line.
         */
        StringBuffer output = new StringBuffer();


        public PrintOutputThread(InputStream is) {
            reader = new BufferedReader(new InputStreamReader(is));
        }

        public String toString() {
            return output.toString();
        }

        public void run() {
            final String METHOD = "PrintOutputThread::run()";
            if (logger.isLogging(112)) {
                logger.entry(112, METHOD);
            }
            // Thread.run with no Runnable target does nothing, so this call has no effect on the
            // reading.
            super.run();

            String line = null;
            try {
                // Reading ends at end-of-stream; any read exception silently ends collection and
                // keeps the lines read so far.
                while ((line = reader.readLine())!=null) {
                    // Each line is stored with "\n" whatever separator the process used; the
                    // caller's trim removes the final one.
                    output.append(line+"\n");
                }
            }
            catch (Exception e) {

            }

            if (logger.isLogging(112)) {
                logger.exit(112, METHOD);
            }
        } // run

        public void interrupt() {
            super.interrupt();
        }

    } // PrintOutputThread

}
