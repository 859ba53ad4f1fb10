package com.ibm.mwp.util;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.volantis.mcs.devices.Device;
import com.volantis.mcs.devices.DeviceRepository;
import com.volantis.mcs.devices.policy.values.PolicyValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Thin wrapper over an MCS Device that adds fallback-chain lookup using the repository the device
 * came from.
 */
public class MWPDeviceImpl {
	private static final Logger logger = LogManager.getLogManager().getLogger(MWPDeviceImpl.class);
	private Device mcsDevice = null;
	private DeviceRepository deviceRepository = null;

		
	/**
	 * Constructor for MWPDeviceImpl.
	 */
	public MWPDeviceImpl(Device mcsDevice, DeviceRepository deviceRepository){
		this.mcsDevice = mcsDevice;
		this.deviceRepository = deviceRepository;
	}
		
	
	public String getName() {
		return mcsDevice.getName();
	}


	/**
	 * Returns the policy value for the passed in key as a string,
	 * or null if the device has no such policy.
	 */
	public String getPolicyValue(String key) {
		String ret = null;
		PolicyValue policyValue = mcsDevice.getRealPolicyValue(key);
		if (policyValue != null) {
			ret = policyValue.getAsString();
		}
		return ret;
	}

	/**
	 * Provides access to the real policy value for the passed in
	 * policy key. If the key has not been set on the device the null
	 * value is returned. If the device does not contain such a policy
	 * then a null value is returned.
	 *
	 * @param key The text used to identify the policy to fetch
	 * @return a reference to the policy value or null
	 */
	public PolicyValue getRealPolicyValue(String key){
		return mcsDevice.getRealPolicyValue(key);
	}
	
	/**
	 * Test to see if this current device or any of its ancestors is
	 * the one passed in as a parameter
	 * @param fallback the suspected fallback device
	 * @return true if the device or any of its concentric fallbacks
	 * are the passed in device or false otherwise
	 */
	public boolean hasFallbackDevice(String fallback) throws Exception{

        final String METHOD = "hasFallbackDevice(String fallback)";
        if (logger.isLogging(112)) {
            logger.entry(112,
                         METHOD,
                         fallback);
        }
        
		Device currentDevice = mcsDevice;
		boolean ret = false;
		//Check the parent devices as well
		//loop the chain of fallbacks until the empty collection is 
		//found passing in each fallback to any of the remaining fall backs 
		//If all remaining fall backs return false then return false 
		do{
			String foundFallback = null;
			PolicyValue policyValue = currentDevice.getRealPolicyValue("fallback");
			
			//If there is no fallback policy then end the loop
			if (policyValue == null){
				break;
			} 
			
			foundFallback = policyValue.getAsString();
            if (logger.isLogging(112)) {
                logger.text(112, METHOD, 
                                    "foundFallback=" + foundFallback);
            }  
			ret = foundFallback.equalsIgnoreCase(fallback);
			if (ret){
				//We found it!
				break;
			}
			//Get the parent device and get its fallbacks
			currentDevice = deviceRepository.getDevice(foundFallback);
		}while(currentDevice != null);
        
        if (logger.isLogging(112)) {
            logger.exit(112, METHOD, ret);
        }
        
		return ret;
	}

	public Map getAllPolicies() throws Exception {

		final String METHOD = "getAllPolicies()";
	
		if (logger.isLogging(112)) {
			logger.entry(112, METHOD);
		}

		// Only policy names known to the repository are queried, and policies unset on this device
		// are omitted, so the map may be smaller than the name list.
		List policyNames = deviceRepository.getDevicePolicyNames();
		Map allPolicies = new HashMap();
		Iterator it = policyNames.iterator();
		while (it.hasNext()){
			String policyName = (String)it.next();
			PolicyValue policyValue = mcsDevice.getRealPolicyValue(policyName);
			if (policyValue != null){
				allPolicies.put(policyName, policyValue.getAsString());
			}
		}

		if (logger.isLogging(112)) {
			logger.exit(112, METHOD);
		}

		return allPolicies;
	}
}
