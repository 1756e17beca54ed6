/*
 * Computes a terminal id from the current IMEI, Android ID and MAC address and keeps the first id
 * it stores, because the JSON cache holds the identifiers with the id and any later mismatch
 * returns the cached id rather than the new one. With no cache the current values are written and
 * the new id returned. An unparsable cache is deleted and the new id returned without rewriting,
 * so the following call writes it.
 */
package com.fentenix.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.fentenix.pay.channel.baidupay.MD5;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a terminal id from device identifiers and caches it, together with those identifiers, as
 * JSON in a ".terminal" file. The file holds the device identifiers, so it is kept in app-private
 * files, never on shared external storage.
 */
public class TerminalIdStore
{
    private static final String tag = TerminalIdStore.class.getSimpleName();
    
    /**
     * Set on the first cache mismatch in the process, so the old-and-new identifier map is built
     * only once.
     */
    private static boolean mapReported = false;

    /**
     * 获取终端Id
     */
    public static String getTerminalId()
    {
        // Read once for the cache comparison and the log; the id below reads them again.
        String macStr = DeviceInfo.getMacAddress( com.fentenix.DeviceInfo.getInstance().getContext() );
        String androidid = DeviceInfo.getAndroidId( com.fentenix.DeviceInfo.getInstance().getContext() );
        String imeistr = DeviceInfo.getImei( com.fentenix.DeviceInfo.getInstance().getContext() );

        Context context = com.fentenix.DeviceInfo.getInstance().getContext();
        
        // 比较第一次和第二次获取IMEI
        String imeiStr = DeviceInfo.getImei(context);
        String imeiStr2 = DeviceInfo.getImei(context);
        // getImei never returns null, so a refused read gives "" twice and still counts as the
        // same, hashing "" plus Android ID plus MAC.
        boolean isSame = imeiStr != null && imeiStr.equals(imeiStr2) || (imeiStr == null && imeiStr2 == null);
        
        String _id = null;
        
        // 如果两次获取的IMEI一致，可以采用IMEI生成的ID,否则使用cpu serial来生成
        if (isSame) 
        {
            String str = DeviceInfo.getImei(context) + DeviceInfo.getAndroidId(context) + DeviceInfo.getMacAddress(context);
            _id = MD5.md5Hex(str);
        } 
        else 
        {
            // Differing IMEI reads swap in the CPU serial; the parts are joined without separators
            // before MD5.md5Hex.
            String str = DeviceInfo.getCpuSerial() + DeviceInfo.getAndroidId(context) + DeviceInfo.getMacAddress(context);
            _id = MD5.md5Hex(str);
        }

        Log.i( tag, "cur terminal info mac:" + macStr + ",androidid:" + androidid + ",imei:" + imeistr + ",terminlid:" + _id );

        String tmpTidJson = null;
        // The same flag selects where the cache is read, written and deleted, so all three use one
        // location for the whole call. It stays false: the identifiers must not go to shared storage.
        boolean ext = false;
        if( ext )
            tmpTidJson = readExternalFile( ".terminal" );
        else
        {
            // readFile returns null when the file is absent, since the open error is caught.
            tmpTidJson = readFile( com.fentenix.DeviceInfo.getInstance().getContext(), ".terminal" );
        }

        Log.i( tag, "cache terminal file:" + tmpTidJson );

        // Null and empty both mean no cache, so an empty file is overwritten as well.
        if( TextUtils.isEmpty( tmpTidJson ) )
        {
            JSONObject tidInfo = new JSONObject();
            try
            {
                tidInfo.put( "mac", macStr );
                tidInfo.put( "androidid", androidid );
                tidInfo.put( "imei", imeistr );
                // Keys must match the getString calls below exactly, including "terminlid"; a
                // missing key makes the cache unparsable and it gets deleted.
                tidInfo.put( "terminlid", _id );
                
                if( ext )
                {
                    String writeStr = tidInfo.toString();
                    if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
                    {
                        try
                        {
                            // 创建相应文件
                            File sdCardDir = Environment.getExternalStorageDirectory();
                            File dir = new File( sdCardDir.getAbsolutePath() + File.separator + ".fentenix" );
                            File file = new File( sdCardDir.getAbsolutePath() + File.separator + ".fentenix"
                                    + File.separator + ".terminal" );
                            if( !dir.exists() )
                            {
                                // mkdir creates only the ".fentenix" level, so the storage root
                                // must already exist.
                                dir.mkdir();
                                file.createNewFile();
                            }
                            else if( !file.exists() )
                                file.createNewFile();

                            // FileOutputStream truncates an existing file, so the cache holds only
                            // the latest JSON.
                            FileOutputStream fos = new FileOutputStream( file );
                            fos.write( writeStr.getBytes() );
                            fos.close();
                        }
                        catch( Exception e )
                        {
                            Log.e( tag, e.getLocalizedMessage() );
                        }
                    }

                }
                else
                {
                    String writeStr = tidInfo.toString();
                    Context ctx = com.fentenix.DeviceInfo.getInstance().getContext();
                    try
                    {
                        // MODE_PRIVATE replaces any earlier content; a failed write is only
                        // logged, so the next call finds no cache and tries again.
                        FileOutputStream fos = ctx.openFileOutput( ".terminal", Context.MODE_PRIVATE );
                        fos.write( writeStr.getBytes() );
                        fos.close();
                    }
                    catch( Exception e )
                    {
                        Log.e( tag, e.getLocalizedMessage() );
                    }
                }
                Log.i( tag, "return terminal info1:" + _id );
                // Returns the fresh id whether or not the write succeeded.
                return _id;
            }
            catch( JSONException e )
            {
                // A failed put leaves tmpTidJson empty, so parsing below throws and the
                // cache-deletion path runs.
                e.printStackTrace();
            }

        }

        try
        {
            // getString throws JSONException for a missing key, which lands in the deletion path
            // like malformed JSON.
            JSONObject tmptid = new JSONObject( tmpTidJson );
            String tmpmacStr = tmptid.getString( "mac" );
            String tmpandroidid = tmptid.getString( "androidid" );
            String tmpimeistr = tmptid.getString( "imei" );
            String tmp_id = tmptid.getString( "terminlid" );

            // A change in any single identifier, or in the id derived from them, returns the
            // cached id, so the id seen first survives identifier changes.
            if( !tmpmacStr.equals( macStr ) || !tmpandroidid.equals( androidid ) || !tmpimeistr.equals( imeistr )
                    || !tmp_id.equals( _id ) )
            {
                if( !mapReported )
                {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put( "mac", macStr );
                    map.put( "androidid", androidid );
                    map.put( "imei", imeistr );
                    map.put( "terminlid", _id );
                    map.put( "old_mac", tmpmacStr );
                    map.put( "old_androidid", tmpandroidid );
                    map.put( "old_imei", tmpimeistr );
                    map.put( "old_terminlid", tmp_id );
                    mapReported = true;
                }
                Log.i( tag, "return terminal info2:" + tmp_id );
                return tmp_id;
            }
        }
        catch( JSONException e )
        {
            // 将以前的缓存文件删除
            if( ext )
            {
                // A corrupt cache is removed so the next call writes a fresh one; this call
                // returns the current id.
                try
                {
                    if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
                    {
                        File sdCardDir = Environment.getExternalStorageDirectory();
                        File file = new File( sdCardDir.getAbsolutePath() + File.separator + ".fentenix" + File.separator
                                + ".terminal" );
                        if( file.exists() )
                            file.delete();
                    }
                }
                catch( Exception e1 )
                {
                    Log.e( tag, e1.getLocalizedMessage() );
                }
            }
            else
            {
                Context ctx = com.fentenix.DeviceInfo.getInstance().getContext();
                try
                {
                    // getFileStreamPath points at the same private file that openFileOutput wrote.
                    File file = ctx.getFileStreamPath( ".terminal" );
                    if( file != null && file.exists() )
                        file.delete();
                }
                catch( Exception e1 )
                {
                    Log.e( tag, e1.getLocalizedMessage() );
                }
            }
            e.printStackTrace();
        }

        Log.i( tag, "return terminal info3:" + _id );
        // Reached when the cache matched, in which case _id equals the cached id, or after a
        // corrupt cache was removed.
        return _id;
    }

    /**
     * Returns the whole private file as text, or null on any error including a missing file.
     */
    private static String readFile( Context context, String filename )
    {
        try
        {
            FileInputStream inStream = context.openFileInput( filename );
            if( inStream != null )
            {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // available() only sizes the buffer, with 1024 when it reports 0; the loop still
                // reads until end of stream.
                byte[] buffer = new byte[inStream.available() == 0 ? 1024 : inStream.available()];
                int length = -1;
                while( ( length = inStream.read( buffer ) ) != -1 )
                {
                    stream.write( buffer, 0, length );
                }
                stream.close();
                inStream.close();
                // Decodes with the platform default charset, as getBytes did when writing.
                return stream.toString();
            }
        }
        catch( Exception e )
        {
            Log.e( tag, e.getLocalizedMessage() );
        }
        return null;
    }

    /**
     * Joins non-blank lines without newlines; null when storage is not mounted or the file is
     * absent, otherwise possibly empty.
     */
    private static String readExternalFile( String filename )
    {
        String ret = null;
        if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
        {
            try
            {
                String res = "";
                File sdCardDir = Environment.getExternalStorageDirectory();
                File file = new File( sdCardDir.getAbsolutePath() + File.separator + ".fentenix" + File.separator
                        + filename );
                if( file.exists() )
                {
                    FileInputStream fin = new FileInputStream( file );
                    InputStreamReader reader = new InputStreamReader( fin );
                    BufferedReader buffReader = new BufferedReader( reader );

                    String line = "";
                    while( ( line = buffReader.readLine() ) != null )
                    {
                        if( line.trim().length() > 0 )
                            res += line;
                    }
                    fin.close();
                    ret = res;
                }
            }
            catch( Exception e )
            {
                Log.e( tag, e.getLocalizedMessage() );
            }
        }
        return ret;
    }

}
