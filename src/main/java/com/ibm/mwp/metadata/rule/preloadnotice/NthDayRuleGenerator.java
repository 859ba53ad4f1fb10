package com.ibm.mwp.metadata.rule.preloadnotice;

import com.ibm.mwp.db.user.PreloadNoticeUserData;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.rule.IRuleGenerator;
import com.ibm.mwp.metadata.rule.IRuleResolver;

import java.io.Serializable;

/**
 * <p>
 * This rule generator creates resolvers which check whether n days
 * have passed since the preload notice was last displayed.
 * </p>
 */
public class NthDayRuleGenerator implements IRuleGenerator {
	
	public static final long serialVersionUID = 1L;
	public final static String COPYRIGHT = "\n\n" + "(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";
	
	/**
     * <p>
     * An empty constructor.
     * </p>
     */   	
	public NthDayRuleGenerator() {
	}
	
	/**
	 * <p>
     * This method generates an <code>IRuleResolver</code> which
     * resolves to true if the last time preload notice was displayed to
     * the user is greater than or equal to n days. n is specified by
     * the metadata configured for this rule generator.
	 * </p>
	 *
	 * @return   A serializable <code>IRuleResolver</code> which specifies "n".
	 */
	public Serializable generateRule(MetaData metaData) {
		Serializable ret = null;
		
		if (metaData != null) {
			// n comes from the metadata's integer literal; zero or negative disables the check.
			ret = new NthDayRuleResolver(metaData.getIntegerLiteral());
		}
		
		return ret;
	}
	
	/**
	 * <p>
     * An <code>IRuleResolver</code> which resolves to true if the last time preload notice was displayed to
     * the user is greater than or equal to n days. n is specified by
     * the metadata configured for the rule generator which generated
     * the resolver.
	 * </p>
	 */
    public static class NthDayRuleResolver implements IRuleResolver {
		
		public static final long serialVersionUID = 1L;
		public static final long LONG_DAY = 24 * 60 * 60 * 1000;
		private long nthDayTime = 0;
		
		public NthDayRuleResolver(int nthDay) {
			super();
			
			// Product is computed in long because LONG_DAY is long, so large n does not overflow
			// int; for example n of 3 gives 259,200,000 ms.
			this.nthDayTime = nthDay * LONG_DAY;
		}
		
		public boolean resolve(Object parm) throws Exception {
			// Defaults to true so a non-positive n always lets the notice show.
			boolean ret = true;
			
			final PreloadNoticeUserData data = (PreloadNoticeUserData) parm;

			if (nthDayTime > 0) {
				// True once at least n whole days have passed since the last display, measured
				// from the stored display time in milliseconds.
				ret = (System.currentTimeMillis() - data.getLastDisplayTime()) >= nthDayTime;
			}		
			
			return ret;
		}
    }
}
