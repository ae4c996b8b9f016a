package com.example.hmo.bns.jobs.account;

import standin.StandIn;

/** Look-ups in the requests that reached the stand-in. */
final class StandInRequests {
    private StandInRequests() {
    }

    static boolean none(String path) {
        for (StandIn.Request r : StandIn.requests()) {
            if (r.path.endsWith("/" + path)) return false;
        }
        return true;
    }
}
