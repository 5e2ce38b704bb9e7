/*
 * Stand-in for the Getui push SDK's GTCmdMessage (not served by any registry): the result of a
 * command sent to the SDK. The app only logs that one came.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
