package app.lifecycle;

import android.os.IBinder;

import binder.BaseProxy;

public final class ObjectWrapperProxy extends BaseProxy implements ObjectWrapper
{
    ObjectWrapperProxy (IBinder binder)
    {
        super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
