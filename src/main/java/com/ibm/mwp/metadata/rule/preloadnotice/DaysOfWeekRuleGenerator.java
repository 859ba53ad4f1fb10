package com.ibm.mwp.metadata.rule.preloadnotice;

import com.ibm.mwp.db.user.MWPplnDB;
import com.ibm.mwp.db.user.PreloadNoticeUserData;
import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.rule.IRuleGenerator;
import com.ibm.mwp.metadata.rule.IRuleResolver;
import com.ibm.mwp.util.ObjectIDHelper;
import com.ibm.portal.puma.User;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * This rule generator creates resolvers which check the current day
 * of the week against the configured days.
 * </p>
 */
public class DaysOfWeekRuleGenerator implements IRuleGenerator {
	public final static String CLASS_NAME = "DaysOfWeekRuleGenerator";
	public static final long serialVersionUID = 1L;
	public final static String COPYRIGHT = "\n\n" + "(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";
	
	/** A logger for trace and debugging. */
	private final static Logger logger = LogManager.getLogManager().getLogger(DaysOfWeekRuleGenerator.class);
	
	/**
     * <p>
     * An empty constructor.
     * </p>
     */   	
	public DaysOfWeekRuleGenerator() {
	}
	
	/**
	 * <p>
     * This method generates an <code>IRuleResolver</code> which
     * resolves to true if the current day of the week matches
     * one of the days specified by the generator's associated 
	 * meta data.
	 * </p>
	 *
	 * @return   A serializable <code>IRuleResolver</code>.
	 */
	public Serializable generateRule(MetaData metaData) {
		Serializable ret = null;
		
		if (metaData != null) {
			// The nested "nTimesPerDay" metadata is optional; when missing, the daily display
			// limit is not applied.
			MetaData nTimesPerDayMetaData = metaData.getMetaData("nTimesPerDay");
			ret = new DaysOfWeekRuleResolver(metaData, nTimesPerDayMetaData);
		}
		
		return ret;
	}
	
	/**
	 * <p>
     * An <code>IRuleResolver</code> which resolves to true if the current day of the week matches
     * one of the days specified by <code>daysMetaData</code>.
	 * </p>
	 */
    public static class DaysOfWeekRuleResolver implements IRuleResolver {
		
		public static final long serialVersionUID = 1L;
		private int[] daysOfWeek = null;
		private int nTimesPerDay = 0;
		/**
		 * 86,400,000 ms; the product fits in int before widening to long.
		 */
		public static final long LONG_DAY = 24 * 60 * 60 * 1000;
		
		public DaysOfWeekRuleResolver(MetaData daysMetaData, MetaData nTimesPerDayMetaData) {		
			super();
			
			final String METHOD = "DaysOfWeekRuleResolver(MetaData daysMetaData, MetaData nTimesPerDayMetaData)"; 
			if (logger.isLogging(112)) {
				logger.entry(112, METHOD);
			}

			if (daysMetaData != null && daysMetaData.getEnumeration() != null) {
				final List days = daysMetaData.getEnumeration();
				daysOfWeek = new int[days.size()];
				
				int count = 0;
				final Iterator it = days.iterator();
				while (it.hasNext()) {
					// Entries must be numeric strings matching Calendar.DAY_OF_WEEK values, for
					// example 1 for Sunday through 7 for Saturday; anything else throws
					// NumberFormatException.
					daysOfWeek[count++] = Integer.parseInt((String) it.next());
					if (logger.isLogging(112)) {
						logger.text(112, METHOD, "Configured day of week: " + daysOfWeek[count - 1]);
					}
				}
			}
			
			if (nTimesPerDayMetaData != null) {
				nTimesPerDay = nTimesPerDayMetaData.getIntegerLiteral();
				
				if (logger.isLogging(112)) {
					logger.text(112, METHOD, "Configured times per day: " + nTimesPerDay);
				}
			}
		
			if (logger.isLogging(112)) {
				logger.exit(112, METHOD);
			}
		}
		
		public boolean resolve(Object parm) throws Exception {
			final String METHOD = "resolve(Object parm)"; 
			if (logger.isLogging(112)) {
				logger.entry(112, METHOD);
			}

			boolean ret = false;
			final PreloadNoticeUserData data = (PreloadNoticeUserData) parm;
			
			// Get the current day of week.
			final int currentDay = (new GregorianCalendar()).get(Calendar.DAY_OF_WEEK);
			
			if (logger.isLogging(112)) {
				logger.text(112, METHOD, "Current day of week: " + currentDay);
			}
					
			// Null days, from missing day metadata, means the resolver never matches.
			if (daysOfWeek != null) {
				for (int i = 0; i < daysOfWeek.length; ++i) {
					if (currentDay == daysOfWeek[i]) {
						ret = true;
						
						if (logger.isLogging(112)) {
							logger.text(112, METHOD, "Current day matched configured day of week: " + currentDay);
						}
						
						break;
					}
				}
			}
			
			// The per-day limit is only checked on a matching day, and only when a positive limit
			// is configured.
			if (ret && (nTimesPerDay > 0)) {
				//if user is not null and it has been one or more days since the user last saw the content, then reset display count to 0
				if ((data.getUser() != null) && ((System.currentTimeMillis() - data.getLastDisplayTime()) >= LONG_DAY)) {
					final User user = data.getUser();
					final String userId = ObjectIDHelper.getSerializedID(user.getObjectID());
					final String userDn = user.getID();

					final MWPplnDB db = MWPplnDB.getInstance();
					db.setDisplayCount(data.getHttpSession(), data.getPreloadNoticeID(), userId, userDn, data.getContentID(), 0);
					data.setDisplayCount(0);
					
					if (logger.isLogging(112)) {
						logger.text(112, METHOD, "Last display time greater than a day. Resetting display counter to 0.");
					}
				}
				
				// With a limit of 3, counts 0, 1 and 2 pass and 3 fails; for a null user the
				// stored count is compared without any reset.
				ret = data.getDisplayCount() < nTimesPerDay;
			}
			
			if (logger.isLogging(112)) {
				logger.exit(112, METHOD, ret);
			}
			
			return ret;
		}
    }
}
