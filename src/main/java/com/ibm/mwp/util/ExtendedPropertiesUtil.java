package com.ibm.mwp.util;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.util.aggregation.AggregatorConfig;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

//this class does the basic utility works
public class ExtendedPropertiesUtil {
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Labs \n\n" +
    "5724-L24 \n\n" +
    "(C) Copyright Northwind Labs 2004, 2005 All Rights Reserved. \n\n" +
    "US Government Users Restricted Rights - Use, duplication, or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with \n" +
    "Northwind Labs.\n\n";     

	public static final String CLASS_NAME = ExtendedPropertiesUtil.class.getName();

	private static final Logger logger = LogManager.getLogManager().getLogger(ExtendedPropertiesUtil.class);
	

	
		
	
	//filtering the policies 
		
	/**
	 * filterPoliciesList takes List of policies, PolicySet information and relative information 
	 * and emit a list of policies filtered according to policySet and portlet/page respectively 
	 * */
		public static List filterPoliciesList(List policiesFromMCS,String psName, boolean policiesForPortlet){
			
			final String METHOD = "filterPoliciesList(List policiesFromMCS,String psName, String policiesForPPU)";

			final boolean isMedium = logger.isLogging(111);
			
			if (isMedium) {
				logger.entry(112, METHOD, policiesFromMCS);
			}
			LinkedList mcsImagePolicies = new LinkedList();
		
			String policySetName = psName;
			boolean ppu = policiesForPortlet;
			if (isMedium) {
				logger.text(112, METHOD,
							"Name of the PolicySet we are working with  --  "+policySetName);
			}
			if(ppu){

				String defaultPolicyName = AggregatorConfig.getDefaultPolicySet();
				// A null default policy set name would throw here. Only the empty string means "no
				// default".
				if(defaultPolicyName.equalsIgnoreCase("")){
					//there is NO default policy set in the aggregator config file
					//that means we have a portlet and there is not default policy

					//first get a clone of policiesFromMCS

					mcsImagePolicies = (LinkedList)(new LinkedList(policiesFromMCS)).clone();
					
					//now remove the policies that belong to the VP
					//get the VP's and their policies from config
					//remove them in the mcsImagePolicies
					Iterator VP = AggregatorConfig.getVirtualPortals();
					// Portlet without a default set: start from every policy and drop those under
					// any virtual portal's policy set. VPs with an empty policy set name are
					// skipped.
					while( VP.hasNext()){
							String vpName = VP.next().toString();
							String policySet = AggregatorConfig.getPolicySetForVP(vpName);
							if(policySet.equalsIgnoreCase("")){
							//there is no such policy in the config and no errors
							//lets just let it for the rest of the part of the code
								continue;
							}
							policySet = policySet.concat("/");
							
							//traverse through the list to remove the policies of the vp
							Iterator lti = policiesFromMCS.iterator();
							while(lti.hasNext()){
							//decorate the current string with appending the (policySet/)with every string
							//then match it with p1 , if it matches it means we have to remove that
							//from the list. this is calculated to filter the policies of the default policy set
								String p1 = lti.next().toString();
							
								// Policies are removed by equals, so only the first equal element
								// in the copy goes per match. Input duplicates can survive if one
								// VP prefix matches them only once.
								if(p1.startsWith(policySet)){
								//if it starts with the policySet then we have to remove it 
								
										
								mcsImagePolicies.remove(p1);
								//we removed that policy from the mcsImagePolicies list 
								}   
						
							}
						
							
									
					}
					
				}
				
				else{

					// there is a default policy in the config, parse
					// through the list of policies from MCS 
						int psSize = defaultPolicyName.length();
						// psSize is taken before the slash is appended, so the kept name retains
						// the leading slash. For example, default "def" and policy "def/home"
						// gives "/home".
						defaultPolicyName = defaultPolicyName.concat("/");
								
						Iterator lti = policiesFromMCS.iterator();
						while(lti.hasNext()){
						//decorate the current string with appending the (policySet/)with every string
						//then match it with p1 , if it matches it means we have to keep that
						//in the list. this is calculated to filter the policies of the default policy set

							String p1 = lti.next().toString();
								
							// Portlet with a default set: keep only that set's policies, with its
							// name stripped off the front. Everything else, including VP policies,
							// is dropped.
							if(p1.startsWith(defaultPolicyName)){
							//now the starting name of the policy is matching with the default policy
							//that means ONLY the default policies will remain and we will simply add 
							//them in our MCSImagePolicies 
								p1 = p1.substring(psSize);
								if (isMedium) {
									logger.text(112, METHOD,
												"String thats added in the list --  "+p1);
								}

								mcsImagePolicies.add(p1);
							}   
							
						}
					//so we have have the defualt Policys in our mcsIMagePolics list	
				}
			}
			
			
			else{//false value of ppu // the calling servlet is 'page' level
				 
				//get the default policy set from the aggregator config file
			
				String defaultPolicyName = AggregatorConfig.getDefaultPolicySet();
			
				// An empty psName means the page has no policy set of its own. A null psName would
				// throw here.
				if(policySetName.equalsIgnoreCase("")){//true value for its case of the non-exisitence of any policy set
				// we have to retrieve all those policy sets that do not belong to any VP
					// there is no specified policySet for current page
					
				//remove the VP being policies from the policies of MCS and add those policies in our MCSimagePolicies
			
					//first get a clone of policiesFromMCS
					//then remove all those policies that belong to the VP's
					mcsImagePolicies = (LinkedList)(new LinkedList(policiesFromMCS)).clone();
					Iterator VP = AggregatorConfig.getVirtualPortals();
						while( VP.hasNext()){
							String vpName = VP.next().toString();
							String policySet = AggregatorConfig.getPolicySetForVP(vpName);
							if(policySet.equalsIgnoreCase("")){
							//there is no such policy in the config and no errors
							//lets just let it for the rest of the part of the code
							continue;
							}
							policySet = policySet.concat("/");

							Iterator lti = policiesFromMCS.iterator();
								while(lti.hasNext()){
								//decorate the current string with appending the (policySet/)with every string
								//then match it with p1 , if it matches it means we have to remove that
								//from the list. this is calculated to filter the policies of the default policy set
									String p1 = lti.next().toString();
							
								// Same VP removal as the portlet branch. Matches are tested
								// against the original input but removed from the copy.
								if(p1.startsWith(policySet)){
								//if it starts with the policySet then we have to remove it 
								
										
								mcsImagePolicies.remove(p1);
								//we removed that policy from the mcsImagePolicies list 
								}   
								}

					}
			
						
				//before returning we have to add the default Policys in our mcsIMagePolicys
					if("".equals(defaultPolicyName))
            			{
		            // there is no deafult Policy Set name given in the config file
		            // in this case we have the policies of the MCS being returned back clean
        	    		}
					
					else{//there is a default policy being specified the aggregator config file	
	
								//if there is a default policy set name then just
								//get the default policies of the mcs by parsing its policyList
								//work on a clone of mcsImagePolicies
							policiesFromMCS = (LinkedList)(new LinkedList(mcsImagePolicies)).clone();
							//start again with an empty result list
							mcsImagePolicies.clear();

							// Second pass over what survived VP removal: keep only default-set
							// policies and strip the default name, leaving the leading slash. If
							// there is no default, the VP-filtered list is returned
							// unprefixed-unchanged.
							int psSize = defaultPolicyName.length();
							defaultPolicyName = defaultPolicyName.concat("/");


								
							Iterator lti = policiesFromMCS.iterator();
								while(lti.hasNext()){
									//decorate the current string with appending the (policySet/)with every string
									//then match it with p1 , if it matches it means we have to keep that
								//in the list. this is calculated to filter the policies of the default policy set

									String p1 = lti.next().toString();
										
								if(p1.startsWith(defaultPolicyName)){
									//now the starting name of the policy is matching with the default policy
									//that means ONLY the default policies will remain and we will simply add 
									//them in our MCSImagePolicies 
									p1 = p1.substring(psSize);

									if (isMedium) {
										logger.text(112, METHOD,
													"String thats added in the list --  "+p1);
									}

									mcsImagePolicies.add(p1);
								}
								}
     	            		//so we have have the defualt Policys in our mcsIMagePolics list	
       		      
    	    		}       
				
				}
				
				else{
				//here the true value of the policySetName that there is a policy with the current page
					 
					//remove the default policies of the mcs by parsing its policyList 
				if(!"".equals(defaultPolicyName)){
					// Page with its own set and a default configured: return the full list minus
					// default-set policies. Names keep their prefixes here, unlike the other
					// branches, and the page's own set name is not used.
					mcsImagePolicies = (LinkedList)(new LinkedList(policiesFromMCS)).clone();
					//we are cloning the list first so that the deletion will not 
					//affect our data
					defaultPolicyName = defaultPolicyName.concat("/");

					Iterator lti = policiesFromMCS.iterator();
							while(lti.hasNext()){
							//match the current string with the default policy set name,
							//if it matches it means we have to remove that
							//from the list. this is calculated to filter the policies of the default policy set
							String p1 = lti.next().toString();

							// defaultPolicyName has "/" appended, so only the default set's
							// policies are removed.
							if(p1.startsWith(defaultPolicyName)){
							//now the starting name of the policy is matching with the default policy
							//this is definitely a policy we have to leave out
								
							if (isMedium) {
								logger.text(112, METHOD,
											"String thats added in the list --  "+p1);
							}

							mcsImagePolicies.remove(p1);
							}
					}
				}
			
				else{
				//there is no default policy set
				//ONLY the policies of the current policy set will remain and we will simply add 
				//them in our MCSImagePolicies

				int psSize = policySetName.length();
				// Page with its own set and no default: keep only that set's policies. As above,
				// the stripped names keep the leading slash, e.g. set "ps" and policy "ps/a" gives
				// "/a".
				policySetName = policySetName.concat("/");

				Iterator lti = policiesFromMCS.iterator();
						while(lti.hasNext()){
						//decorate the current string with appending the (policySet/)with every string
						//then match it with p1 , if it matches it means we have to keep that
						//in the list.
						String p1 = lti.next().toString();
									
						if(p1.startsWith(policySetName)){
						//now the starting name of the policy is matching with the current policy set
						//this is definitely a policy we to retain
							p1 = p1.substring(psSize);

						if (isMedium) {
							logger.text(112, METHOD,
										"String thats added in the list --  "+p1);
						}
						
						mcsImagePolicies.add(p1);
						}
				}

				}
			
				}
			
			}
		// Never null. If nothing matches, the result is an empty list.
		return mcsImagePolicies;
	}
	
}
