// Stand-in for SAP JCo (sapjco3), which no registry serves: stateful sessions on a destination.
package com.sap.conn.jco;

import java.util.HashMap;
import java.util.Map;

/**
 * A session per thread and destination that nests: begin opens it or goes one level deeper, and
 * only the end of the outermost begin closes it.
 */
public final class JCoContext {

    /** Per destination name: {open begins, calls run since the last commit}. */
    private static final ThreadLocal<Map<String, int[]>> SESSIONS = ThreadLocal.withInitial(HashMap::new);

    private JCoContext() {
    }

    public static void begin(JCoDestination destination) {
        SESSIONS.get().computeIfAbsent(destination.getDestinationName(), name -> new int[2])[0]++;
    }

    public static void end(JCoDestination destination) throws JCoException {
        int[] session = SESSIONS.get().get(destination.getDestinationName());
        if (session == null) {
            throw new JCoException("No stateful session is open for destination " + destination.getDestinationName());
        }
        if (--session[0] == 0) {
            SESSIONS.get().remove(destination.getDestinationName());
        }
    }

    /**
     * The open session of the destination, or, outside one, a session that lasts for one call.
     */
    static int[] session(JCoDestination destination) {
        return SESSIONS.get().getOrDefault(destination.getDestinationName(), new int[2]);
    }
}
