/*
 * Instrumentation test shell that runs ApplicationTestCase against the base Application class and
 * declares no test methods of its own.
 */
package com.evnetra.mohammad.evnetra;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
