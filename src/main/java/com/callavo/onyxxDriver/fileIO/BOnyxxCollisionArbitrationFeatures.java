package com.callavo.onyxxDriver.fileIO;

import com.callavo.onyxxDriver.network.BOnyxxNetwork;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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
public class BOnyxxCollisionArbitrationFeatures extends BComponent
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
        final BOnyxxNetwork network = (BOnyxxNetwork)getParent();
        thread = new Thread(() -> {
            Set<String> reported = new HashSet<>();
            while( !Thread.currentThread().isInterrupted() )
            {
                checkCollisions(network.getNetworkPath(), reported);
                try { Thread.sleep(CHECK_INTERVAL); }
                catch( InterruptedException e ) { return; }
            }
        }, "CollisionArbitration:" + network.getName());
        thread.setDaemon(true);
        thread.start();
    }

    private synchronized void stopThread()
    {
        if( thread != null ) thread.interrupt();
        thread = null;
    }

    /** Reports each CAN id listed more than once in platform/devids, once. */
    void checkCollisions(String networkPath, Set<String> reported)
    {
        Set<String> seen = new HashSet<>();
        try
        {
            for( String line : Files.readAllLines(Paths.get(networkPath, "platform", "devids"), StandardCharsets.UTF_8) )
            {
                String id = line.trim();
                if( !id.isEmpty() && !seen.add(id) && reported.add(id) )
                    BOnyxxNetwork.LOG.warning("CAN id collision: more than one Onyxx device answers with id " + id);
            }
        }
        catch( Exception e )
        {
            BOnyxxNetwork.COMM_LOG.trace("Collision check: cannot read platform/devids", e);
        }
    }

    private static final long CHECK_INTERVAL = 10000;
    private Thread thread;
}
