package com.callavo.onyxxDriver.fileIO;

import com.callavo.onyxxDriver.network.BOnyxxNetwork;

import java.util.HashSet;
import java.util.Set;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Collision arbitration settings of the Onyxx network. While enabled, a thread
 * watches the CAN ids that the controller lists in platform/devids and reports
 * an id that more than one chip set answers with (their frames collide on the bus).
 * The network enables it with itself and restarts the thread once its devices are set.
 */
@NiagaraType
@NiagaraProperty(
    name = "enabled",
    type = "boolean",
    defaultValue = "true"
)
public class BOnyxxCollisionArbitrationFeatures extends BComponent implements Runnable
{
    public static final Property enabled = newProperty(0, true, null);

    public boolean getEnabled() { return getBoolean(enabled); }

    public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

//region Type

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BOnyxxCollisionArbitrationFeatures.class);

//endregion Type

    @Override
    public void changed(Property p, Context cx)
    {
        if( isRunning() && p == enabled ) reStartThread();
    }

    @Override
    public void stopped() throws Exception
    {
        stopThread();
    }

    /** Stops the watch thread and, when enabled, starts a new one with no collision reported yet. */
    public synchronized void reStartThread()
    {
        stopThread();
        if( !getEnabled() || !isRunning() || !(getParent() instanceof BOnyxxNetwork) ) return;
        thread = new Thread(this, "CollisionArbitration:" + getParent().getName());
        thread.setDaemon(true);
        thread.start();
    }

    private synchronized void stopThread()
    {
        if( thread != null ) thread.interrupt();
        thread = null;
    }

    /** Watch loop: reports each CAN id listed more than once in platform/devids, once. */
    @Override
    public void run()
    {
        Set<String> reported = new HashSet<>();
        while( !Thread.currentThread().isInterrupted() )
        {
            Set<String> seen = new HashSet<>();
            try
            {
                // readFile joins the file's lines; each CAN id is six characters
                String ids = OnyxxFileAccess.FileIO(((BOnyxxNetwork)getParent()).getNetworkPath() + "platform", "devids", null, false);
                for( int i = 0; i + 6 <= ids.length(); i += 6 )
                {
                    String id = ids.substring(i, i + 6);
                    if( !seen.add(id) && reported.add(id) )
                        BOnyxxNetwork.LOG.warning("CAN id collision: more than one Onyxx device answers with id " + id);
                }
            }
            catch( Exception e ) { BOnyxxNetwork.COMM_LOG.trace("Collision check: cannot read platform/devids", e); }
            try { Thread.sleep(CHECK_INTERVAL); }
            catch( InterruptedException e ) { return; }
        }
    }

    private static final long CHECK_INTERVAL = 10000;
    private Thread thread;
}
