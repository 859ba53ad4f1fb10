package com.ibm.mwp.metadata.rule.preloadnotice;

import com.ibm.mwp.db.user.PreloadNoticeUserData;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.rule.IRuleGenerator;
import com.ibm.mwp.metadata.rule.IRuleResolver;

import java.io.Serializable;

/**
 * <p>
 * This rule generator creates resolvers which limit the total number
 * of displays.
 * </p>
 */
public class TotalHitsRuleGenerator implements IRuleGenerator {
	
	public static final long serialVersionUID = 1L;
	public final static String COPYRIGHT = "\n\n" + "(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";
	
	/**
     * <p>
     * An empty constructor.
     * </p>
     */   	
	public TotalHitsRuleGenerator() {
	}
	
	/**
	 * <p>
     * This method generates an <code>IRuleResolver</code> which
     * resolves to true if the total number of displays is 
     * less than <code>hits</code>..
	 * </p>
	 *
	 * @return   A serializable <code>IRuleResolver</code> which specifies "hits".
	 */
	public Serializable generateRule(MetaData metaData) {
		Serializable ret = null;
		
		if (metaData != null) {
			// The hit limit comes from the metadata's integer literal.
			ret = new TotalHitsRuleResolver(metaData.getIntegerLiteral());
		}
		
		return ret;
	}
	
	/**
	 * <p>
     * An <code>IRuleResolver</code> which resolves to true if the total number of displays is 
     * less than <code>hits</code>.
	 * </p>
	 */
    public static class TotalHitsRuleResolver implements IRuleResolver {
		
		public static final long serialVersionUID = 1L;
		private int hits = 0;
		
		public TotalHitsRuleResolver(int hits) {
			super();
			
			this.hits = hits;
		}
		
		public boolean resolve(Object parm) throws Exception {
			// Defaults to true so a limit of zero or less means no limit.
			boolean ret = true;
			
			final PreloadNoticeUserData data = (PreloadNoticeUserData) parm;
							
			if (this.hits > 0) {
				// With hits of 5, display counts 0 to 4 pass and 5 fails.
				ret = data.getDisplayCount() < hits;
			}
			
			return ret;
		}
    }
}
