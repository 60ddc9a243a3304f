/*
 * Holds integer resource IDs for the AppBaseTheme and AppTheme styles as constants.
 */
package com.android.volley;

public final class R$style {
    
    public static final int AppBaseTheme=0x7f040000;
    
    public static final int AppTheme=0x7f040001;
}
