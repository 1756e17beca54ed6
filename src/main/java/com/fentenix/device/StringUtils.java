/*
 * Reports null and the zero-length string alike as empty; whitespace counts as content.
 */
package com.fentenix.device;

public final class StringUtils
{
    public static boolean isEmpty( String str )
    {
        if( ( str == null ) || ( "".equals( str ) ) )
            return true;
        return false;
    }
    
}
