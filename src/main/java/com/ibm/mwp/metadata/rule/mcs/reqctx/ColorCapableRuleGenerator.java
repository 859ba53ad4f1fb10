package com.ibm.mwp.metadata.rule.mcs.reqctx;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.rule.IRuleGenerator;
import com.ibm.mwp.metadata.rule.IRuleResolver;
import com.ibm.mwp.util.MWPDeviceImpl;

import java.io.Serializable;

/**
 * This is a rule generator for determining the color capability of a device.
 */
public class ColorCapableRuleGenerator implements IRuleGenerator {
	
    public static final long serialVersionUID = 1;
    public static final String COPYRIGHT =
	"\n\n(C) Copyright Example Vendor 2004, 2005" + " All Rights Reserved.\n\n";
	
    public static final String CLASS_NAME = "ColorCapableRuleGenerator";
	private static final Logger logger = LogManager.getLogManager().getLogger(ColorCapableRuleGenerator.class);
	
	/* (non-Javadoc)
	 * @see com.ibm.mwp.metadata.rule.IRuleGenerator#generateRule(com.ibm.mwp.metadata.MetaData)
	 */
	public Serializable generateRule(MetaData meta) {
		Serializable ret = null;
		//check for null
		if (meta != null) {
			// The generated resolver only compares the device's colour state with the metadata's
			// boolean literal; the attribute name is not used.
			ret = new ColorCapableRuleResolver(meta.getBooleanLiteral());
		}
		return ret;
	}
	
	/** 
	 * This is the IRuleResolver implementation for color capability rules.
	 * 
	 */
	public static class ColorCapableRuleResolver implements IRuleResolver {

        /**
         * 
         * static final long serialVersionUID
         */
		public static final long serialVersionUID = 1;
		private boolean value = false;
		
		/**
		 * Constructor for ColorCapableRuleResolver.
		 */
		public ColorCapableRuleResolver(boolean value) {
			this.value = value;
		}

		/* (non-Javadoc)
		 * @see com.ibm.mwp.metadata.rule.IRuleResolver#resolve(java.lang.Object)
		 */
		public boolean resolve(Object parm) throws Exception {
			final String METHOD = "resolve(Object parm)";
			if (logger.isLogging(112)) {
				logger.entry(112, METHOD);
			}
		    boolean ret=false;
		    // get the device
	    	MWPDeviceImpl device = (MWPDeviceImpl)parm;
	    	// get the pixeldepth and rendermode values
	        String sPixelDepth = device.getPolicyValue("pixeldepth");
	        String rendermode = device.getPolicyValue("rendermode");
			if (logger.isLogging(112)) {
				logger.text(112, METHOD, "device.getPolicyValue(\"pixeldepth\")=" + sPixelDepth);
				logger.text(112, METHOD, "device.getPolicyValue(\"rendermode\")=" + rendermode);
			}
			// if both are not null
		    if ((sPixelDepth != null) && (rendermode != null)) {
            	// determine the color capability
            	int pixeldepth = Integer.parseInt(sPixelDepth);
				// Colour needs more than one bit per pixel and an rgb or palette render mode,
				// compared case insensitively; depth 8 with "RGB" is colour, depth 8 with
				// "greyscale" is not.
				boolean isColor =
					(pixeldepth > 1)
						&& (rendermode.equalsIgnoreCase("rgb")
							|| rendermode.equalsIgnoreCase("palette"));
				if (logger.isLogging(112)) {
					logger.text(112, METHOD, "MWPDeviceImpl is color = " + isColor);
				}
            	// the rule is true if it matches the value
            	ret = (isColor == value);
            }
			
			if (logger.isLogging(112)) {
				logger.exit(112, METHOD, ret);
			}
		    return ret;
		}

	}
}
