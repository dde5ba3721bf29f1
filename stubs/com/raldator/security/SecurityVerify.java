// Stand-in for the maker's licence check (com.raldator.security, not served). The real check
// asks the maker's service; this one always refuses, and no key passes it.
package com.raldator.security;

public class SecurityVerify {

    public static boolean securityPackageName(String packageName, String security) {
        return false;
    }
}
