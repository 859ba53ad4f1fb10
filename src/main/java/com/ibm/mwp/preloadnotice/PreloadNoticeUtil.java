package com.ibm.mwp.preloadnotice;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.util.Copyright;
import com.ibm.mwp.util.aggregation.AggregatorConfig;

/**
 * Utility methods for the Preload Notice service.
 */
public class PreloadNoticeUtil {
    public static final long serialVersionUID = 1L;
    public static final String COPYRIGHT = Copyright.COPYRIGHT_SHORT;
    public static final String CLASS_NAME = "PreloadNoticeUtil";
    private static final Logger logger = LogManager.getLogManager().getLogger(PreloadNoticeUtil.class);

    /**
     * Checks if a pre-load notice in the given set of meta data is enabled.
     * 
     * @param metaData The MetaData
     * @return true if pre-load notices are enabled in the aggregator configuration and the enable rule in the meta
     *         data is set to true; false otherwise
     */
    public static boolean hasPreloadNotice(MetaData metaData) {
        // Logging is checked at level 112 before each trace call, so no argument arrays are built
        // when tracing is off.
        final String METHOD = "hasPreloadNotice(MetaData metaData)";

        if (logger.isLogging(112)) {
            logger.entry(112, METHOD);
        }
        // The aggregator-wide switch wins: when it is off, the meta data is never read, and a null
        // metaData cannot throw here.
        boolean doPreloadNotice = AggregatorConfig.getTagPreloadNoticeEnable();
        if (doPreloadNotice) {
            MetaData enableMetaData = metaData.getMetaData(PreloadNoticeConstants.ENABLE_RULE_ATTR);
            if (logger.isLogging(112) && enableMetaData != null) {
                logger.text(112, METHOD, "enableMetaData = {0}", new Object[] { enableMetaData.toVerboseString() });
            }
            // A missing enable rule counts as disabled, so a notice is shown only when the rule
            // exists and its literal is true.
            if (enableMetaData != null && enableMetaData.getBooleanLiteral()) {
                doPreloadNotice = true;
            } else {
                doPreloadNotice = false;
            }
        }
        if (logger.isLogging(112)) {
            logger.exit(112, METHOD, doPreloadNotice);
        }
        return doPreloadNotice;
    }// end hasPreloadNotice

}// end PreloadNoticeUtil
