package com.ibm.mwp.metadata.rule.preloadnotice;

import com.ibm.mwp.db.user.PreloadNoticeUserData;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.rule.IRuleGenerator;
import com.ibm.mwp.metadata.rule.IRuleResolver;
import com.ibm.portal.puma.Group;
import com.ibm.portal.puma.User;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * This rule generator creates resolvers which check the user's
 * group memberships against the configured group names.
 * </p>
 */
public class GroupMembershipRuleGenerator implements IRuleGenerator {
	
	public static final long serialVersionUID = 1L;
	public final static String COPYRIGHT = "\n\n" + "(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";
	
	/**
     * <p>
     * An empty constructor.
     * </p>
     */   	
	public GroupMembershipRuleGenerator() {
	}
	
	/**
	 * <p>
     * This method generates an <code>IRuleResolver</code> which
     * resolves to true if the <code>User</code> associated with
     * the context is a user of ANY of the groups specified by
     * <code>groupNames</code>.
	 * </p>
	 *
	 * @return   A serializable <code>IRuleResolver</code> which specifies
	 *			 the group names specified by <code>groupNames</code>.
	 */
	public Serializable generateRule(MetaData metaData) {
		Serializable ret = null;
		
		if (metaData != null) {
			final List groupMemberships = metaData.getEnumeration();
			// A null or empty group list gives no resolver rather than one that never matches.
			if ((groupMemberships != null) && (groupMemberships.size() > 0)) {
				ret = new GroupMembershipRuleResolver(groupMemberships);
			}
		}
		
		return ret;
	}
	
	/**
	 * <p>
     * An <code>IRuleResolver</code> which resolves to true if the <code>User</code> associated with
     * the context is a user of ANY of the groups in the <code>groupNames</code>
     * list..
	 * </p>
	 */
    public static class GroupMembershipRuleResolver implements IRuleResolver {
		
		public static final long serialVersionUID = 1L;
		private List groupMemberships = null;
				
		public GroupMembershipRuleResolver(List groupMemberships) {
			super();
			this.groupMemberships = groupMemberships;
		}
		
		public boolean resolve(Object parm) throws Exception {
			boolean ret = false;
			
			// The parameter must be a PreloadNoticeUserData; other types throw ClassCastException.
			final PreloadNoticeUserData data = (PreloadNoticeUserData) parm;
							
			final User user = data.getUser();
			// With no user, or a user with no groups, the rule is false.
			if (user != null) {
				final List groups = user.getGroups();
				if (groups != null) {
					final Iterator it = groups.iterator();
					while (it.hasNext()) {
						final Group group = (Group) it.next();
						
						// Matches on exact, case-sensitive group name equality via List.contains;
						// any single match is enough.
						if (groupMemberships.contains(group.getName())) {
							ret = true;
							break;
						}
					}
				}
			}
						
			return ret;
		}
    }
}
