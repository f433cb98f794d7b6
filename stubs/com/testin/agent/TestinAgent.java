/*
 * Stand-in for the Testin crash-report SDK (com.testin.agent.TestinAgent), which no registry
 * serves. A plain stand-in: nothing is collected or sent.
 */
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

    private TestinAgent() {
    }

    public static void init(Context context) {
    }
}
