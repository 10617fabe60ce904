/*
 * Binder interface for the IObjectWrapper descriptor. Its Stub's asInterface returns null for a
 * null binder and the local object when the binder lives in this process; otherwise it wraps the
 * binder in an ObjectWrapperProxy.
 */
package app.lifecycle;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.zzb;

public interface ObjectWrapper extends IInterface
{
    public abstract static class Stub extends zzb implements ObjectWrapper
    {
        public Stub()
        {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder binder)
        {
            if(binder == null) return null;
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if(iInterface instanceof ObjectWrapper)
                return (ObjectWrapper)iInterface;
            else return new ObjectWrapperProxy(binder);
        }
    }

}
