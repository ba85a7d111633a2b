/*
 * Joins the service and UI contracts so one object can serve both.
 */
package com.rallano.octopus.api;

public interface ISdkBridge extends ISdkService, ISdkUI {
}
