/*
 * Declares a package-private class with no fields, constructors or methods.
 */
package com.ibm.mwp.metadata.rule.mcs.reqctx;

class DefaultMCSRuleGenerator$1
{
}
