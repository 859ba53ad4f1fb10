package com.ibm.mwp.metadata.rule.preloadnotice;

import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.rule.IRuleGenerator;
import com.ibm.mwp.metadata.rule.IRuleResolver;

import java.io.Serializable;

/**
 * <p>
 * This rule generator creates resolvers which check the current time
 * against a configured date range.
 * </p>
 */
public class DateRangeRuleGenerator implements IRuleGenerator {
	
	public static final long serialVersionUID = 1L;
	public final static String COPYRIGHT = "\n\n" + "(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";
	
	/**
     * <p>
     * An empty constructor.
     * </p>
     */   	
	public DateRangeRuleGenerator() {
	}
	
	/**
	 * <p>
     * This method generates an <code>IRuleResolver</code> which
     * resolves to true if the date & time is greater than or equal
     * to the start date and less than the end date.  The start and
     * end date are expressed as strings specifying a number of milliseconds.
	 * </p>
	 *
	 * @return   A serializable <code>IRuleResolver</code> which specifies
	 *			 <code>startdate</code> and <code>enddate</code>.
	 */
	public Serializable generateRule(MetaData metaData) {
		Serializable ret = null;
		
		if (metaData != null) {
			// Range min and max are taken as start and end times in epoch milliseconds; either may
			// be null.
			ret = new DateRangeRuleResolver(metaData.getRangeMin(), metaData.getRangeMax());
		}
		
		return ret;
	}
	
	/**
	 * <p>
     * An <code>IRuleResolver</code> which resolves to true if the date & time is greater than or equal
     * to the start date and less than the end date.
	 * </p>
	 */
    public static class DateRangeRuleResolver implements IRuleResolver {
		
		public static final long serialVersionUID = 1L;
		private long startDate = 0;
		/**
		 * Defaults leave the range open: no start means from epoch 0, no end means unbounded.
		 */
		private long endDate = Long.MAX_VALUE;
		
		public DateRangeRuleResolver(String startDateString, String endDateString) {
			super();
			
			if (startDateString != null) {
				// A non-numeric string throws NumberFormatException here, at resolver
				// construction.
				startDate = Long.parseLong(startDateString);
			}
			
			if (endDateString != null) {
				endDate = Long.parseLong(endDateString);
			}
		}
		
		public boolean resolve(Object parm) throws Exception {
			boolean ret = false;
			
			final long currentTime = System.currentTimeMillis();
					
			// Start is inclusive and end exclusive, so consecutive ranges sharing a boundary never
			// both match.
			if ((currentTime >= startDate) && (currentTime < endDate)) {
				ret = true;
			}
			
			return ret;
		}
    }
}
