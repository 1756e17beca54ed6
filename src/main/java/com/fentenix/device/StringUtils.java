package com.fentenix.device;

public final class StringUtils
{
    /**
     * True for null or "", while whitespace-only text counts as non-empty.
     */
    public static boolean isEmpty( String paramString )
    {
        if( ( paramString == null ) || ( "".equals( paramString ) ) )
            return true;
        return false;
    }
    
}
