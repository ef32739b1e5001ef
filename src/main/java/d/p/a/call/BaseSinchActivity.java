package d.p.a.call;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import app.ui.base.BaseActivity2;

import com.zallerix.liveme.sinch.SinchService;

/**
 * Binds to SinchService on create and exposes the binder once it is connected.
 * The binding is released on destroy.
 */
public abstract class BaseSinchActivity extends BaseActivity2
        implements ServiceConnection
{
    /**
     * This is null until onServiceConnected and again after a disconnect, so subclasses must check
     * it before use.
     */
    public SinchService.SinchBinder sinchBinder;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The binding is made through the application context, so it is not tied to this
        // activity's context. BIND_AUTO_CREATE starts the service if it is not running.
        getApplicationContext().bindService(new Intent(this, SinchService.class),
                this,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The application context holds this connection, and with it the activity, until unbound.
        getApplicationContext().unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder)
    {
        // The cast is done only for the SinchService component, so other connections using this
        // object are ignored.
        if (SinchService.class.getName().equals(componentName.getClassName())) {
            sinchBinder = (SinchService.SinchBinder) iBinder;
            onSinchServiceReady();
        }
    }

    // Override this to do stuff once we get Sinch
    public void onSinchServiceReady()
    {

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName)
    {
        if (SinchService.class.getName().equals(componentName.getClassName())) {
            sinchBinder = null;
        }
    }
}
