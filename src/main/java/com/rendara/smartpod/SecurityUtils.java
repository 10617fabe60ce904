/*
 * Gathers device-integrity signals and reports them as booleans, either one at a time or bundled
 * by getSecurityStatus into a JSON object with emulator, root, Frida and Magisk keys. Most paths,
 * package names and markers are kept as byte arrays that decodeBytes turns into strings at call
 * time. Each public check is a chain of private probes (file existence, package lookups, reads of
 * /proc files, a shell command and a socket connect) that stops at the first positive result.
 * Probe failures are mostly logged or swallowed and counted as not detected, and the class keeps
 * no state between calls.
 */
package com.rendara.smartpod;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SecurityUtils
{
    // region File Paths
    // ================================================================================================================

    // su binaries
    private static final byte[]  rootPath1 = { 117, 41, 35, 41, 46, 63, 55, 117, 56, 51, 52, 117, 41, 47 };
    /**
     * Like the other byte arrays here, this is never used directly; decodeBytes converts it into a
     * path string each time a check runs.
     */
    private static final byte[]  rootPath2 = { 117, 41, 35, 41, 46, 63, 55, 117, 34, 56, 51, 52, 117, 41, 47 };
    private static final byte[]  rootPath3 = { 117, 41, 56, 51, 52, 117, 41, 47 };
    private static final byte[]  rootPath4 = { 117, 41, 35, 41, 46, 63, 55, 117, 41, 62, 117, 34, 56, 51, 52, 117, 41, 47 };
    private static final byte[]  rootPath5 = { 117, 62, 59, 46, 59, 117, 54, 53, 57, 59, 54, 117, 41, 47 };
    private static final byte[]  rootPath6 = { 117, 41, 35, 41, 46, 63, 55, 117, 56, 51, 52, 117, 60, 59, 51, 54, 41, 59, 60, 63, 117, 41, 47 };
    private static final byte[]  rootPath7 = { 117, 62, 59, 46, 59, 117, 54, 53, 57, 59, 54, 117, 41, 47 };
    private static final byte[]  rootPath8 = { 117, 62, 59, 46, 59, 117, 54, 53, 57, 59, 54, 117, 34, 56, 51, 52, 117, 41, 47 };
    private static final byte[]  rootPath9 = { 117, 62, 59, 46, 59, 117, 54, 53, 57, 59, 54, 117, 56, 51, 52, 117, 41, 47 };

    // dangerous properties
    private static final byte[]  dangerousPropsPath = { 117, 41, 35, 41, 46, 63, 55, 117, 56, 47, 51, 54, 62, 116, 42, 40, 53, 42 };
    /**
     * Matched as plain substrings of each line in the file decoded from dangerousPropsPath.
     */
    private static final byte[]  dangerousPropKey1 = { 40, 53, 116, 62, 63, 56, 47, 61, 61, 59, 56, 54, 63, 103, 107 };
    private static final byte[]  dangerousPropKey2 = { 40, 53, 116, 41, 63, 57, 47, 40, 63, 103, 106 };

    // root apps
    private static final byte[]  rootAppPackage1 = { 57, 53, 55, 116, 52, 53, 41, 50, 47, 60, 53, 47, 116, 59, 52, 62, 40, 53, 51, 62, 116, 41, 47 };
    private static final byte[]  rootAppPackage2 = { 63, 47, 116, 57, 50, 59, 51, 52, 60, 51, 40, 63, 116, 41, 47, 42, 63, 40, 41, 47 };
    private static final byte[]  rootAppPackage3 = { 57, 53, 55, 116, 46, 53, 42, 48, 53, 50, 52, 45, 47, 116, 55, 59, 61, 51, 41, 49 };
    private static final byte[]  rootAppPackage4 = { 57, 53, 55, 116, 49, 53, 47, 41, 50, 51, 49, 62, 47, 46, 46, 59, 116, 41, 47, 42, 63, 40, 47, 41, 63, 40 };
    private static final byte[]  rootAppPackage5 = { 57, 53, 55, 116, 46, 50, 51, 40, 62, 42, 59, 40, 46, 35, 116, 41, 47, 42, 63, 40, 47, 41, 63, 40 };
    private static final byte[]  rootAppPackage6 = { 57, 53, 55, 116, 35, 63, 54, 54, 53, 45, 63, 41, 116, 41, 47 };

    // Magisk
    private static final byte[]  magiskPath1 = { 117, 41, 56, 51, 52, 117, 55, 59, 61, 51, 41, 49 };
    /**
     * Tested only for existence by isMagiskDetected, after its package probe.
     */
    private static final byte[]  magiskPath2 = { 117, 62, 59, 46, 59, 117, 59, 62, 56, 117, 55, 59, 61, 51, 41, 49 };
    private static final byte[]  magiskPath3 = { 117, 57, 59, 57, 50, 63, 117, 55, 59, 61, 51, 41, 49, 116, 54, 53, 61 };
    private static final byte[]  magiskPath4 = { 117, 41, 56, 51, 52, 117, 116, 55, 59, 61, 51, 41, 49 };
    private static final byte[]  magiskPath5 = { 117, 41, 56, 51, 52, 117, 116, 55, 59, 61, 51, 41, 49, 117, 55, 59, 61, 51, 41, 49 };

    // Frida server indicators
    private static final byte[]  fridaHost = { 107, 104, 109, 116, 106, 116, 106, 116, 107 };
    /**
     * Either marker appearing anywhere in a line of the process memory map counts as detection.
     */
    private static final byte[]  fridaMarkerA = { 60, 40, 51, 62, 59 };
    private static final byte[]  fridaMarkerB = { 28, 8, 19, 30, 27 };

    /**
     * Tested only for existence by hasFridaFiles.
     */
    private static final byte[]  fridaFilePath1 = { 117, 62, 59, 46, 59, 117, 54, 53, 57, 59, 54, 117, 46, 55, 42, 117, 60, 40, 51, 62, 59, 119, 41, 63, 40, 44, 63, 40 };
    private static final byte[]  fridaFilePath2 = { 117, 41, 35, 41, 46, 63, 55, 117, 54, 51, 56, 117, 54, 51, 56, 60, 40, 51, 62, 59, 119, 61, 59, 62, 61, 63, 46, 116, 41, 53 };
    private static final byte[]  fridaFilePath3 = { 117, 41, 35, 41, 46, 63, 55, 117, 54, 51, 56, 108, 110, 117, 54, 51, 56, 60, 40, 51, 62, 59, 119, 61, 59, 62, 61, 63, 46, 116, 41, 53 };
    private static final byte[]  fridaFilePath4 = { 117, 62, 59, 46, 59, 117, 54, 53, 57, 59, 54, 117, 46, 55, 42, 117, 40, 63, 116, 60, 40, 51, 62, 59, 116, 41, 63, 40, 44, 63, 40 };
    // endregion

    public static final String[] emulatorFiles = {
            "/dev/qemu_pipe",
            "/dev/socket/qemud",
            "/sys/qemu_trace",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/system/bin/qemu-props"
    };

    /**
     * Runs "which su" as a child process and treats exit code 0, meaning the lookup found a match,
     * as true. Failing to start the command or being interrupted while waiting counts as false.
     * The process is destroyed in finally on every path.
     */
    private static boolean canExecuteSu(Context context)
    {
        Process process = null;

        try
        {
            String[] commands = { "which", "su" };
            process = Runtime.getRuntime().exec( commands );
            int exitCode = process.waitFor();
            return exitCode == 0;
        }
        catch( Exception e )
        {
            return false;
        }
        finally
        {
            try
            {
                if ( process != null )
                    process.destroy();
            }
            catch( Exception e )
            {
                FileLogger.logInfo( context, "SecurityUtils", "Exception occurred in canExecuteSu" );
            }
        }
    }
    /**
     * A null Build.TAGS counts as no test keys.
     */
    private static boolean hasTestKeys()
    {
        String tags = Build.TAGS;

        return tags != null && tags.contains( "test-keys" );
    }

    /**
     * Reads the process's own memory map line by line and returns at the first line containing
     * either decoded marker. A missing map file or any read error gives false; the
     * try-with-resources block closes the reader on both the early return and the exception path.
     */
    private static boolean checkFridaInMaps( Context context )
    {
        String markerA = decodeBytes(fridaMarkerA );
        String markerB = decodeBytes(fridaMarkerB );

        try
        {
            File mapsFile = new File( "/proc/self/maps" );
            if ( !mapsFile.exists() )
                return false;

            try
            (
                BufferedReader br = new BufferedReader( new FileReader( mapsFile ) );
            )
            {
                String line;
                while (( line = br.readLine() ) != null )
                {
                    if (( markerA != null && line.contains( markerA ) ) || ( markerB != null && line.contains( markerB ) ) )
                    {
                        FileLogger.logInfo( context, "SecurityUtils", "Frida framework detected.");
                        return true;
                    }
                }
            }
        }
        catch( Exception e )
        {
            FileLogger.logInfo( context, "SecurityUtils", "Exception occurred in checkFridaInMaps." );
        }

        return false;
    }
    /**
     * Attempts a TCP connection to the decoded host on the first entry of ports with a 200 ms
     * timeout. A completed connection is enough for true; a refused or timed-out attempt raises
     * IOException and gives false. The socket is closed by try-with-resources either way.
     */
    private static boolean checkFridaServerPort( Context context )
    {
        FileLogger.logInfo( context, "SecurityUtils", "checkFridaServerPort() called" );

        int[] ports = { 27042, 27043 };
        String host = decodeBytes(fridaHost );

        int port = ports[0];
        try( Socket s = new Socket() )
        {
            s.connect( new InetSocketAddress( host, port ), 200 );
            return true; // listening is enough
        }
        catch( IOException ignored ) { }

        return false;
    }
    /**
     * Returns true at the first decoded path that exists and is a regular file, so a directory at
     * one of these paths does not count.
     */
    private static boolean hasSuBinary(Context context)
    {
        String[] paths =
        {
            decodeBytes( rootPath1 ),
            decodeBytes( rootPath2 ),
            decodeBytes( rootPath3 ),
            decodeBytes( rootPath4 ),
            decodeBytes( rootPath5 ),
            decodeBytes( rootPath6 ),
            decodeBytes( rootPath7 ),
            decodeBytes( rootPath8 ),
            decodeBytes( rootPath9 )
        };

        for( String path : paths )
        {
            if( path != null )
            {
                File f = new File( path );
                if( f.exists() && f.isFile() )
                {
                    FileLogger.logInfo( context, "SecurityUtils", "Root detected by su binary." );
                    return true;
                }
            }
        }

        return false;
    }
    /**
     * XORs each byte with 90 and casts it to a char, one byte per character, so output length
     * equals input length. The stored bytes are all non-negative, which keeps every result inside
     * 0 to 127; a negative byte would sign-extend into a high char value. Only a null array gives
     * null.
     */
    private static String decodeBytes(byte[] bytes )
    {
        if( bytes == null )
            return null;

        char[] chars = new char[bytes.length];
        for( int i = 0; i < bytes.length; i++ )
            chars[i] = (char)( bytes[i] ^ 90 );

        return new String( chars );
    }
    /** Constructs a JSONObject containing security checks */
    public static JSONObject getSecurityStatus(Context context)
    {
        // The four checks run in this order, each doing its own logging. If a put throws, the keys
        // added before it stay and the object is still returned.
        JSONObject security = new JSONObject();

        try
        {
            security.put( "isEmulator", isEmulator( context ) );
            security.put( "isRooted", isRooted( context ) );
            security.put( "isFridaDetected", isFridaDetected( context ) );
            security.put( "isMagiskDetected", isMagiskDetected( context ) );
        }
        catch( JSONException e )
        {
            FileLogger.logError( context, "SecurityUtils", "Failed to construct security status JSON" );
        }

        return security;
    }
    /**
     * Returns true when any line of the decoded file contains either decoded key. A missing file,
     * or any exception while reading, gives false; the finally block closes the reader on every
     * path, including the early return true inside the loop.
     */
    private static boolean hasDangerousProperties(Context context)
    {
        FileLogger.logInfo( context, "SecurityUtils", "hasDangerousProperties() called" );

        String propPath = decodeBytes( dangerousPropsPath );
        String key1 = decodeBytes( dangerousPropKey1 );
        String key2 = decodeBytes( dangerousPropKey2 );
        if (propPath == null || key1 == null || key2 == null)
           return false;

        BufferedReader br = null;
        try
        {
            File f = new File( propPath );
            if( !f.exists() )
                return false;

            br = new BufferedReader( new FileReader( f ) );
            String line;
            while( ( line = br.readLine() ) != null )
            {
                if( line.contains( key1 ) || line.contains( key2 ) )
                    return true;
            }
        }
        catch( Exception ignored ) { }
        finally
        {
            if( br != null )
            {
                try { br.close(); }
                catch( IOException ignored ) { }
            }
        }

        return false;
    }
    /**
     * Returns true at the first decoded path that exists. An exception while checking one path is
     * logged and ends the loop, so the remaining paths are not checked and the result is false.
     */
    public static boolean hasFridaFiles(Context context)
    {
        FileLogger.logInfo( context, "SecurityUtils", "hasFridaFiles() called" );

        String[] paths =
        {
                decodeBytes( fridaFilePath1 ),
                decodeBytes( fridaFilePath2 ),
                decodeBytes( fridaFilePath3 ),
                decodeBytes( fridaFilePath4 )
        };

        for( String path : paths )
        {
            try
            {
                File f = new File( path );
                if( f.exists() )
                    return true;
            }
            catch( Exception e )
            {
                FileLogger.logError( context, "SecurityUtils", "Exception in hasFridaFiles method" );
                break;
            }
        }

        return false;
    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so each
     * absent package goes through the catch and logs an error line before the loop moves on. The
     * first installed package returns true.
     */
    private static boolean hasRootApps(Context context)
    {
        String[] packages =
        {
                decodeBytes( rootAppPackage1 ),
                decodeBytes( rootAppPackage2 ),
                decodeBytes( rootAppPackage3 ),
                decodeBytes( rootAppPackage4 ),
                decodeBytes( rootAppPackage5 ),
                decodeBytes( rootAppPackage6 )
        };

        PackageManager pm = context.getPackageManager();
        for( String pkg : packages )
        {
            try
            {
                PackageInfo info = pm.getPackageInfo( pkg, 0 );
                if( info != null )
                    return true;
            }
            catch( Exception e )
            {
                FileLogger.logError( context, "SecurityUtils", "Unexpected exception in hasRootApps()" );
            }
        }

        return false;
    }

    /**
     * Checks if the app is running on the emulator.
     *
     * @return boolean detected
     */
    public static boolean isEmulator(Context context)
    {
        // The Build values are read once up front; the checks below run in a fixed order and
        // return at the first match, logging which kind of value matched.
        String fingerprint = Build.FINGERPRINT;
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        String hardware = Build.HARDWARE;

        try
        {
            // The existence of this file short-circuits every check below, making the result false
            // on any device where it is present.
            if ( new File( "/data/local/tmp/allowthisemulator" ).exists() )
            {
                FileLogger.logInfo( context, "SecurityUtils", "Emulator check bypassed by allowed flag." );
                return false;
            }

            // startsWith("generic") is case-sensitive, while the vbox and test-keys tests
            // lower-case the fingerprint first.
            if ( fingerprint != null && ( fingerprint.startsWith( "generic" ) || fingerprint.toLowerCase().contains( "vbox" ) || fingerprint.toLowerCase().contains( "test-keys" ) ) )
            {
                FileLogger.logInfo( context, "SecurityUtils", "Emulator detected by fingerprint." );
                return true;
            }
            if ( model != null && ( model.contains( "Emulator" ) || model.contains( "Android SDK built for x86" ) ) )
            {
                FileLogger.logInfo( context, "SecurityUtils", "Emulator detected by model." );
                return true;
            }
            if ( manufacturer != null && manufacturer.contains( "Genymotion" ) )
            {
                FileLogger.logInfo( context, "SecurityUtils", "Emulator detected by manufacturer." );
                return true;
            }
            // Brand and device must both start with "generic"; either alone does not count.
            if ( brand != null && brand.startsWith( "generic" ) && device != null && device.startsWith( "generic" ) )
            {
                FileLogger.logInfo( context, "SecurityUtils", "Emulator detected by brand/device." );
                return true;
            }
            if ( "google_sdk".equals( product ) )
            {
                FileLogger.logInfo( context, "SecurityUtils", "Emulator detected by product." );
                return true;
            }
            if ( hardware != null && ( hardware.contains( "goldfish" ) || hardware.contains( "ranchu" ) ) )
            {
                FileLogger.logInfo( context, "SecurityUtils", "Emulator detected by hardware." );
                return true;
            }

            // Only existence is tested, so any of these paths being present, even as a directory,
            // is enough.
            for( String pipe : emulatorFiles )
            {
                if ( new File( pipe ).exists() )
                {
                    FileLogger.logInfo( context, "SecurityUtils", "Emulator detected by QEmu file." );
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            FileLogger.logError( context, "SecurityUtils", "Exception occurred in isEmulator" );
        }

        return false;
    }

    /** Detects Frida runtime via server port / maps / debugger / common files */
    public static boolean isFridaDetected(Context context)
    {
        // Short-circuit order means the socket probe runs first and later probes, with their log
        // lines, run only while earlier ones return false.
        return checkFridaServerPort( context ) || checkFridaInMaps( context ) || isTracerAttached( context ) || hasFridaFiles( context );
    }

    /** Checks if magisk exists
     *
     * @param context
     * @return boolean true if magisk is detected
     */
    public static boolean isMagiskDetected(Context context)
    {
        try
        {
            // Uses the same package array as hasRootApps, so an installed package here also makes
            // isRooted report true.
            if( isPackageInstalled( context, decodeBytes( rootAppPackage3 ) ) )
                return true;

            String[] paths =
            {
                decodeBytes( magiskPath1 ),
                decodeBytes( magiskPath2 ),
                decodeBytes( magiskPath3 ),
                decodeBytes( magiskPath4 ),
                decodeBytes( magiskPath5 )
            };

            for( String p : paths )
            {
                if( p != null && new File( p ).exists() )
                {
                    FileLogger.logInfo( context, "SecurityUtils", "Magisk detected by file." );
                    return true;
                }
            }
        }
        catch( Exception e )
        {
            FileLogger.logError( context, "SecurityUtils", "Exception occurred in isMagiskPresent." );
        }

        return false;
    }
    /**
     * A package that is not installed makes getPackageInfo throw, which is logged as an error and
     * yields false.
     */
    private static boolean isPackageInstalled(Context context, String packageName)
    {
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo( packageName, 0 );
            return info != null;
        }
        catch( Exception e )
        {
            FileLogger.logError( context, "SecurityUtils", "Unexpected exception while checking for package." );
        }
        return false;
    }

    /**
     * Checks if the android device is rooted
     *
     * @param context
     * @return boolean true if the device is rooted
     */
    public static boolean isRooted(Context context)
    {
        // A null context returns false before any probe, since the su, package and property probes
        // all use it for logging or package lookups.
        boolean root = false;

        if ( context == null )
            return false;

        // Evaluation stops at the first true probe in this order: build tags, su files, the su
        // command, installed packages, then the property file.
        if ( hasTestKeys() || hasSuBinary( context ) || canExecuteSu( context ) || hasRootApps( context ) || hasDangerousProperties( context ) )
        {
            root = true;
        }

        return root;
    }

    /** Returns true if debugger/tracer attached */
    public static boolean isTracerAttached( Context context )
    {
        // Scans the process status file for the TracerPid line and compares the text after the
        // colon with "0". A line reading "TracerPid:\t1234" yields "1234" and true;
        // "TracerPid:\t0" yields false. No such line, or any exception, gives false.
        try
        {
            File status = new File( "/proc/self/status" );
            BufferedReader br = new BufferedReader( new FileReader( status ) );
            String line;
            while( ( line = br.readLine() ) != null )
            {
                if( line.startsWith( "TracerPid" ) )
                {
                    String pid = line.split( ":" )[1].trim();
                    br.close();
                    return !pid.equals( "0" );
                }
            }
            br.close();
        }
        catch( Exception e )
        {
            FileLogger.logError( context, "SecurityUtils", "Exception in isTracerAttached method" );
        }

        return false;
    }
}
