/*
 * Client-side wrapper for a binder from another process, built with the same descriptor as the
 * Stub.
 */
package app.lifecycle;

import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

public final class ObjectWrapperProxy extends zza implements ObjectWrapper
{
    ObjectWrapperProxy (IBinder binder)
    {
        super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
